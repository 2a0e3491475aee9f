/*
 * Builds a fragment's view entirely in code on a full-size ConstraintLayout. A dimming overlay
 * covers the whole root, a transparent 70dp banner starts 24dp from the top and spans the width,
 * and a 55dp square button sits 15dp in from the right edge of its parent. buttonParent ends up
 * holding the last layout that was built completely, normally the banner and otherwise the
 * overlay, and the button is placed in it. contentLayout, bannerLayout and actionButton are kept
 * as fields for later use, and each piece is built in its own try block so one failure does not
 * stop the others.
 */
package com.weltalix.dage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import androidx.core.view.ViewCompat;

import java.util.Hashtable;

public class PanelFragment extends Fragment {
    /**
     * Fills the drawable bounds with a rounded rectangle, inset by half the stroke so an outline
     * fits inside, and strokes it only when the width is positive. All uses here pass zeros and
     * then set only the fill.
     */
    protected class RoundRectDrawable extends Drawable
    {
        private Paint paint = new Paint();
        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private float cornerRadius;

        public RoundRectDrawable(int fillColor, int strokeColor, float strokeWidth, float cornerRadius)
        {
            paint.setStrokeWidth( strokeWidth );
            paint.setFlags( Paint.ANTI_ALIAS_FLAG);
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.cornerRadius = cornerRadius;
        }

        public void setFillColor(int fillColor)
        {
            this.fillColor = fillColor;
        }

        @Override
        public void draw(Canvas canvas)
        {
            RectF rect = new RectF(getBounds());
            // The inset keeps the outline inside the bounds: with a 2px stroke, bounds 0..50
            // shrink to 1..49.
            rect.left += (strokeWidth / 2);
            rect.right -= (strokeWidth / 2);
            rect.top += (strokeWidth / 2);
            rect.bottom -= (strokeWidth / 2);

            //Draw fill
            paint.setColor( fillColor );
            paint.setStyle( Paint.Style.FILL );
            canvas.drawRoundRect( rect, cornerRadius, cornerRadius, paint);

            if(strokeWidth <= 0) return;

            //Draw stroke
            paint.setColor(  strokeColor);
            paint.setStyle( Paint.Style.STROKE );
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        }

        /**
         * Requests for alpha and color filters are ignored, and the drawable always reports itself
         * as translucent.
         */
        @Override
        public void setAlpha(int alpha)
        {

        }

        @Override
        public void setColorFilter(ColorFilter cf)
        {

        }

        @Override
        public int getOpacity()
        {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        protected boolean onLevelChange(int level)
        {
            invalidateSelf();
            return true;
        }
    }
    /**
     * A cached font is returned without touching assets. Otherwise the file is loaded and stored,
     * but on failure null is returned without caching, so a later call retries.
     */
    private static Typeface loadTypeface(String filename, Context context) {
        Typeface o = typefaceCache.get(filename);
        if (o == null) {
            try {
                o = Typeface.createFromAsset(context.getAssets(), filename);
            } catch (Throwable t) {
                return null;
            }
            typefaceCache.put(filename, o);
        }
        return o;
    }

