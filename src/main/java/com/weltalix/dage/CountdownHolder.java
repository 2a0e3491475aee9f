/*
 * Builds a countdown card in code for a RecyclerView holder: a full-size root ConstraintLayout
 * holds an inset content layout, and a title plus day, hour and minute value/label pairs are
 * stacked top to bottom in it with placeholder text. Each view is built in its own try block and
 * anchored below previousView, the last view whose block finished, and the protected fields keep
 * each view reachable after construction. loadTypeface supplies fonts from a static per-name cache
 * shared by all instances, and RoundedBorderDrawable paints the rounded background behind the
 * content layout and each text view.
 */
package com.weltalix.dage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Hashtable;

public class CountdownHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by asset name and shared by every instance, so each font file is read at most once
     * while its loads succeed; a failed load is not stored.
     */
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    /**
     * The inset card that all text views are added to; null if building it failed.
     */
    protected ConstraintLayout contentLayout;
    protected TextView titleView;
    protected TextView daysValue;
    protected TextView daysLabel;
    protected TextView hoursValue;
    protected TextView hoursLabel;
    protected TextView minutesValue;
    protected TextView minutesLabel;


    /**
     * super receives a fresh ConstraintLayout, which becomes itemView. parent supplies only the
     * context and display metrics, and the new layout is not added to it here.
     */
    public CountdownHolder(ViewGroup parent) {
        super(new ConstraintLayout(parent.getContext()));

        ConstraintLayout v = null;
        ConstraintLayout constraintContentRoot = null;
        ConstraintLayout.LayoutParams constraintLayoutParams = null;
        //last view that was built completely; the next one is placed below it
        View previousView = null;
        try {

            // The root fills its parent in both directions.
            v = (ConstraintLayout)this.itemView; {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(constraintLayoutParams);
            } {
                // The root needs an id because later blocks clone and apply ConstraintSets on it.
                v.setId(ViewCompat.generateViewId());
            }
        }
        catch(Throwable e){
        }
        try{
            // The content root starts as WRAP_CONTENT; its width and height are later set to 0 so
            // that it stretches between its margins.
            constraintContentRoot = new ConstraintLayout(v.getContext()); {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                constraintContentRoot.setLayoutParams(constraintLayoutParams);
            } {
                constraintContentRoot.setId(ViewCompat.generateViewId());
            } {
                // The content root must be added to v before the ConstraintSets are cloned from v,
                // or clone would not include it.
                v.addView(constraintContentRoot);
            } {
                contentLayout = constraintContentRoot;
            } {
                // Fill and stroke are transparent and the stroke width is 0, so draw paints only
                // an invisible fill; the radius is set further down.
                RoundedBorderDrawable drawable = new RoundedBorderDrawable(0x00000000, 0x00000000, 0, 0);
                constraintContentRoot.setBackgroundDrawable(drawable); {
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(v);
                    // connect to id 0 means ConstraintSet.PARENT_ID. dp is converted with the
                    // current density and truncated by the cast: 80dp at density 2.625 is 210 px,
                    // and 15dp is 39.375, giving 39 px.
                    localConstraintSet.connect(constraintContentRoot.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(v);}
                { constraintContentRoot.getLayoutParams().height = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(v);
                    localConstraintSet.connect(constraintContentRoot.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(v);}
                { ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(v);
                    // With left and right margins of 15dp and top and bottom of 80dp, the card
                    // fills the root except for those bands.
                    localConstraintSet.connect(constraintContentRoot.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(v);}
                { constraintContentRoot.getLayoutParams().width = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(v);
                    localConstraintSet.connect(constraintContentRoot.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(v);}
                {
                    // The drawable reads radius and fill colour at draw time, so setting them
                    // after installing it still takes effect, here a 20dp corner radius.
                    drawable.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, parent.getResources().getDisplayMetrics()));
                    drawable.setFillColor(0x00000000);
                }
            }
        }
        catch(Throwable e){
            // With the content root null, each later block throws on its first line and is
            // skipped, leaving the text view fields null.
            constraintContentRoot = null;
        }
        //title
        try{
            // The title sits 20dp below the top of the content root.
            TextView textView = new TextView(constraintContentRoot.getContext()); {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(constraintLayoutParams);
            } {
                textView.setId(ViewCompat.generateViewId());
            } {
                // Each text view is added before its ConstraintSet is cloned so the set includes
                // it.
                constraintContentRoot.addView(textView);
            } {
                titleView = textView;
            } {
                RoundedBorderDrawable drawable = new RoundedBorderDrawable(0x00000000, 0x00000000, 0, 0);
                textView.setBackgroundDrawable(drawable); {
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                { textView.getLayoutParams().width = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                {
                    drawable.setFillColor(0x00000000);
                    App.echo("title");
                    textView.setText("title");
                    textView.setTextColor(0xffffffff);
                    textView.setGravity(Gravity.CENTER);
                    // loadTypeface returns null if this asset cannot be opened.
                    textView.setTypeface(loadTypeface("systemRegular", parent.getContext()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    // The next block anchors its top to this view's bottom.
                    previousView = textView;
                }
            }
        }
        catch(Throwable e){
        }
        //days value
        try{
            // The days value sits 20dp below the title and uses a 90sp thin face, far larger than
            // the 26sp labels under the values.
            TextView textView = new TextView(constraintContentRoot.getContext()); {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(constraintLayoutParams);
            } {
                textView.setId(ViewCompat.generateViewId());
            } {
                constraintContentRoot.addView(textView);
            } {
                daysValue = textView;
            } {
                RoundedBorderDrawable drawable = new RoundedBorderDrawable(0x00000000, 0x00000000, 0, 0);
                textView.setBackgroundDrawable(drawable); {
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    // previousView advances only when a block reaches its end, so a view whose
                    // block failed is skipped as an anchor and the next view attaches to the last
                    // one that finished.
                    localConstraintSet.connect(textView.getId(), ConstraintSet.TOP, previousView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                { textView.getLayoutParams().width = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                {
                    drawable.setFillColor(0x00000000);
                    App.echo("000");
                    textView.setText("000");
                    textView.setTextColor(0xffffffff);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(loadTypeface("Roboto-Thin.ttf", parent.getContext()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
                    previousView = textView;
                }
            }
        }
        catch(Throwable e){
        }
        //day label
        try{
            // The days label sits right under its value with a 0dp gap.
            TextView textView = new TextView(constraintContentRoot.getContext()); {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(constraintLayoutParams);
            } {
                textView.setId(ViewCompat.generateViewId());
            } {
                constraintContentRoot.addView(textView);
            } {
                daysLabel = textView;
            } {
                RoundedBorderDrawable drawable = new RoundedBorderDrawable(0x00000000, 0x00000000, 0, 0);
                textView.setBackgroundDrawable(drawable); {
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.TOP, previousView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                { textView.getLayoutParams().width = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                {
                    drawable.setFillColor(0x00000000);
                    App.echo("days");
                    textView.setText("days");
                    textView.setTextColor(0xffffffff);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(loadTypeface("Roboto-Thin.ttf", parent.getContext()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                    previousView = textView;
                }
            }
        }
        catch(Throwable e){
        }
        //hours value
        try{
            // A 10dp gap separates the days label from the hours value; the same gap comes before
            // the minutes value.
            TextView textView = new TextView(constraintContentRoot.getContext()); {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(constraintLayoutParams);
            } {
                textView.setId(ViewCompat.generateViewId());
            } {
                constraintContentRoot.addView(textView);
            } {
                hoursValue = textView;
            } {
                RoundedBorderDrawable drawable = new RoundedBorderDrawable(0x00000000, 0x00000000, 0, 0);
                textView.setBackgroundDrawable(drawable); {
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.TOP, previousView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                { textView.getLayoutParams().width = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                {
                    drawable.setFillColor(0x00000000);
                    App.echo("000");
                    textView.setText("000");
                    textView.setTextColor(0xffffffff);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(loadTypeface("Roboto-Thin.ttf", parent.getContext()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
                    previousView = textView;
                }
            }
        }
        catch(Throwable e){
        }
        //hours label
        try{
            // The hours label follows its value with no gap, like the days label.
            TextView textView = new TextView(constraintContentRoot.getContext()); {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(constraintLayoutParams);
            } {
                textView.setId(ViewCompat.generateViewId());
            } {
                constraintContentRoot.addView(textView);
            } {
                hoursLabel = textView;
            } {
                RoundedBorderDrawable drawable = new RoundedBorderDrawable(0x00000000, 0x00000000, 0, 0);
                textView.setBackgroundDrawable(drawable); {
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.TOP, previousView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                { textView.getLayoutParams().width = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                {
                    drawable.setFillColor(0x00000000);
                    App.echo("hours");
                    textView.setText("hours");
                    textView.setTextColor(0xffffffff);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(loadTypeface("Roboto-Thin.ttf", parent.getContext()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                    previousView = textView;
                }
            }
        }
        catch(Throwable e){
        }
        //minutes value
        try{
            // The minutes value anchors to the hours label.
            TextView textView = new TextView(constraintContentRoot.getContext()); {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(constraintLayoutParams);
            } {
                textView.setId(ViewCompat.generateViewId());
            } {
                constraintContentRoot.addView(textView);
            } {
                minutesValue = textView;
            } {
                RoundedBorderDrawable drawable = new RoundedBorderDrawable(0x00000000, 0x00000000, 0, 0);
                textView.setBackgroundDrawable(drawable); {
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.TOP, previousView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                { textView.getLayoutParams().width = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                {
                    drawable.setFillColor(0x00000000);
                    App.echo("000");
                    textView.setText("000");
                    textView.setTextColor(0xffffffff);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(loadTypeface("Roboto-Thin.ttf", parent.getContext()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
                    previousView = textView;
                }
            }
        }
        catch(Throwable e){
        }
        //minutes label
        try{
            // The minutes label is the last view, so this block leaves previousView unchanged.
            TextView textView = new TextView(constraintContentRoot.getContext()); {
                constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(constraintLayoutParams);
            } {
                textView.setId(ViewCompat.generateViewId());
            } {
                constraintContentRoot.addView(textView);
            } {
                minutesLabel = textView;
            } {
                RoundedBorderDrawable drawable = new RoundedBorderDrawable(0x00000000, 0x00000000, 0, 0);
                textView.setBackgroundDrawable(drawable); {
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.TOP, previousView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, parent.getResources().getDisplayMetrics()));
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                { textView.getLayoutParams().width = 0;
                    ConstraintSet localConstraintSet = new ConstraintSet();
                    localConstraintSet.clone(constraintContentRoot);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
                    localConstraintSet.connect(textView.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
                    localConstraintSet.applyTo(constraintContentRoot);
                }
                {
                    drawable.setFillColor(0x00000000);
                    App.echo("minutes");
                    textView.setText("minutes");
                    textView.setTextColor(0xffffffff);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(loadTypeface("Roboto-Thin.ttf", parent.getContext()));
                    // The card's top and bottom are fixed by its margins, and nothing ties the
                    // bottom of this last label to the card, so text that runs past the card's
                    // height is not pushed upward.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                }
            }
        }
        catch(Throwable e){
        }
    }

    /**
     * Returns the cached typeface for name, or reads it from assets and stores it. A failed read
     * returns null without caching, so every later call retries it. For example, the first call
     * for "Roboto-Thin.ttf" reads the asset, and the other five calls in this constructor and
     * every later holder reuse it.
     */
    private static Typeface loadTypeface(String name, Context context) {
        Typeface typeface = typefaceCache.get(name);
        if (typeface == null) {
            Typeface newTypeFace = null;
            try {
                newTypeFace = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Throwable localThrowable) {
                return null;
            }
            typeface = newTypeFace;

            //cache it for later
            typefaceCache.put(name, typeface);
        }
        return typeface;
    }

    /**
     * An inner class, so each instance holds a reference to its CountdownHolder. Every instance
     * made in this file is transparent with no stroke.
     */
    protected class RoundedBorderDrawable extends android.graphics.drawable.Drawable {
        /**
         * One Paint is reused for the fill and then the stroke, with its colour and style reset
         * before each.
         */
        private Paint paint = new Paint();
        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private float radius;

        /**
         * The stroke width goes both to the paint and to a field; the field sets how far draw
         * insets the rectangle.
         */
        public RoundedBorderDrawable(int fillColor, int strokeColor, float strokeWidth, float radius) {
            paint.setStrokeWidth(strokeWidth);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.radius = radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }

        @Override
        public void draw(Canvas canvas) {
            // The rectangle is inset by half the stroke because a stroke is centred on its path:
            // bounds 0 to 100 with stroke 4 give a rectangle of 2 to 98, and the stroke then
            // covers 0 to 100.
            RectF rect = new RectF(getBounds());
            rect.left += strokeWidth / 2; //left
            rect.right -= strokeWidth / 2; //right
            rect.top += strokeWidth / 2; //top
            rect.bottom -= strokeWidth / 2; //bottom
            //fill rect
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // With a zero or negative width, only the fill is drawn.
            if(strokeWidth<=0) return;
            //stroke rect
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        /**
         * Alpha is ignored, so changing this drawable's alpha has no effect on what it draws.
         */
        @Override
        public void setAlpha(int alpha) {}

        /**
         * A colour filter is ignored as well.
         */
        @Override
        public void setColorFilter(ColorFilter colorFilter) {}

        @Override
        public int getOpacity() {
            // Reported as not opaque so views behind the transparent fill are still drawn.
            return -2; //translucent
        }

        @Override
        protected boolean onLevelChange(int level) {
            // Any level change redraws and is reported as handled.
            invalidateSelf();
            return true;
        }
    }

}
