/*
 * Builds a RecyclerView row entirely in code: a root ConstraintLayout holding a rounded black
 * card, a title at its lower left, a 44dp-high container of day, hour and minute values with their
 * D, H and M labels, and a "Passed" caption near the right edge. The constructor creates each
 * child, then positions it by cloning the parent's current constraints, adding connections and
 * applying them back. The title, value and caption views are kept in fields so other code can
 * replace their placeholder text. Fonts come from a static per-name cache shared by all holders,
 * and each child's background is a RoundRectDrawable.
 */
package com.weltalix.dage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import java.util.Hashtable;

public class DetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * Starts empty; nothing in this class reads or writes it after construction.
     */
    public String uuid = "";
    /**
     * Views kept for later updates; each stays null if its section throws before the assignment
     * line is reached.
     */
    protected ConstraintLayout cardLayout;
    protected TextView titleView;
    protected TextView minutesView;
    protected TextView hoursView;
    protected TextView daysView;
    protected TextView passedView;


    /**
     * Each section sits in its own try block, so a throw skips only the rest of that section,
     * leaving its views unbuilt or unconstrained and its field possibly null.
     */
    public DetailViewHolder(ViewGroup parent) {
        // The row passed to super is a fresh ConstraintLayout, so it becomes itemView and the cast
        // below matches it.
        super(new ConstraintLayout(parent.getContext()));
        ConstraintLayout vwRow;
        try {
            vwRow = (ConstraintLayout) this.itemView;
            // -1 is MATCH_PARENT, so the row asks for the parent's full width and height; the -2
            // used for children below is WRAP_CONTENT.
            vwRow.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
        } catch (Throwable ignored) {
            // With vwRow null, every later section throws on its first use of it and its catch
            // swallows the error, leaving all fields null.
            vwRow = null;
        }
        try {
            // ConstraintSet connections refer to views by ID, so the row and every child get a
            // generated ID before any set is applied.
            vwRow.setId(ViewCompat.generateViewId());
        } catch (Throwable ignored) {
        }


        // Card Layout
        try {
            ConstraintLayout card = new ConstraintLayout(vwRow.getContext());
            card.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
            card.setId(ViewCompat.generateViewId());
            vwRow.addView(card);
            cardLayout = card;

            // Created with zero colors, stroke and radius; the radius and black fill are set at
            // the end of this section.
            RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
            cardLayout.setBackgroundDrawable(drawRoundRect);

            ConstraintSet constraintSet = new ConstraintSet();
            // clone copies the constraints and sizes the row's children have right now and applyTo
            // writes them back, so each clone-connect-apply round keeps what earlier rounds set.
            constraintSet.clone(vwRow);
            // Margins are converted from dp to pixels and truncated to int; at density 3.0, 5dp
            // becomes 15 pixels.
            constraintSet.connect(cardLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            // Dimension
            cardLayout.getLayoutParams().height = 0;

            // Height was set to 0 (match constraint) just before this clone, so the set captures
            // it; with top and bottom both connected, the card stretches between them, 5dp inside
            // each edge.
            constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            constraintSet.connect(cardLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            constraintSet.connect(cardLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            // Dimension
            cardLayout.getLayoutParams().width = 0;

            // Width 0, likewise set before this clone, makes the card span from left to right edge
            // once both sides are connected, with no side margin.
            constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            constraintSet.connect(cardLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);


            // The 10dp corner radius becomes 20 pixels at density 2.0; the fill is opaque black
            // (alpha 0xFF).
            drawRoundRect.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, vwRow.getResources().getDisplayMetrics()));
            drawRoundRect.setFillColor(0xFF000000);
        } catch (Throwable ignored) {
        }


        // Title
        try {
            TextView titleText = new TextView(vwRow.getContext());
            titleText.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
            titleText.setId(ViewCompat.generateViewId());
            // Added to the row after the card, so it draws on top of the card rather than inside
            // it.
            vwRow.addView(titleText);
            titleView = titleText;


            RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
            titleView.setBackgroundDrawable(drawRoundRect);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            // Only bottom and left are constrained, so the wrap-content title sits 10dp in from
            // the row's lower-left corner.
            constraintSet.connect(titleView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            constraintSet.connect(titleView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            drawRoundRect.setFillColor(0x00000000);
            String title = "Title";
            App.echo(title);
            titleView.setText(title);
            // Alpha 0xBB makes the white text partly transparent over the black card.
            titleView.setTextColor(0xBBFFFFFF);
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // loadTypeface returns null if the asset cannot be loaded, and that null goes straight
            // to setTypeface.
            titleView.setTypeface(loadTypeface("Roboto-Light.ttf", vwRow.getContext()));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } catch (Throwable ignored) {
        }


        // Value container
        ConstraintLayout vwMid = null;
        // vwMid stays null if this section throws before its last line; the Value section then
        // fails on its first vwMid call and builds nothing.
        try {
            ConstraintLayout vwTop = new ConstraintLayout(vwRow.getContext());
            vwTop.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
            vwTop.setId(ViewCompat.generateViewId());
            vwRow.addView(vwTop);


            RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
            vwTop.setBackgroundDrawable(drawRoundRect);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            // The container keeps a 40dp gap from the row's right edge; the Passed caption,
            // anchored 5dp from the same edge, sits in that gap.
            constraintSet.connect(vwTop.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            // Dimension
            vwTop.getLayoutParams().height = 0;

            constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            constraintSet.connect(vwTop.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            // Top and bottom both tied to the parent with zero margin centre the container
            // vertically in the row.
            constraintSet.connect(vwTop.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            // Dimension
            vwTop.getLayoutParams().height = 0;

            constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            // This fixed height replaces the earlier 0 heights, so the container is 44dp tall (132
            // pixels at density 3.0) and stays centred between its top and bottom connections.
            constraintSet.constrainHeight(vwTop.getId(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);


            drawRoundRect.setFillColor(0x00000000);
            vwMid = vwTop;
        } catch (Throwable ignored) {
        }


        // Value
        try {
            // Each view is placed to the left of the previous one
            TextView prevView;

            // Minute label
            try {
                // The M label anchors to the container's right and bottom edges; each later view
                // ties its right edge to prevView's left edge, so the row reads days, D, hours, H,
                // minutes, M from left to right.
                prevView = new TextView(vwMid.getContext());
                prevView.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
                prevView.setId(ViewCompat.generateViewId());
                vwMid.addView(prevView);

                RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
                prevView.setBackgroundDrawable(drawRoundRect);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                // Labels wrap content and are bottom-aligned, so the 12sp label text sits on the
                // container's bottom edge beside the taller values.
                constraintSet.connect(prevView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                constraintSet.connect(prevView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                drawRoundRect.setFillColor(0x00000000);
                String text = "M";
                App.echo(text);
                prevView.setText(text);
                prevView.setTextColor(0xCCFFFFFF);
                prevView.setGravity(Gravity.CENTER);
                prevView.setTypeface(loadTypeface("Roboto-Thin.ttf", vwRow.getContext()));
                prevView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } catch (Throwable ignored) {
                // With prevView null, each later connect to it throws inside that view's try,
                // leaving the view added but unconstrained.
                prevView = null;
            }

            // Minute value
            try {
                TextView textView = new TextView(vwMid.getContext());
                textView.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
                textView.setId(ViewCompat.generateViewId());
                vwMid.addView(textView);
                minutesView = textView;

                RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
                textView.setBackgroundDrawable(drawRoundRect);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                // Zero margin keeps the minute digits flush against the M label.
                constraintSet.connect(textView.getId(), ConstraintSet.RIGHT, prevView.getId(), ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                // Dimension
                textView.getLayoutParams().height = 0;

                constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                // Height 0 with top and bottom tied to the container makes the value fill all
                // 44dp, and gravity CENTER centres the 30sp digits in that height.
                constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                drawRoundRect.setFillColor(0x00000000);
                String text = "00";
                App.echo(text);
                textView.setText(text);
                textView.setTextColor(0xFFFFFFFF);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(loadTypeface("Roboto-Thin.ttf", vwRow.getContext()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                // prevView moves only after every step above succeeded; if one throws, the next
                // view anchors to the older prevView instead.
                prevView = textView;
            } catch (Throwable ignored) {
            }

            // Hour label
            try {
                TextView textView = new TextView(vwMid.getContext());
                textView.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
                textView.setId(ViewCompat.generateViewId());
                vwMid.addView(textView);

                RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
                textView.setBackgroundDrawable(drawRoundRect);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                // The 5dp margin separates the H label from the minute digits on its right.
                constraintSet.connect(textView.getId(), ConstraintSet.RIGHT, prevView.getId(), ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                drawRoundRect.setFillColor(0x00000000);
                String text = "H";
                App.echo(text);
                textView.setText(text);
                textView.setTextColor(0xCCFFFFFF);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(loadTypeface("Roboto-Thin.ttf", vwRow.getContext()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                prevView = textView;
            } catch (Throwable ignored) {
            }

            // Hour value
            try {
                TextView textView = new TextView(vwMid.getContext());
                textView.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
                textView.setId(ViewCompat.generateViewId());
                vwMid.addView(textView);
                hoursView = textView;

                RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
                textView.setBackgroundDrawable(drawRoundRect);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                // Zero margin keeps the hour digits flush against the H label.
                constraintSet.connect(textView.getId(), ConstraintSet.RIGHT, prevView.getId(), ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                // Dimension
                textView.getLayoutParams().height = 0;

                constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                drawRoundRect.setFillColor(0x00000000);
                String text = "00";
                App.echo(text);
                textView.setText(text);
                textView.setTextColor(0xFFFFFFFF);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(loadTypeface("Roboto-Thin.ttf", vwRow.getContext()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                prevView = textView;
            } catch (Throwable ignored) {
            }


            // Day label
            try {
                TextView textView = new TextView(vwMid.getContext());
                textView.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
                textView.setId(ViewCompat.generateViewId());
                vwMid.addView(textView);

                RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
                textView.setBackgroundDrawable(drawRoundRect);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                constraintSet = new ConstraintSet();
                constraintSet.clone(vwMid);
                // The same 5dp margin separates the D label from the hour digits.
                constraintSet.connect(textView.getId(), ConstraintSet.RIGHT, prevView.getId(), ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, vwRow.getResources().getDisplayMetrics()));
                constraintSet.applyTo(vwMid);

                drawRoundRect.setFillColor(0x00000000);
                String text = "D";
                App.echo(text);
                textView.setText(text);
                textView.setTextColor(0xCCFFFFFF);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(loadTypeface("Roboto-Thin.ttf", vwRow.getContext()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                prevView = textView;
            } catch (Throwable ignored) {
            }


            // Day value
            TextView textView = new TextView(vwMid.getContext());
            // The day value is not in its own try, so a throw here is caught by the enclosing
            // Value catch and ends the section.
            textView.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
            textView.setId(ViewCompat.generateViewId());
            vwMid.addView(textView);
            daysView = textView;

            RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
            textView.setBackgroundDrawable(drawRoundRect);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(vwMid);
            constraintSet.connect(textView.getId(), ConstraintSet.RIGHT, prevView.getId(), ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwMid);

            // Dimension
            textView.getLayoutParams().height = 0;

            constraintSet = new ConstraintSet();
            constraintSet.clone(vwMid);
            constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwMid);

            drawRoundRect.setFillColor(0x00000000);
            String text = "0000";
            App.echo(text);
            textView.setText(text);
            textView.setTextColor(0xFFFFFFFF);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(loadTypeface("Roboto-Thin.ttf", vwRow.getContext()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } catch (Throwable ignored) {
        }


        // Passed
        try {
            TextView vwBottom = new TextView(vwRow.getContext());
            vwBottom.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
            vwBottom.setId(ViewCompat.generateViewId());
            vwRow.addView(vwBottom);
            passedView = vwBottom;

            RoundRectDrawable drawRoundRect = new RoundRectDrawable(0, 0, 0f, 0f);
            vwBottom.setBackgroundDrawable(drawRoundRect);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            // Anchored 5dp from the row's right edge, to the right of the value container's 40dp
            // gap.
            constraintSet.connect(vwBottom.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            // Dimension
            vwBottom.getLayoutParams().height = 0;

            constraintSet = new ConstraintSet();
            constraintSet.clone(vwRow);
            // Height 0 between top and bottom makes the caption span the full row height, and
            // gravity CENTER puts its text at the vertical middle.
            constraintSet.connect(vwBottom.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            constraintSet.connect(vwBottom.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, vwRow.getResources().getDisplayMetrics()));
            constraintSet.applyTo(vwRow);

            drawRoundRect.setFillColor(0x00000000);
            String text = "Passed";
            App.echo(text);
            vwBottom.setText(text);
            vwBottom.setTextColor(0xCCFFFFFF);
            vwBottom.setGravity(Gravity.CENTER);
            vwBottom.setTypeface(loadTypeface("Roboto-Thin.ttf", vwRow.getContext()));
            vwBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } catch (Throwable ignored) {
        }
    }


    /**
     * Static, so shared by every holder for the life of the process and keyed by asset file name;
     * only successful loads are stored.
     */
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();


    /**
     * Returns the cached typeface for an asset name or loads it from the context's assets on first
     * use, so every view here asking for Roboto-Thin.ttf shares one Typeface; a load failure
     * returns null and stores nothing, so the next call tries again.
     */
    private static Typeface loadTypeface(String name, Context context) {
        Typeface fontTypeface = typefaceCache.get(name);
        if (fontTypeface == null) {
            try {
                fontTypeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Throwable ignored) {
                return null;
            }

            typefaceCache.put(name, fontTypeface);
        }

        return fontTypeface;
    }


    /**
     * Draws a rounded rectangle filling its bounds, with an outline only when the stroke width is
     * positive; as an inner class each instance holds a reference to its enclosing holder.
     */
    protected class RoundRectDrawable extends Drawable {
        private Paint paint = new Paint();
        private float  radius;
        private float  strokeWidth;
        private int    strokeColor, fillColor;

        /**
         * setFlags replaces all paint flags with anti-aliasing alone; every instance in this file
         * passes zeros here and later sets a radius or fill.
         */
        public RoundRectDrawable(int fillColor, int strokeColor, float strokeWidth, float radius) {
            paint.setStrokeWidth(strokeWidth);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.radius = radius;
        }


        /**
         * The setters only store the value and do not call invalidateSelf, so a change made after
         * the view is drawn shows at the next redraw.
         */
        public void setRadius(
                float radius
        ) {
            this.radius = radius;
        }


        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }


        @Override
        public void draw(
                @NonNull Canvas canvas
        ) {
            // Insets the bounds by half the stroke width because a stroke is centred on its path;
            // with a 4px stroke the rectangle shrinks 2px per side so the outline stays inside the
            // bounds.
            RectF rectF = new RectF(getBounds());
            rectF.left += strokeWidth / 2;
            rectF.right -= strokeWidth / 2;
            rectF.top += strokeWidth / 2;
            rectF.bottom -= strokeWidth / 2;

            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            // A zero or negative stroke width skips the outline, leaving only the fill; the same
            // paint is reused with its style and color switched.
            if (strokeWidth <= 0) return;

            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }


        @Override
        public int getOpacity() {
            // Reports translucent whatever the fill color, so the drawable is not treated as fully
            // covering what lies behind it.
            return PixelFormat.TRANSLUCENT;
        }


        /**
         * Alpha and color filter requests are ignored; the drawable always paints with its own
         * colors.
         */
        @Override
        public void setAlpha(int alpha) {}


        @Override
        public void setColorFilter(
                @Nullable ColorFilter colorFilter
        ) {}


        @Override
        protected boolean onLevelChange(int level) {
            // A level change only triggers a redraw; draw never reads the level.
            invalidateSelf();
            return true;
        }
    }
}