    /**
     * Shared by all instances of this fragment; Hashtable serializes access to it.
     */
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    protected ConstraintLayout contentLayout;
    protected ConstraintLayout bannerLayout;
    protected Button actionButton;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        ConstraintLayout rootLayout = null;
        try {
            // A null container makes this throw. rootLayout is then null, every later block fails
            // in turn, and the method returns null, meaning no view.
            rootLayout = new ConstraintLayout(container.getContext());
            rootLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        } catch (Throwable t) {
            rootLayout = null;
        }
        try {
            // Each child constraint refers to views by id, so the root needs one too.
            rootLayout.setId(ViewCompat.generateViewId());
        } catch (Throwable t) {
        }
        // The button goes into the last layout that was built completely
        ConstraintLayout buttonParent = null;
        {
            ConstraintLayout cl = null;
            try {
                cl = new ConstraintLayout(rootLayout.getContext());
                cl.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                cl.setId(ViewCompat.generateViewId());
                rootLayout.addView(cl);
                contentLayout = cl;
                RoundRectDrawable mdbg = new RoundRectDrawable(0, 0, 0, 0);
                cl.setBackgroundDrawable(mdbg);
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    // Top, bottom, left and right are all tied to the parent with no margin, and
                    // zero sizes let the overlay stretch over the whole root. Each zero is set
                    // before the next clone reads it.
                    con.connect(cl.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                    cl.getLayoutParams().height = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                    cl.getLayoutParams().width = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                // Black at alpha 187 of 255, about 73% opaque, which dims whatever lies behind the
                // fragment.
                mdbg.setFillColor(Color.argb(187, 0, 0, 0));
                // Records the overlay as the button's parent for now; a fully built banner
                // replaces it below.
                buttonParent = cl;
            } catch (Throwable t) {
            }
        }
        {
            ConstraintLayout cl = null;
            try {
                cl = new ConstraintLayout(rootLayout.getContext());
                cl.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                cl.setId(ViewCompat.generateViewId());
                rootLayout.addView(cl);
                bannerLayout = cl;
                RoundRectDrawable mdbg = new RoundRectDrawable(0, 0, 0, 0);
                cl.setBackgroundDrawable(mdbg);
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    // The banner begins 24dp below the top of the root.
                    con.connect(cl.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                    // Tying both sides to the parent with width 0 makes the banner span the full
                    // width.
                    cl.getLayoutParams().width = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                {
                    // This zero height is overridden by the 70dp height constraint in the next
                    // block.
                    cl.getLayoutParams().height = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.constrainHeight(cl.getId(), (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                mdbg.setFillColor(Color.argb(0, 0, 0, 0));
                // Reached only if every banner step succeeded. If the banner fails, the button
                // goes into the overlay instead.
                buttonParent = cl;
            } catch (Throwable t) {
            }
        }
        {
            Button cl = null;
            try {
                // If neither layout was built, buttonParent is null, this throws, and actionButton
                // stays null.
                cl = new Button(buttonParent.getContext());
                cl.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                cl.setId(ViewCompat.generateViewId());
                buttonParent.addView(cl);
                actionButton = cl;
                RoundRectDrawable mdbg = new RoundRectDrawable(0, 0, 0, 0);
                cl.setBackgroundDrawable(mdbg);
                {
                    ConstraintSet con = new ConstraintSet();
                    // The button is a child of buttonParent, not of the root, so constraints are
                    // cloned from and applied to that layout.
                    con.clone(buttonParent);
                    // The margin's density comes from the root's resources, which share a context
                    // with buttonParent.
                    con.connect(cl.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(buttonParent);
                    cl.getLayoutParams().height = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(buttonParent);
                    con.connect(cl.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    // Tying both top and bottom to the parent centers the button vertically. In
                    // the 70dp banner a 55dp button leaves 7.5dp above and below.
                    con.connect(cl.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                    con.applyTo(buttonParent);
                    // The zero width is a placeholder that constrainWidth replaces in the next
                    // step.
                    cl.getLayoutParams().width = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(buttonParent);
                    con.constrainWidth(cl.getId(), (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(buttonParent);
                    // The zero height is likewise replaced by the 55dp constrainHeight that
                    // follows.
                    cl.getLayoutParams().height = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(buttonParent);
                    con.constrainHeight(cl.getId(), (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(buttonParent);
                }
                mdbg.setFillColor(Color.argb(0, 0, 0, 0));
                // The one-character label depends on the LS.ttf typeface set below to display as
                // intended.
                App.echo("\uE09B");
                cl.setText("\uE09B");
                cl.setTextColor(Color.argb(255, 255, 255, 255));
                cl.setGravity(Gravity.CENTER);
                cl.setTypeface(loadTypeface("LS.ttf",rootLayout.getContext()));
                cl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            } catch (Throwable t) {
            }
        }

        // Returns null when the root could not be created; otherwise returns the root with every
        // child that was built.
        return rootLayout;
    }
}
