/*
 * Builds in code a full-screen menu panel. It has a dark translucent layer over the whole
 * fragment, a right-aligned column of buttons starting 80 dp from the top, and two centered text
 * lines pinned near the bottom. onCreateView creates each view in its own try block, and
 * anchorView carries the last fully built view forward so each later button sits 10 dp below it.
 * The views are also stored in protected fields; this class attaches no listeners and sets no text
 * on the bottom lines. The nested RoundRectDrawable supplies each background, and loadTypeface
 * caches fonts loaded from assets.
 */
package com.weltalix.dage;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import androidx.core.view.ViewCompat;

import java.util.Hashtable;

public class MenuFragment extends Fragment {
    /**
     * Looks up the font by asset name, loading and caching it on first use. A failed load returns
     * null without caching, so later calls for that name retry the asset.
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
     * Static, so all MenuFragment instances share it; it holds only fonts that loaded.
     */
    private static Hashtable<String, android.graphics.Typeface> typefaceCache = new Hashtable<>();

    /**
     * Only the fill can be changed after construction. Every instance in this class is built with
     * zero stroke and zero radius, so draw paints a plain rectangle in fillColor and returns
     * before the outline pass.
     */
    protected class RoundRectDrawable extends android.graphics.drawable.Drawable {
        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private float cornerRadius;
        /**
         * Reused by both draw passes, with color and style reset before each.
         */
        private android.graphics.Paint paint = new android.graphics.Paint();

        /**
         * The stroke width reaches the Paint only here, since draw sets color and style but not
         * width.
         */
        public RoundRectDrawable(int fillColorValue, int strokeColorValue, float strokeWidthValue, float radiusValue) {
            paint.setStrokeWidth(strokeWidthValue);
            paint.setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG);
            fillColor = fillColorValue;
            strokeColor = strokeColorValue;
            strokeWidth = strokeWidthValue;
            cornerRadius = radiusValue;
        }
        /**
         * Stores the color only; it takes effect from the next draw, and every call in
         * onCreateView comes before the view is first drawn.
         */
        public void setFillColor(int color) {
            fillColor = color;
        }

        @Override
        protected boolean onLevelChange(int level) {
            // The level is not read by draw; a change just forces a redraw.
            invalidateSelf();
            return true;
        }
        @Override
        public void draw(android.graphics.Canvas canvas) {
            // With the zero stroke used in this class, the inset is 0 and the rect equals the
            // bounds. A 4 px stroke would move each side in by 2 px.
            android.graphics.RectF drawRect = new android.graphics.RectF(getBounds());
            drawRect.left += strokeWidth / 2;
            drawRect.right -= strokeWidth / 2;
            drawRect.top += strokeWidth / 2;
            drawRect.bottom -= strokeWidth / 2;

            paint.setColor(fillColor);
            paint.setStyle(android.graphics.Paint.Style.FILL);
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);

            // A Paint width of 0 would draw a one-pixel hairline, so a non-positive width skips
            // the outline.
            if (strokeWidth <= 0) {
                return;
            }

