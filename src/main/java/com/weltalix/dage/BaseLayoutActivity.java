/*
 * Gives activities a code-built, layered screen whose two upper layers are kept in protected
 * fields, listLayer and overlayLayer. onCreate sets a ConstraintLayout root as the content view,
 * then adds each layer by the same recipe. Each layer gets a RoundRectDrawable background,
 * constraints pinning all four edges to the parent, and a width and height of zero so that those
 * constraints size it. RoundRectDrawable here acts as a plain filled rectangle, since every
 * instance in this file has zero stroke width and zero corner radius.
 */
package com.weltalix.dage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import androidx.core.view.ViewCompat;

/**
 * Builds its content in code: a root ConstraintLayout with three full-size layers stacked in the
 * order they are added. The first is an opaque background; listLayer and overlayLayer follow, both
 * transparent.
 */
public class BaseLayoutActivity extends AppCompatActivity {

    /**
     * Set during onCreate; it stays null if its block throws before the assignment.
     */
    protected ConstraintLayout listLayer;
    protected ConstraintLayout overlayLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // cl is set only after setContentView succeeds. If that fails, each block below throws on
        // cl, is skipped by its catch, and leaves both layer fields null.
        ConstraintLayout cl = null;
        try {
            ConstraintLayout layout = new ConstraintLayout(this);
            setContentView(
                    layout,
                    new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
            );
            cl = layout;
            cl.setId(ViewCompat.generateViewId());
        } catch (Throwable e) {
        }

        // Full-size background layer.
        try {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ConstraintLayout bottomLayout = new ConstraintLayout(cl.getContext());
            bottomLayout.setLayoutParams(layoutParams);
            // ConstraintSet addresses children by view id, so each layer needs a generated id
            // before any connect call.
            bottomLayout.setId(ViewCompat.generateViewId());
            cl.addView(bottomLayout);
            RoundRectDrawable drawable = new RoundRectDrawable(0, 0, 0, 0);
            bottomLayout.setBackgroundDrawable(drawable);
            // Each edge gets its own clone/connect/applyTo cycle. applyTo writes the set's stored
            // width and height back into the layout params, so the set is re-cloned after each
            // direct height or width change below. Reusing an older set would put WRAP_CONTENT
            // back.
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(cl);
            // A margin of 0 dip converts to 0 px at any screen density, so the layer sits flush
            // against the parent's top edge.
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            // In ConstraintLayout a size of 0 means match-constraint. Once both top and bottom are
            // connected, the layer stretches from the parent's top to its bottom.
            bottomLayout.getLayoutParams().height = 0;
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.LEFT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            // Same rule horizontally: width 0 with left and right connected spans the full parent
            // width.
            bottomLayout.getLayoutParams().width = 0;
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            // The alpha byte is FF, so this bottom layer is fully opaque and hides whatever lies
            // behind the root.
            drawable.setFillColor(0xFF372E3E);
        } catch (Throwable e) {

        }
        // The middle layer follows the same recipe and is added after the background, so it draws
        // above it.
        try {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ConstraintLayout bottomLayout = new ConstraintLayout(cl.getContext());
            bottomLayout.setLayoutParams(layoutParams);
            bottomLayout.setId(ViewCompat.generateViewId());
            cl.addView(bottomLayout);
            // The field is assigned right after addView and before the constraints. The layer
            // stays reachable even if a later constraint step throws.
            listLayer = bottomLayout;
            RoundRectDrawable drawable = new RoundRectDrawable(0, 0, 0, 0);
            bottomLayout.setBackgroundDrawable(drawable);
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            bottomLayout.getLayoutParams().height = 0;
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.LEFT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            bottomLayout.getLayoutParams().width = 0;
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            // A fill of 0x0 has alpha zero and is fully transparent, so the opaque background
            // shows through until content is added here.
            drawable.setFillColor(0x0);
        } catch (Throwable e) {
        }
        // The top layer is added last and therefore draws over both earlier layers.
        try {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ConstraintLayout bottomLayout = new ConstraintLayout(cl.getContext());
            bottomLayout.setLayoutParams(layoutParams);
            bottomLayout.setId(ViewCompat.generateViewId());
            cl.addView(bottomLayout);
            overlayLayer = bottomLayout;
            RoundRectDrawable drawable = new RoundRectDrawable(0, 0, 0, 0);
            bottomLayout.setBackgroundDrawable(drawable);
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            bottomLayout.getLayoutParams().height = 0;
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.LEFT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            bottomLayout.getLayoutParams().width = 0;
            c1 = new ConstraintSet();
            c1.clone(cl);
            c1.connect(bottomLayout.getId(), ConstraintLayout.LayoutParams.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, cl.getResources().getDisplayMetrics()));
            c1.applyTo(cl);
            // Also fully transparent, so anything placed in listLayer stays visible under it.
            drawable.setFillColor(0x0);
        } catch (Throwable e) {
        }

    }

    /**
     * Drawable class for the round rectangle image.
     */
    protected class RoundRectDrawable extends Drawable {
        /**
         * One Paint is shared by the fill and stroke passes; draw resets its color and style
         * before each pass.
         */
        private Paint paint = new Paint();
        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private float cornerRadius;

        /**
         * Only stores the color and does not invalidate. A drawable already on screen shows the
         * new color at its next redraw unless the caller calls invalidateSelf.
         */
        public void setFillColor(int color) {
            fillColor = color;
        }

        /**
         * Arguments are fill color, stroke color, stroke width and corner radius. The width goes
         * both into the paint and into a field that draw uses for insetting. Anti-aliasing smooths
         * the rounded edges.
         */
        public RoundRectDrawable(int fillColor, int strokeColor, float strokeWidth,
                                 float cornerRadius) {
            paint.setStrokeWidth(strokeWidth);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.cornerRadius = cornerRadius;
        }

        @Override
        public void draw(Canvas canvas) {
            // The rectangle is inset by half the stroke width so that a stroke centred on its edge
            // stays inside the bounds. For example, stroke 4 with bounds 0 to 100 gives a rect of
            // 2 to 98, and the stroke then covers 0 to 100.
            RectF rect = new RectF(getBounds());
            rect.left += strokeWidth / 2;
            rect.right -= strokeWidth / 2;
            rect.top += strokeWidth / 2;
            rect.bottom -= strokeWidth / 2;
            paint.setColor(this.fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            // With a stroke width of zero or less, only the fill is drawn. Every instance built in
            // this activity takes this early return.
            if (strokeWidth <= 0) {
                return;
            }
            paint.setColor(this.strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        /**
         * Alpha is ignored; transparency comes only from the alpha bytes of fillColor and
         * strokeColor.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        /**
         * A color filter is ignored as well, so tinting this drawable has no effect.
         */
        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        protected boolean onLevelChange(int level) {
            invalidateSelf();
            return true;
        }
    }
}
