/*
 * Builds the home screen's whole view tree in code inside onCreateView. The root is a full-screen
 * ConstraintLayout holding a 70dp top bar with a title, an action button and three white dots, a
 * list below the bar, a round red button with a plus-sign overlay, and two transparent panels.
 * Each child is placed with ConstraintSets cloned from its parent and applied back, and each is
 * painted by its own RoundRectDrawable. Each view is built in its own try block, so a failure
 * drops that view, and blocks whose parent is null fail in turn.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import java.util.Hashtable;

public class HomeFragment extends Fragment {


    /**
     * Holds the 70dp top bar that onCreateView builds, not the root; it stays null if the bar's
     * creation throws before it is stored.
     */
    protected ConstraintLayout container;
    /**
     * Set as soon as the list is added to the root, before its constraints and background colors
     * are applied.
     */
    protected RecyclerView recyclerView;
    /**
     * The 40dp square button at the right of the top bar, stored right after it is added and
     * before its size and look are set.
     */
    protected Button actionButton;
    /**
     * The 60dp round red button near the root's bottom-right corner.
     */
    protected Button footerButton;

    /**
     * A transparent 330 by 50dp strip, centered horizontally and 48dp above the root's bottom
     * edge.
     */
    protected ConstraintLayout bottomPanel;
    /**
     * A transparent layout stretched over the whole root, added after every other child of the
     * root.
     */
    protected ConstraintLayout sidePanel;
    /**
     * Typefaces keyed by asset path, static so every HomeFragment reuses a face once it has
     * loaded; only successful loads are stored.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
    /**
     * Returns the cached face for the asset path, or loads it from the app's assets and caches it.
     * Any Throwable during the load returns null and stores nothing, so the next call with the
     * same name tries the asset again.
     */
    private static Typeface loadTypeface(String typefaceName, Context context) {
        Typeface tf = fontCache.get(typefaceName);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), typefaceName);
            } catch (Throwable e) {
                return null;
            }
            fontCache.put(typefaceName, tf);
        }

        return tf;
    }

    /**
     * Creates and returns the root, adding children in this order: the top bar and its contents,
     * the list, the red button, the overlay with the plus sign, the bottom strip, then the
     * full-size panel. Sizes and margins go through TypedValue.applyDimension and are cast to int,
     * which truncates; at density 2.625, 15dp is 39.375 px and becomes 39.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built in code; a part that fails is skipped and the rest is still built.
        View __view = null;
        // Stays null if the root cannot be built; every later block then throws on root or header
        // and is skipped, and the method returns null.
        ConstraintLayout root = null;
        try {
            // The root takes its Context from the container argument.
            ConstraintLayout target = new ConstraintLayout(container.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            root = target;
            __view = target;
            // Every view gets a generated id before any ConstraintSet.clone, because clone needs
            // an id on each child and connect refers to views by id.
            target.setId(ViewCompat.generateViewId());
        } catch (Throwable e) {
        }

        // The top bar, also stored in the container field; the title, action button and dots are
        // added to it, and the list is pinned to its bottom.
        ConstraintLayout header = null;
        try {
            ConstraintLayout target = new ConstraintLayout(root.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            root.addView(target);
            // The container parameter shadows the field, so this. is needed to store the bar in
            // the field.
            this.container = target;
            header = target;
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    // Each view gets its own RoundRectDrawable that starts fully transparent with
                    // no stroke; later steps cast getBackground() back to this class to set its
                    // colors and radius.
                    target.setBackgroundDrawable(gd);}
            }
            // Each step clones the parent's current constraints, changes one view and applies the
            // set back, so layout-param edits made between sets, such as width = 0, are read into
            // the next clone. A connect target of 0 is ConstraintSet.PARENT_ID, the parent itself.
            ConstraintSet c = new ConstraintSet();
            c.clone(root);
            // The bar's top sits 24dp below the root's top; at density 2.0 that margin is 48 px.
            c.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, __view.getResources().getDisplayMetrics()));
            c.applyTo(root);
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(root);
            c1.connect(target.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c1.applyTo(root);
            // A width of 0 is MATCH_CONSTRAINT: once left and right are both tied to the parent at
            // 0 margin, the bar spans the root's full width.
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(root);
            c2.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c2.applyTo(root);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(root);
            // Fixes the height at 70dp, replacing the 0 written just before; the dot positions
            // worked out below use this height.
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, __view.getResources().getDisplayMetrics()));
            c3.applyTo(root);
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0);
            }
        } catch (Throwable e) {
            // With header cleared, each later block that adds to the bar throws at
            // header.getContext() and is skipped. The list block throws at header.getId(), after
            // the list is already in the root.
            header = null;
        }
        try {
            // The title, 15dp from the bar's left edge and as wide as its text.
            TextView target = new TextView(header.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            header.addView(target);
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(header);
            c.connect(target.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, __view.getResources().getDisplayMetrics()));
            c.applyTo(header);
            // Height 0 with top and bottom both tied to the bar stretches the text view to the
            // full 70dp, so CENTER_VERTICAL gravity centers the title in the bar.
            target.getLayoutParams().height = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(header);
            c1.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
            c1.applyTo(header);
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0);
            }
            {
                 // App.echo receives the same string that becomes the title.
                 App.echo("Day Day Count");
                 target.setText("Day Day Count");
            }
            {
                target.setTextColor(0xffffffff);
            }
            {
                target.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            {
                // Loaded from the assets folder through the shared cache; a failed load passes
                // null to setTypeface.
                target.setTypeface(loadTypeface("MavenProR.ttf", __view.getContext()));
            }
            {
                // Given in sp, so it also scales with the user's font size setting.
                target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        } catch (Throwable e) {
        }
        try {
            // The action button: a transparent 40dp square, 15dp from the bar's right edge.
            Button target = new Button(header.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            header.addView(target);
            actionButton = target;
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(header);
            c.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, __view.getResources().getDisplayMetrics()));
            c.applyTo(header);
            target.getLayoutParams().height = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(header);
            c1.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
            c1.applyTo(header);
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(header);
            // Fixed at 40 by 40dp. With top and bottom tied at 0 margin and the default 0.5 bias,
            // it is centered in the 70dp bar, so its top sits (70 − 40) / 2 = 15dp down.
            c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, __view.getResources().getDisplayMetrics()));
            c2.applyTo(header);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(header);
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, __view.getResources().getDisplayMetrics()));
            c3.applyTo(header);
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0);
            }
            {
                 App.echo("");
                 target.setText("");
            }
            {
                target.setTextColor(0xffffffff);
            }
            {
                target.setGravity(Gravity.CENTER);
            }
            {
                target.setTypeface(Typeface.DEFAULT_BOLD);
            }
            {
                target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            }
        } catch (Throwable e) {
        }
        try {
            // First of three 6dp white dots, each 30dp from the bar's right edge; this one has no
            // vertical margins and sits at the bar's middle.
            ConstraintLayout target = new ConstraintLayout(header.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            header.addView(target);
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(header);
            c.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, __view.getResources().getDisplayMetrics()));
            c.applyTo(header);
            target.getLayoutParams().height = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(header);
            c1.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
            c1.applyTo(header);
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(header);
            // A 6dp square whose 3dp corner radius is half its side, so the drawable paints a
            // circle; centered in 70dp, its top sits (70 − 6) / 2 = 32dp down.
            c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, __view.getResources().getDisplayMetrics()));
            c2.applyTo(header);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(header);
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, __view.getResources().getDisplayMetrics()));
            c3.applyTo(header);
            {
                ((RoundRectDrawable)target.getBackground()).setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, __view.getResources().getDisplayMetrics()));
            }
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0xffffffff);
            }
        } catch (Throwable e) {
        }
        try {
            ConstraintLayout target = new ConstraintLayout(header.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            header.addView(target);
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(header);
            c.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, __view.getResources().getDisplayMetrics()));
            c.applyTo(header);
            target.getLayoutParams().height = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(header);
            c1.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
            // applyDimension(-20dp) is negative and the leading minus flips it: at density 2.0,
            // -40.0 casts to -40 and is negated to a 40 px bottom margin. The dot is centered in
            // the bar's top 50dp, so its top sits (50 − 6) / 2 = 22dp down, 10dp above the middle
            // dot.
            c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, -(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -20, __view.getResources().getDisplayMetrics()));
            c1.applyTo(header);
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(header);
            c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, __view.getResources().getDisplayMetrics()));
            c2.applyTo(header);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(header);
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, __view.getResources().getDisplayMetrics()));
            c3.applyTo(header);
            {
                ((RoundRectDrawable)target.getBackground()).setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, __view.getResources().getDisplayMetrics()));
            }
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0xffffffff);
            }
        } catch (Throwable e) {
        }
        try {
            ConstraintLayout target = new ConstraintLayout(header.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            header.addView(target);
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(header);
            c.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, __view.getResources().getDisplayMetrics()));
            c.applyTo(header);
            target.getLayoutParams().height = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(header);
            // A 20dp top margin centers this dot in the bar's lower 50dp, with its top at 20 + 22
            // = 42dp, so the dots stack at 22, 32 and 42dp. They span 30 to 36dp from the right
            // edge, within the action button's 15 to 55dp, both across and down.
            c1.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, __view.getResources().getDisplayMetrics()));
            c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
            c1.applyTo(header);
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(header);
            c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, __view.getResources().getDisplayMetrics()));
            c2.applyTo(header);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(header);
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, __view.getResources().getDisplayMetrics()));
            c3.applyTo(header);
            {
                ((RoundRectDrawable)target.getBackground()).setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, __view.getResources().getDisplayMetrics()));
            }
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0xffffffff);
            }
        } catch (Throwable e) {
        }
        try {
            // The list, with a LinearLayoutManager that uses the activity as its Context and the
            // default vertical orientation. Its adapter is set before it is added to the root.
            RecyclerView target = new RecyclerView(root.getContext());
            target.setLayoutManager(new LinearLayoutManager(getActivity()));
            target.setAdapter(new HomeAdapter());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            root.addView(target);
            recyclerView = target;
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(root);
            // The list's top is tied to the bar's bottom; if header is null, this line throws
            // after the list is already in the root and stored in recyclerView, leaving it without
            // these constraints.
            c.connect(target.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c.applyTo(root);
            target.getLayoutParams().height = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(root);
            c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c1.applyTo(root);
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(root);
            c2.connect(target.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, __view.getResources().getDisplayMetrics()));
            c2.applyTo(root);
            // Width and height 0 with both pairs of edges tied make the list fill the space from
            // the bar down to the root's bottom, inset 15dp on each side.
            target.getLayoutParams().width = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(root);
            c3.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, __view.getResources().getDisplayMetrics()));
            c3.applyTo(root);
            {
                ((RoundRectDrawable)target.getBackground()).setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            }
            {
                ((RoundRectDrawable)target.getBackground()).setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            }
            {
                ((RoundRectDrawable)target.getBackground()).setStrokeColor(0xffffffff);
            }
            {
                ((RoundRectDrawable)target.getBackground()).setStrokeColor(0xff000000);
            }
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0);
            }
        } catch (Throwable e) {
        }
        try {
            // The red button, 120dp above the root's bottom and 65dp from its right edge.
            Button target = new Button(root.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            root.addView(target);
            footerButton = target;
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(root);
            c.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, __view.getResources().getDisplayMetrics()));
            c.applyTo(root);
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(root);
            c1.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, __view.getResources().getDisplayMetrics()));
            c1.applyTo(root);
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(root);
            // A 60dp square whose 30dp corner radius is half its side, so it draws as a red circle
            // with a 1.5dp white ring at alpha 0xaa. The stroke width stays a float, so at density
            // 2.0 it is exactly 3 px.
            c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, __view.getResources().getDisplayMetrics()));
            c2.applyTo(root);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(root);
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, __view.getResources().getDisplayMetrics()));
            c3.applyTo(root);
            {
                ((RoundRectDrawable)target.getBackground()).setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, __view.getResources().getDisplayMetrics()));
            }
            {
                ((RoundRectDrawable)target.getBackground()).setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, __view.getResources().getDisplayMetrics()));
            }
            {
                ((RoundRectDrawable)target.getBackground()).setStrokeColor(0xaaffffff);
            }
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0xffff0000);
            }
            {
                 App.echo("");
                 target.setText("");
            }
            {
                target.setTextColor(0xffffffff);
            }
            {
                target.setGravity(Gravity.CENTER);
            }
            {
                target.setTypeface(Typeface.DEFAULT);
            }
            {
                target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
            }
        } catch (Throwable e) {
        }
        // The overlay that holds the plus sign. It is assigned only at the end of its block, so it
        // stays null if any step there throws, and the plus-sign block then fails too.
        ConstraintLayout floatingLayout = null;
        try {
            ConstraintLayout target = new ConstraintLayout(root.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            root.addView(target);
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(root);
            // Uses the same bottom 120dp, right 65dp and 60dp size as the red button, so this
            // layout covers it exactly.
            c.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, __view.getResources().getDisplayMetrics()));
            c.applyTo(root);
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(root);
            c1.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, __view.getResources().getDisplayMetrics()));
            c1.applyTo(root);
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(root);
            c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, __view.getResources().getDisplayMetrics()));
            c2.applyTo(root);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(root);
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, __view.getResources().getDisplayMetrics()));
            c3.applyTo(root);
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0);
            }
            {
                // ViewCompat.setElevation takes pixels, so this is 100 px at any density. Where
                // elevation is supported, the higher z draws the overlay and its bars above the
                // red button that shares its bounds.
                ViewCompat.setElevation(target, 100f);
            }
            floatingLayout = target;
        } catch (Throwable e) {
        }
        // Two crossing bars inside the floating layout.
        try {
            // The horizontal bar has its own try, so a failure there still lets the vertical bar
            // be built; the outer try catches failures of the vertical bar and a null
            // floatingLayout.
            try {
                ConstraintLayout target = new ConstraintLayout(floatingLayout.getContext());
                target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                target.setId(ViewCompat.generateViewId());
                floatingLayout.addView(target);
                {
                    {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                        target.setBackgroundDrawable(gd);}
                }
                // Width 0 with left and right tied to the overlay, and later top and bottom too,
                // centers the bar on both axes once its fixed size is set.
                target.getLayoutParams().width = 0;
                ConstraintSet c = new ConstraintSet();
                c.clone(floatingLayout);
                c.connect(target.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
                c.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
                c.applyTo(floatingLayout);
                target.getLayoutParams().height = 0;
                ConstraintSet c1 = new ConstraintSet();
                c1.clone(floatingLayout);
                c1.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
                c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
                c1.applyTo(floatingLayout);
                target.getLayoutParams().width = 0;
                ConstraintSet c2 = new ConstraintSet();
                c2.clone(floatingLayout);
                // At 30 by 4dp this is the plus sign's horizontal stroke, centered in the 60dp
                // overlay: 15dp from each side and 28dp from the top.
                c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, __view.getResources().getDisplayMetrics()));
                c2.applyTo(floatingLayout);
                target.getLayoutParams().height = 0;
                ConstraintSet c3 = new ConstraintSet();
                c3.clone(floatingLayout);
                c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, __view.getResources().getDisplayMetrics()));
                c3.applyTo(floatingLayout);
                {
                    ((RoundRectDrawable)target.getBackground()).setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, __view.getResources().getDisplayMetrics()));
                }
                {
                    ((RoundRectDrawable)target.getBackground()).setFillColor(0xddffffff);
                }
            } catch (Throwable e) {
            }
            // The vertical bar, centered the same way as the horizontal one but with width and
            // height swapped.
            ConstraintLayout target = new ConstraintLayout(floatingLayout.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            floatingLayout.addView(target);
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            target.getLayoutParams().width = 0;
            ConstraintSet c = new ConstraintSet();
            c.clone(floatingLayout);
            c.connect(target.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
            c.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
            c.applyTo(floatingLayout);
            target.getLayoutParams().height = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(floatingLayout);
            c1.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
            c1.applyTo(floatingLayout);
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(floatingLayout);
            // At 4dp wide by 30dp tall it crosses the horizontal bar at the overlay's center; both
            // bars are white at alpha 0xdd.
            c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, __view.getResources().getDisplayMetrics()));
            c2.applyTo(floatingLayout);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(floatingLayout);
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, __view.getResources().getDisplayMetrics()));
            c3.applyTo(floatingLayout);
            {
                ((RoundRectDrawable)target.getBackground()).setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, __view.getResources().getDisplayMetrics()));
            }
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0xddffffff);
            }
        } catch (Throwable e) {
        }
        try {
            // The bottom panel: transparent, 48dp above the root's bottom edge.
            ConstraintLayout target = new ConstraintLayout(root.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            root.addView(target);
            bottomPanel = target;
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(root);
            c.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, __view.getResources().getDisplayMetrics()));
            c.applyTo(root);
            target.getLayoutParams().width = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(root);
            c1.connect(target.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
            c1.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, 0);
            c1.applyTo(root);
            target.getLayoutParams().width = 0;
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(root);
            // Tying left and right to the parent with a fixed 330dp width centers the panel; on a
            // 411dp-wide screen each side gets (411 − 330) / 2 = 40.5dp.
            c2.constrainWidth(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330, __view.getResources().getDisplayMetrics()));
            c2.applyTo(root);
            target.getLayoutParams().height = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(root);
            c3.constrainHeight(target.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, __view.getResources().getDisplayMetrics()));
            c3.applyTo(root);
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0);
            }
        } catch (Throwable e) {
        }
        try {
            // The side panel, the last child added to the root.
            ConstraintLayout target = new ConstraintLayout(root.getContext());
            target.setLayoutParams(new  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            target.setId(ViewCompat.generateViewId());
            root.addView(target);
            sidePanel = target;
            {
                {RoundRectDrawable gd = new RoundRectDrawable(0, 0, 0, 0);

                    target.setBackgroundDrawable(gd);}
            }
            ConstraintSet c = new ConstraintSet();
            c.clone(root);
            c.connect(target.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c.applyTo(root);
            target.getLayoutParams().height = 0;
            ConstraintSet c1 = new ConstraintSet();
            c1.clone(root);
            c1.connect(target.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c1.applyTo(root);
            ConstraintSet c2 = new ConstraintSet();
            c2.clone(root);
            c2.connect(target.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c2.applyTo(root);
            // All four edges tied at 0 margin, with width and height 0, make this panel cover the
            // whole root.
            target.getLayoutParams().width = 0;
            ConstraintSet c3 = new ConstraintSet();
            c3.clone(root);
            c3.connect(target.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, __view.getResources().getDisplayMetrics()));
            c3.applyTo(root);
            {
                ((RoundRectDrawable)target.getBackground()).setFillColor(0);
            }
        } catch (Throwable e) {
        }
        // The root, or null when the first block failed.
        return __view;
    }

    /**
     * Adapter for the list. It reports no items, so the RecyclerView has no rows to create or
     * bind.
     */
    public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports type 0, the first branch of onCreateViewHolder.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 maps to DetailViewHolder, 1 to PlaceholderViewHolder, and any other
            // value to the blank ItemHolder.
            if (viewType == 0) {
                return new DetailViewHolder(parent);
            } else if (viewType == 1) {
                return new PlaceholderViewHolder(parent);
            } else {
                return new ItemHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }
    }

    /**
     * A drawable that fills a rounded rectangle with fillColor. When strokeWidth is above 0 it
     * also outlines it with strokeColor, inset so the outline stays within the bounds. The setters
     * only store values, so a change shows the next time draw runs.
     */
    protected class RoundRectDrawable extends Drawable {

        /**
         * Field initializers run before this body, so paint already exists although it is declared
         * below. The stroke width is copied onto paint here because draw never sets it;
         * anti-aliasing smooths the curved corners.
         */
        public RoundRectDrawable(int fillColor, int strokeColor, float strokeWidth, float cornerRadius) {
            paint.setStrokeWidth(strokeWidth);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.cornerRadius = cornerRadius;
        }

        /**
         * Updates both paint and the field, since draw uses the field for the inset and paint for
         * the stroke thickness.
         */
        public void setStrokeWidth(float strokeWidth) {
            paint.setStrokeWidth(strokeWidth);
            this.strokeWidth = strokeWidth;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
        }
        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }
        /**
         * One Paint serves both passes in draw, which sets its color and style before each.
         */
        private Paint paint = new Paint();
        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private float cornerRadius;
        @Override
        public void draw(Canvas canvas) {

            // The box is inset by half the stroke width on every side, so a stroke centered on its
            // edge stays inside the bounds. With bounds of 0 to 120 px and a 3 px stroke, the box
            // runs from 1.5 to 118.5 and the stroke covers 0 to 120.
            RectF box = new RectF(getBounds());
            box.left += strokeWidth/2;
            box.right  -= strokeWidth/2;
            box.top += strokeWidth/2;
            box.bottom -= strokeWidth/2;
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(box,cornerRadius,cornerRadius,paint);
            // With a zero or negative stroke width only the fill is drawn, and the stroke color is
            // not used.
            if (strokeWidth<=0) {
                return;
            }
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(box,cornerRadius,cornerRadius,paint);
        }

        @Override
        protected boolean onLevelChange(int level) {
            // Any level change requests a redraw and reports that the look changed.
            invalidateSelf();
            return true;
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            // Reported as translucent, since the fill and stroke colors can carry alpha.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Holder used for view types other than 0 and 1, wrapping an empty View.
     */
    public class ItemHolder extends RecyclerView.ViewHolder
    {
        public ItemHolder(ViewGroup parent)
        {
            // The View is built with the parent's context but not added to it; the RecyclerView
            // attaches holder views itself.
            super(new View(parent.getContext()));
        }
    }

}