            paint.setColor(strokeColor);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        }
        @Override
        public int getOpacity() {
            // Translucent because the fill colors used here have alpha below full, down to fully
            // transparent.
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
        @Override
        public void setAlpha(int alpha) {
        }
        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
        }
    }

    /**
     * The backdrop layout, stretched over the whole fragment.
     */
    protected ConstraintLayout contentLayout;
    /**
     * Top button of the column, built with empty text.
     */
    protected Button iconButton;
    protected TextView footerText, copyrightText;
    /**
     * Last button in the column; it shows one character drawn with LS.ttf.
     */
    protected Button rateButton;
    /**
     * termsButton is second in the column, directly under iconButton, and shareButton is third.
     */
    protected Button shareButton, termsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout mainView;
        ConstraintLayout line0View = null;
        Button line1View = null;
        Button line2View = null;
        TextView bottomSpaceView = null;
        TextView copyrightTextView = null;
        // last view that was fully built; the next row is placed relative to it
        View anchorView = null;

        try {
            // If container is null this throws and mainView stays null. Every later stage then
            // fails at its first use of mainView, and the method returns null.
            mainView = new ConstraintLayout(container.getContext());
            mainView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            mainView = null;
        }
        try {
            mainView.setId(ViewCompat.generateViewId());
        } catch (Throwable e) {
        }
        // The same object as mainView, used here only to reach resources and context.
        ViewGroup finalMainView = mainView;
        try {
            line0View = new ConstraintLayout(mainView.getContext());
            line0View.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line0View.setId(ViewCompat.generateViewId());
            // Added before any other child, so it is drawn beneath all of them.
            mainView.addView(line0View);
            contentLayout = line0View;

            RoundRectDrawable cornerDrawable = new RoundRectDrawable(0, 0, 0, 0);
            line0View.setBackgroundDrawable(cornerDrawable);

            // Four clone and apply passes tie all four edges to the parent with 0 margin. With
            // width and height set to 0 (MATCH_CONSTRAINT), the layout stretches over the whole
            // fragment.
            ConstraintSet set = new ConstraintSet();
            set.clone(mainView);
            set.connect(line0View.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, finalMainView.getResources().getDisplayMetrics()));
            set.applyTo(mainView);
            // Set before the next clone, because clone copies the current layout params and
            // applyTo writes them back.
            line0View.getLayoutParams().height = 0;
            ConstraintSet set1 = new ConstraintSet();
            set1.clone(mainView);
            set1.connect(line0View.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, finalMainView.getResources().getDisplayMetrics()));
            set1.applyTo(mainView);
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(mainView);
            set2.connect(line0View.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, finalMainView.getResources().getDisplayMetrics()));
            set2.applyTo(mainView);
            line0View.getLayoutParams().width = 0;
            ConstraintSet set3 = new ConstraintSet();
            set3.clone(mainView);
            set3.connect(line0View.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, finalMainView.getResources().getDisplayMetrics()));
            set3.applyTo(mainView);

            // Black at alpha 204 of 255, a dark layer that still lets some of what lies behind the
            // fragment show.
            cornerDrawable.setFillColor(0xCC000000);
            anchorView = line0View;
        } catch (Throwable e) {
        }
        try {
            // line1View is reused for three buttons. The fields iconButton, shareButton and
            // rateButton keep a handle on each one.
            line1View = new Button(mainView.getContext());
            // Only the top and right edges are constrained, so the button keeps its wrap-content
            // size and sits 80 dp below the top and 15 dp in from the right edge.
            line1View.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line1View.setId(ViewCompat.generateViewId());
            mainView.addView(line1View);
            iconButton = line1View;

            RoundRectDrawable cornerDrawable = new RoundRectDrawable(0, 0, 0, 0);
            // A background drawable that is fully transparent, set on top of replacing the default
            // button background, leaves only the text visible.
            line1View.setBackgroundDrawable(cornerDrawable);

            ConstraintSet set = new ConstraintSet();
            set.clone(mainView);
            set.connect(line1View.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, finalMainView.getResources().getDisplayMetrics()));
            set.applyTo(mainView);
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(mainView);
            set2.connect(line1View.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, finalMainView.getResources().getDisplayMetrics()));
            set2.applyTo(mainView);

            cornerDrawable.setFillColor(0x00000000);
            App.echo("");
            line1View.setText("");
            line1View.setTextColor(0xFFFFFFFF);
            // Right gravity keeps the text against the button's right side, matching the column's
            // right alignment.
            line1View.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            line1View.setTypeface(loadTypeface("JSO.ttf", finalMainView.getContext()));
            line1View.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 20);
            // Set only after the whole stage has succeeded, so a view from a failed stage never
            // becomes the anchor.
            anchorView = line1View;
        } catch (Throwable e) {
        }
        try {
            line2View = new Button(mainView.getContext());
            line2View.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line2View.setId(ViewCompat.generateViewId());
            mainView.addView(line2View);
            termsButton = line2View;

            RoundRectDrawable cornerDrawable = new RoundRectDrawable(0, 0, 0, 0);
            line2View.setBackgroundDrawable(cornerDrawable);

            ConstraintSet set = new ConstraintSet();
            set.clone(mainView);
            // Placed 10 dp below anchorView, which is iconButton if that stage finished. If only
            // the backdrop stage finished, it is placed below the backdrop's bottom, which is the
            // fragment's bottom edge. If neither finished, anchorView is null and this stage
            // throws.
            set.connect(line2View.getId(), ConstraintSet.TOP, anchorView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, finalMainView.getResources().getDisplayMetrics()));
            set.applyTo(mainView);
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(mainView);
            // Each button in the column shares the same 15 dp right margin, so their right edges
            // line up.
            set2.connect(line2View.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, finalMainView.getResources().getDisplayMetrics()));
            set2.applyTo(mainView);

            cornerDrawable.setFillColor(0x00000000);
            App.echo("Terms & Privacy");
            line2View.setText("Terms & Privacy");
            line2View.setTextColor(0xFFFFFFFF);
            line2View.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            line2View.setTypeface(loadTypeface("JSO.ttf", finalMainView.getContext()));
            line2View.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 20);
            anchorView = line2View;
        } catch (Throwable e) {
        }
        try {
            line1View = new Button(mainView.getContext());
            line1View.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line1View.setId(ViewCompat.generateViewId());
            mainView.addView(line1View);
            shareButton = line1View;

            RoundRectDrawable cornerDrawable = new RoundRectDrawable(0, 0, 0, 0);
            line1View.setBackgroundDrawable(cornerDrawable);

            ConstraintSet set = new ConstraintSet();
            set.clone(mainView);
            // The same 10 dp step below the anchor, normally termsButton.
            set.connect(line1View.getId(), ConstraintSet.TOP, anchorView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, finalMainView.getResources().getDisplayMetrics()));
            set.applyTo(mainView);
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(mainView);
            set2.connect(line1View.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, finalMainView.getResources().getDisplayMetrics()));
            set2.applyTo(mainView);

            cornerDrawable.setFillColor(0x00000000);
            App.echo("Share this app");
            line1View.setText("Share this app");
            line1View.setTextColor(0xFFFFFFFF);
            line1View.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            line1View.setTypeface(loadTypeface("JSO.ttf", finalMainView.getContext()));
            line1View.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 20);
            anchorView = line1View;
        } catch (Throwable e) {
        }
        try {
            line1View = new Button(mainView.getContext());
            line1View.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line1View.setId(ViewCompat.generateViewId());
            mainView.addView(line1View);
            rateButton = line1View;

            RoundRectDrawable cornerDrawable = new RoundRectDrawable(0, 0, 0, 0);
            line1View.setBackgroundDrawable(cornerDrawable);

            ConstraintSet set = new ConstraintSet();
            set.clone(mainView);
            // The same step again, normally below shareButton.
            set.connect(line1View.getId(), ConstraintSet.TOP, anchorView.getId(), ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, finalMainView.getResources().getDisplayMetrics()));
            set.applyTo(mainView);
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(mainView);
            set2.connect(line1View.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, finalMainView.getResources().getDisplayMetrics()));
            set2.applyTo(mainView);

            cornerDrawable.setFillColor(0x00000000);
            App.echo("\ue06f");
            line1View.setText("\ue06f");
            // White at alpha 153 of 255, dimmer than the text rows. Centered gravity and a 34 sp
            // size also set this button apart from them.
            line1View.setTextColor(0x99FFFFFF);
            line1View.setGravity(Gravity.CENTER);
            // Uses LS.ttf rather than JSO.ttf; if that asset fails to load, setTypeface receives
            // null.
            line1View.setTypeface(loadTypeface("LS.ttf", finalMainView.getContext()));
            line1View.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 34);
            anchorView = line1View;
        } catch (Throwable e) {
        }
        try {
            bottomSpaceView = new TextView(mainView.getContext());
            bottomSpaceView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bottomSpaceView.setId(ViewCompat.generateViewId());
            mainView.addView(bottomSpaceView);
            footerText = bottomSpaceView;

            RoundRectDrawable roundRectDrawable = new RoundRectDrawable(0, 0, 0, 0);
            bottomSpaceView.setBackgroundDrawable(roundRectDrawable);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mainView);
            // Pinned only by its bottom edge, 100 dp above the fragment's bottom. With no top
            // constraint and wrap-content height, it grows upward from there as its text grows.
            constraintSet.connect(bottomSpaceView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, finalMainView.getResources().getDisplayMetrics()));
            constraintSet.applyTo(mainView);
            // Width 0 with left and right tied to the parent makes it span the full width, so
            // CENTER gravity centers the text across the screen.
            bottomSpaceView.getLayoutParams().width = 0;
            ConstraintSet constraintSet1 = new ConstraintSet();
            constraintSet1.clone(mainView);
            constraintSet1.connect(bottomSpaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            constraintSet1.connect(bottomSpaceView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            constraintSet1.applyTo(mainView);

            roundRectDrawable.setFillColor(0x00000000);
            bottomSpaceView.setTextColor(0xBBFFFFFF);
            bottomSpaceView.setGravity(Gravity.CENTER);
            bottomSpaceView.setTypeface(loadTypeface("MavenProR.ttf", finalMainView.getContext()));
            bottomSpaceView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 10);
            anchorView = bottomSpaceView;
        } catch (Throwable e) {
        }
        try {
            copyrightTextView = new TextView(mainView.getContext());
            copyrightTextView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            copyrightTextView.setId(ViewCompat.generateViewId());
            mainView.addView(copyrightTextView);
            copyrightText = copyrightTextView;

            RoundRectDrawable roundRectDrawable = new RoundRectDrawable(0, 0, 0, 0);
            copyrightTextView.setBackgroundDrawable(roundRectDrawable);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mainView);
            constraintSet.connect(copyrightTextView.getId(), ConstraintSet.BOTTOM, anchorView.getId(), ConstraintSet.TOP, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, finalMainView.getResources().getDisplayMetrics()));
            constraintSet.applyTo(mainView);
            // Spans the full width, like the footer, so its centered text lines up with the
            // footer's.
            copyrightTextView.getLayoutParams().width = 0;
            ConstraintSet constraintSet1 = new ConstraintSet();
            constraintSet1.clone(mainView);
            constraintSet1.connect(copyrightTextView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            constraintSet1.connect(copyrightTextView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            constraintSet1.applyTo(mainView);

            roundRectDrawable.setFillColor(0x00000000);
            copyrightTextView.setTextColor(0xBBFFFFFF);
            copyrightTextView.setGravity(Gravity.CENTER);
            copyrightTextView.setTypeface(loadTypeface("MavenProR.ttf", finalMainView.getContext()));
            copyrightTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14);
        } catch (Throwable ignored) {
        }

        return mainView;
    }

}
