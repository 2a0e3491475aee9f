/*
 * Builds in code the screen that prompts the user to tap "+" to add an event. It is a full-size
 * ConstraintLayout with a rounded, faintly outlined 200 by 180 dp box centered in it, and a
 * centered prompt that fills the box. onCreateView builds each level in its own try block and
 * passes the view made by one block to the next. The nested RoundRectDrawable paints the
 * backgrounds, and loadTypeface supplies fonts from a static per-class cache filled from the app's
 * assets.
 */
package com.weltalix.dage;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import androidx.core.view.ViewCompat;

import java.util.Hashtable;

public class EmptyEventFragment extends Fragment {
    /**
     * Returns the cached Typeface for an asset path, creating and caching it on the first request.
     * If createFromAsset throws, null is returned and nothing is cached, so the next call for the
     * same name tries the asset again. The cache is static, so every instance of this fragment
     * shares it.
     */
    private static android.graphics.Typeface loadTypeface(String fontName, Context context) {
        android.graphics.Typeface retVal = typefaceCache.get(fontName);
        if (retVal == null) {
            try {
                retVal = android.graphics.Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Throwable e) {
                return null;
            }
            typefaceCache.put(fontName, retVal);
        }
        return retVal;
    }
    /**
     * Keyed by asset file name and kept for the life of the process. Only fonts that loaded are
     * stored, since loadTypeface returns before the put when loading fails.
     */
    private static Hashtable<String, android.graphics.Typeface> typefaceCache = new Hashtable<>();

    /**
     * Draws a rounded rectangle filled with fillColor and, when strokeWidth is positive, outlined
     * with strokeColor on top of the fill. The setters only store values, and the change shows on
     * the next draw pass.
     */
    protected class RoundRectDrawable extends android.graphics.drawable.Drawable {
        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private float cornerRadius;
        /**
         * One Paint serves both passes; draw switches its color and style before each one.
         */
        private android.graphics.Paint paint = new android.graphics.Paint();

        /**
         * Colors are ARGB ints and sizes are pixels. The stroke width is also pushed into the
         * Paint here, because draw sets color and style but never width.
         */
        public RoundRectDrawable(int fillColorValue, int strokeColorValue, float strokeWidthValue, float radiusValue) {
            paint.setStrokeWidth(strokeWidthValue);
            paint.setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG);
            fillColor = fillColorValue;
            strokeColor = strokeColorValue;
            strokeWidth = strokeWidthValue;
            cornerRadius = radiusValue;
        }
        public void setStrokeColor(int color) {
            strokeColor = color;
        }
        /**
         * Updates both copies: the Paint width sets how thick the outline is, while the field sets
         * the inset used in draw.
         */
        public void setStrokeWidth(float width) {
            this.paint.setStrokeWidth(width);
            strokeWidth = width;
        }
        public void setCornerRadius(float radius) {
            cornerRadius = radius;
        }
        public void setFillColor(int color) {
            fillColor = color;
        }

        @Override
        protected boolean onLevelChange(int level) {
            invalidateSelf();
            return true;
        }
        @Override
        public void draw(android.graphics.Canvas canvas) {
            // The rect is inset by half the stroke on each side so the stroke, which is centered
            // on the path, ends exactly at the bounds. For bounds 0..400 px and a 2 px stroke, the
            // rect becomes 1..399 and the outline covers 0..400.
            android.graphics.RectF drawRect = new android.graphics.RectF(getBounds());
            drawRect.left += strokeWidth / 2;
            drawRect.right -= strokeWidth / 2;
            drawRect.top += strokeWidth / 2;
            drawRect.bottom -= strokeWidth / 2;

            paint.setColor(fillColor);
            paint.setStyle(android.graphics.Paint.Style.FILL);
            // The fill is drawn first so the outline paints over its edge.
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);

            // A Paint stroke width of 0 means a one-pixel hairline, so zero or negative widths
            // skip the outline pass entirely.
            if (strokeWidth <= 0) {
                return;
            }

