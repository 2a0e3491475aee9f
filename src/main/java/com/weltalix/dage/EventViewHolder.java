/*
 * Builds a list row entirely in code on a ConstraintLayout that fills its parent. Title and
 * subtitle text views stack at the top left, with a 1dp translucent white full-width line beneath
 * them, and a right-aligned content text sits at the top right. Each child is created inside its
 * own try block, so one that fails does not stop the rest; anchorView carries the vertical chain
 * from one block to the next. The titleView, subtitleView and contentView fields are exposed for
 * filling with event data, and fonts come from assets through a static cache shared by every
 * holder.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import java.util.Hashtable;

public class EventViewHolder
    extends RecyclerView.ViewHolder   {

    /**
     * Draws its bounds as a rounded rectangle in fillColor, then an outline when strokeWidth is
     * positive. Every instance here is built with zeros and only gets a fill color, so it acts as
     * a plain rectangular colored background.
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
            // Insets by half the stroke width so a stroke centered on the edge stays inside the
            // bounds; a 4px stroke on bounds 0..100 draws from 2 to 98.
            RectF rect = new RectF(getBounds());
            rect.left += (strokeWidth / 2);
            rect.right -= (strokeWidth / 2);
            rect.top += (strokeWidth / 2);
            rect.bottom -= (strokeWidth / 2);

            //Draw fill
            paint.setColor( fillColor );
            paint.setStyle( Paint.Style.FILL );
            canvas.drawRoundRect( rect, cornerRadius, cornerRadius, paint);

            // A zero or negative width skips the outline entirely.
            if(strokeWidth <= 0) return;

            //Draw stroke
            paint.setColor(  strokeColor);
            paint.setStyle( Paint.Style.STROKE );
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        }

        /**
         * Alpha and color filters are ignored, and getOpacity reports translucent whatever the
         * fill is.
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
            // A level change only forces a redraw, and the method reports that the drawable
            // changed.
            invalidateSelf();
            return true;
        }
    }
    /**
     * Looks up the filename first. On a miss it loads the asset and stores it; a failed load
     * returns null and is not cached, so the next call tries again.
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
     * Static, so every holder in the process shares the loaded fonts; Hashtable methods are
     * synchronized.
     */
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView contentView;
    /**
     * The base class receives a new ConstraintLayout, which becomes itemView, so the cast on the
     * next lines holds.
     */
    public EventViewHolder(ViewGroup parent) {
        super(new ConstraintLayout(parent.getContext()));
        ConstraintLayout rootLayout = null;
        try {
            rootLayout = (ConstraintLayout)this.itemView;
            rootLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        } catch (Throwable t) {
            rootLayout = null;
        }
        try {
            // ConstraintSet addresses views by id, so the root and each child need a generated id
            // before any connection is made.
            rootLayout.setId(ViewCompat.generateViewId());
        } catch (Throwable t) {
        }
        // Views are stacked below the last text view that was built completely
        TextView anchorView = null;
        {
            TextView cl = null;
            try {
                cl = new TextView(rootLayout.getContext());
                cl.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                cl.setId(ViewCompat.generateViewId());
                rootLayout.addView(cl);
                titleView = cl;
                RoundRectDrawable mdbg = new RoundRectDrawable(0, 0, 0, 0);
                cl.setBackgroundDrawable(mdbg);
                {
                    // Each constraint follows the same steps. clone copies the current constraints
                    // of every child, connect adds one edge, and applyTo writes all of them back,
                    // so connections made earlier are kept.
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    // The dp margin becomes pixels for the screen density and is truncated; 5dp at
                    // density 2.0 is 10px.
                    con.connect(cl.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                // A fully transparent fill, so the row background shows through.
                mdbg.setFillColor(Color.argb(0, 0, 0, 0));
                App.echo("Title");
                cl.setText("Title");
                cl.setTextColor(Color.argb(255, 255, 255, 255));
                cl.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                cl.setTypeface(loadTypeface("JSO.ttf", rootLayout.getContext()));
                cl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // anchorView is updated only after every step above succeeded, so the next view
                // hangs below the last complete one.
                anchorView = cl;
            } catch (Throwable t) {
            }
        }
        {
            TextView cl = null;
            try {
                cl = new TextView(rootLayout.getContext());
                cl.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                cl.setId(ViewCompat.generateViewId());
                rootLayout.addView(cl);
                subtitleView = cl;
                RoundRectDrawable mdbg = new RoundRectDrawable(0, 0, 0, 0);
                cl.setBackgroundDrawable(mdbg);
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    // Chains below whatever anchorView holds. If it is still null the call throws,
                    // and the block ends after the view was added and subtitleView set.
                    con.connect(cl.getId(), ConstraintSet.TOP, anchorView.getId(), ConstraintSet.BOTTOM, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                mdbg.setFillColor(Color.argb(0, 0, 0, 0));
                App.echo("Subtitle");
                cl.setText("Subtitle");
                cl.setTextColor(Color.argb(255, 255, 255, 255));
                cl.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                cl.setTypeface(loadTypeface("JSO.ttf", rootLayout.getContext()));
                cl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                anchorView = cl;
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
                RoundRectDrawable mdbg = new RoundRectDrawable(0, 0, 0, 0);
                cl.setBackgroundDrawable(mdbg);
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    // The divider starts 10dp below the last complete text view.
                    con.connect(cl.getId(), ConstraintSet.TOP, anchorView.getId(), ConstraintSet.BOTTOM, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                    // With left and right tied to the parent, width 0 makes the view stretch
                    // between them. It is set before the next clone so that the clone picks it up.
                    cl.getLayoutParams().width = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                    // This zero height is replaced by the 1dp height constraint applied in the
                    // next step.
                    cl.getLayoutParams().height = 0;
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.constrainHeight(cl.getId(), (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                // White at alpha 85 of 255, roughly one-third opaque.
                mdbg.setFillColor(Color.argb(85, 255, 255, 255));
            } catch (Throwable t) {
            }
        }
        {
            TextView cl = null;
            try {
                cl = new TextView(rootLayout.getContext());
                cl.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                cl.setId(ViewCompat.generateViewId());
                rootLayout.addView(cl);
                contentView = cl;
                RoundRectDrawable mdbg = new RoundRectDrawable(0, 0, 0, 0);
                cl.setBackgroundDrawable(mdbg);
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    // Tied to the parent top and right rather than to anchorView, so it sits level
                    // with the title on the opposite side.
                    con.connect(cl.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                {
                    ConstraintSet con = new ConstraintSet();
                    con.clone(rootLayout);
                    con.connect(cl.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, rootLayout.getResources().getDisplayMetrics())));
                    con.applyTo(rootLayout);
                }
                mdbg.setFillColor(Color.argb(0, 0, 0, 0));
                App.echo("content");
                cl.setText("content");
                cl.setTextColor(Color.argb(255, 255, 255, 255));
                // Right gravity keeps varying text lengths flush against the 10dp right margin.
                cl.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                cl.setTypeface(loadTypeface("JSO.ttf", rootLayout.getContext()));
                cl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } catch (Throwable t) {
            }
        }
    }
}