            paint.setColor(strokeColor);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        }
        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
        @Override
        public void setAlpha(int alpha) {
        }
        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout mainView;
        ConstraintLayout textLineView = null;
        TextView textLineView2 = null;

        try {
            mainView = new ConstraintLayout(container.getContext());
            // MATCH_PARENT in both directions makes this layout cover the whole container.
            mainView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            mainView = null;
        }
        try {
            mainView.setId(ViewCompat.generateViewId());
        } catch (Throwable e) {
        }
        ConstraintLayout finalMainView = mainView;
        try {
            // the framed box is only used once it has been fully set up
            ConstraintLayout boxView = new ConstraintLayout(mainView.getContext());
            boxView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The generated id lets ConstraintSet refer to the box; ConstraintSet.clone throws if
            // any child of the layout lacks an id.
            boxView.setId(ViewCompat.generateViewId());
            mainView.addView(boxView);

            // Built with all-zero values and configured at the end of this stage, once the DIP
            // sizes have been converted with the layout's display metrics.
            RoundRectDrawable cornerDrawable = new RoundRectDrawable(0, 0, 0, 0);
            boxView.setBackgroundDrawable(cornerDrawable);

            // Width 0 is MATCH_CONSTRAINT. clone copies each child's current layout params into
            // the set and applyTo writes them back, so the value must be in place before the
            // clone.
            boxView.getLayoutParams().width = 0;
            ConstraintSet set = new ConstraintSet();
            set.clone(finalMainView);
            // Tying both left and right to the parent centers the box horizontally, using the
            // default 0.5 bias.
            set.connect(boxView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            set.connect(boxView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            set.applyTo(finalMainView);
            boxView.getLayoutParams().height = 0;
            // Each pass clones the layout again, so it starts from the constraints the previous
            // applyTo left and adds to them.
            set = new ConstraintSet();
            set.clone(finalMainView);
            set.connect(boxView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, finalMainView.getResources().getDisplayMetrics()));
            set.connect(boxView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            set.applyTo(finalMainView);
            boxView.getLayoutParams().width = 0;
            set = new ConstraintSet();
            set.clone(finalMainView);
            // constrainWidth replaces the match-constraint width with a fixed 200 dp, so the side
            // constraints only position the box. At density 2.0 this is 400 px; the int cast drops
            // any fraction.
            set.constrainWidth(boxView.getId(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, finalMainView.getResources().getDisplayMetrics()));
            set.applyTo(finalMainView);
            boxView.getLayoutParams().height = 0;
            set = new ConstraintSet();
            set.clone(finalMainView);
            // A fixed 180 dp height with top and bottom tied to the parent centers the box
            // vertically as well.
            set.constrainHeight(boxView.getId(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, finalMainView.getResources().getDisplayMetrics()));
            set.applyTo(finalMainView);

            // Radius 20 dp with a 1 dp outline. 0x22FFFFFF is white at alpha 34 of 255 and the
            // fill is fully transparent, so only a faint frame shows.
            cornerDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, finalMainView.getResources().getDisplayMetrics()));
            cornerDrawable.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, finalMainView.getResources().getDisplayMetrics()));
            cornerDrawable.setStrokeColor(0x22FFFFFF);
            cornerDrawable.setFillColor(0x00000000);
            textLineView = boxView;
        } catch (Throwable ignored) {
        }
        try {
            // textLineView is still null if the box stage threw, so this stage then fails at once
            // and no prompt is shown.
            textLineView2 = new TextView(textLineView.getContext());
            textLineView2.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textLineView2.setId(ViewCompat.generateViewId());
            textLineView.addView(textLineView2);

            RoundRectDrawable cornerDrawable = new RoundRectDrawable(0, 0, 0, 0);
            textLineView2.setBackgroundDrawable(cornerDrawable);

            // Width and height 0 with all four edges tied to the box make the text view fill the
            // box, so CENTER gravity centers the prompt inside the frame.
            textLineView2.getLayoutParams().width = 0;
            ConstraintSet set = new ConstraintSet();
            set.clone(textLineView);
            set.connect(textLineView2.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            set.connect(textLineView2.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            set.applyTo(textLineView);
            textLineView2.getLayoutParams().height = 0;
            set = new ConstraintSet();
            set.clone(textLineView);
            set.connect(textLineView2.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, finalMainView.getResources().getDisplayMetrics()));
            set.connect(textLineView2.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            set.applyTo(textLineView);

            cornerDrawable.setFillColor(0x00000000);
            App.echo("To Add Event\n\nTap \"+\"");
            // The two newlines leave a blank line between the two parts of the prompt.
            textLineView2.setText("To Add Event\n\nTap \"+\"");
            // White at alpha 187 of 255.
            textLineView2.setTextColor(0xBBFFFFFF);
            textLineView2.setGravity(Gravity.CENTER);
            // If JSO.ttf cannot be loaded, loadTypeface returns null and that null goes straight
            // to setTypeface.
            textLineView2.setTypeface(loadTypeface("JSO.ttf", finalMainView.getContext()));
            // The size is in sp, so it follows the user's font scale setting.
            textLineView2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16);
        } catch (Throwable ignored) {
        }

        return mainView;
    }

}
