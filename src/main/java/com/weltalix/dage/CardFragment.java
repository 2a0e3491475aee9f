/*
 * Builds a full-screen card entirely in code: a dimmed backdrop, a 100dp top band with a large
 * header and a smaller subtitle, a scrolling list, and a centred button near the bottom. The views
 * are exposed through protected fields, so subclasses fill them in after calling this
 * onCreateView. Each view is made in its own try block, so an exception in one is swallowed and
 * the method moves on, but later blocks read views that earlier blocks set. Backgrounds come from
 * the nested rounded-rectangle drawable, and typefaces come from a static asset cache shared by
 * all instances.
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

public class CardFragment extends Fragment {

	/**
	 * Loaded typefaces keyed by asset path, shared by every instance for the life of the process;
	 * Hashtable synchronizes each get and put.
	 */
	private static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

	/**
	 * Set by onCreateView; each stays null if its block throws before assigning it, so subclasses
	 * read them only after calling the base onCreateView.
	 */
	protected RecyclerView recyclerView;
	protected TextView headerView;
	protected TextView subtitleView;
	protected Button finishButton;

	/**
	 * Returns the cached typeface for a path, or loads and caches it. A load that throws returns
	 * null without caching anything, so the next call for that path tries the asset again.
	 */
	private static Typeface loadTypeface(String path, Context context) {
		Typeface ret = typefaceCache.get(path);
		if (ret != null) {
			return ret;
		}
		try {
			ret = Typeface.createFromAsset(context.getAssets(), path);
		} catch (Throwable th) {
			return null;
		}
		typefaceCache.put(path, ret);
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		ConstraintLayout rootLayout = null;
		ConstraintLayout hostLayout = null;
		TextView header;

		ConstraintSet constraintSet;
		try {
			rootLayout = new ConstraintLayout(viewGroup.getContext());
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the root fills whatever container
			// the fragment is placed in.
			rootLayout.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
		} catch (Throwable th) {
			// With no root, every later block throws at its first use of rootLayout and the method
			// returns null.
			rootLayout = null;
		}
		try {
			rootLayout.setId(ViewCompat.generateViewId());
		} catch (Throwable th) {
		}
		try {
			// Dimmed backdrop; it hosts the header views only until the content layout below exists
			hostLayout = new ConstraintLayout(rootLayout.getContext());
			hostLayout.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
			hostLayout.setId(ViewCompat.generateViewId());
			rootLayout.addView(hostLayout);
			RoundRectDrawable virtGuideBackgroundDrawable = new RoundRectDrawable(0, 0, 0f, 0f);
			hostLayout.setBackgroundDrawable(virtGuideBackgroundDrawable);
			// Each constraint is added by cloning the root's current constraints, adding one
			// connection and applying the set back, so earlier connections survive. Side numbers
			// are ConstraintSet's LEFT 1, RIGHT 2, TOP 3, BOTTOM 4, and target id 0 is PARENT_ID;
			// this block pins the backdrop to all four parent edges with 0dp margins.
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(hostLayout.getId(), 3, 0, 3,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			// A size of 0 means match-constraints. Setting it on the layout params before the next
			// clone makes that clone, and so the applied set, carry it, which stretches the view
			// between its anchors.
			hostLayout.getLayoutParams().height = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(hostLayout.getId(), 4, 0, 4,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(hostLayout.getId(), 1, 0, 1,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			hostLayout.getLayoutParams().width = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(hostLayout.getId(), 2, 0, 2,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);

			// Black at alpha 0xCC, 204 of 255 or 80% opaque. The drawable reads its fill only when
			// drawing, so setting it after layout is enough.
			virtGuideBackgroundDrawable.setFillColor(0xCC000000);
		} catch (Throwable th) {
			// A failure here leaves no host; the next block can still supply one.
			hostLayout = null;
		}
		try {
			// Top band pinned to the parent's top, left and right with 0dp margins;
			// constrainHeight below overrides the 0 height with a fixed 100dp. Its transparent
			// fill lets the backdrop show through.
			ConstraintLayout contentLayout = new ConstraintLayout(rootLayout.getContext());
			contentLayout.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
			contentLayout.setId(ViewCompat.generateViewId());
			rootLayout.addView(contentLayout);
			RoundRectDrawable collectionBackgroundDrawable = new RoundRectDrawable(0, 0, 0f, 0f);
			contentLayout.setBackgroundDrawable(collectionBackgroundDrawable);
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(contentLayout.getId(), 3, 0, 3,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(contentLayout.getId(), 1, 0, 1,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			contentLayout.getLayoutParams().width = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(contentLayout.getId(), 2, 0, 2,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			contentLayout.getLayoutParams().height = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.constrainHeight(contentLayout.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);

			collectionBackgroundDrawable.setFillColor(0);
			// If this block throws before this line, hostLayout stays the full backdrop, and the
			// header, subtitle and list top anchor to it instead.
			hostLayout = contentLayout;
		} catch (Throwable th) {
		}

		try {
			// Header: 15dp in from the host's left, with top and bottom tied to the host's edges
			// and a fixed 28dp height, so it is centred vertically. In the 100dp band its top sits
			// at (100 - 28) / 2 = 36dp.
			TextView tv = new TextView(hostLayout.getContext());
			header = tv;
			tv.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
			tv.setId(ViewCompat.generateViewId());
			hostLayout.addView(tv);
			// Assigned before styling, so headerView keeps the view even if a later step in this
			// block throws.
			headerView = tv;
			RoundRectDrawable eventBackgroundDrawable = new RoundRectDrawable(0, 0, 0f, 0f);
			tv.setBackgroundDrawable(eventBackgroundDrawable);
			constraintSet = new ConstraintSet();
			constraintSet.clone(hostLayout);
			constraintSet.connect(tv.getId(), 1, 0, 1,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(hostLayout);
			tv.getLayoutParams().height = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(hostLayout);
			constraintSet.connect(tv.getId(), 3, 0, 3,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.connect(tv.getId(), 4, 0, 4, 0);
			constraintSet.applyTo(hostLayout);
			tv.getLayoutParams().height = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(hostLayout);
			constraintSet.constrainHeight(tv.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(hostLayout);

			eventBackgroundDrawable.setFillColor(0);

			tv.setTextColor(0xFFFFFFFF);
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setTypeface(loadTypeface("systemRegular", rootLayout.getContext()));
			// Sizes in sp follow the user's font scale; the subtitle below uses 14sp against the
			// header's 24sp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		} catch (Throwable th) {
			// Only the local is cleared. The subtitle block anchors to header, so it is then
			// abandoned by its own catch.
			header = null;
		}


		try {
			TextView tv = new TextView(hostLayout.getContext());
			tv.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
			tv.setId(ViewCompat.generateViewId());
			hostLayout.addView(tv);
			subtitleView = tv;
			RoundRectDrawable eventBackgroundDrawable = new RoundRectDrawable(0, 0, 0f, 0f);
			tv.setBackgroundDrawable(eventBackgroundDrawable);
			constraintSet = new ConstraintSet();
			constraintSet.clone(hostLayout);
			// Subtitle sits 5dp below the header's bottom edge and 15dp from the host's left, and
			// wraps its content.
			constraintSet.connect(tv.getId(), 3, header.getId(), 4,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(hostLayout);
			constraintSet = new ConstraintSet();
			constraintSet.clone(hostLayout);
			constraintSet.connect(tv.getId(), 1, 0, 1,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(hostLayout);

			eventBackgroundDrawable.setFillColor(0);

			tv.setText(App.echo(""));
			tv.setTextColor(0xFFFFFFFF);
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setTypeface(loadTypeface("systemRegular", rootLayout.getContext()));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} catch (Throwable th) {
		}


		try {
			// List area: its top is at the host's bottom, its bottom 140dp above the root's
			// bottom, and it is 15dp in from each side. Both sizes are 0, so it stretches between
			// those anchors. The base CardAdapter reports no rows until a subclass swaps in its
			// own adapter.
			RecyclerView tv = new RecyclerView(rootLayout.getContext());
			// A default LinearLayoutManager stacks rows vertically.
			tv.setLayoutManager(new LinearLayoutManager(getActivity()));
			tv.setAdapter(new CardAdapter());
			tv.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
			tv.setId(ViewCompat.generateViewId());
			rootLayout.addView(tv);
			recyclerView = tv;
			RoundRectDrawable eventBackgroundDrawable = new RoundRectDrawable(0, 0, 0f, 0f);
			tv.setBackgroundDrawable(eventBackgroundDrawable);
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(tv.getId(), 3, hostLayout.getId(), 4,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			tv.getLayoutParams().height = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(tv.getId(), 4, 0, 4,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(tv.getId(), 1, 0, 1,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			tv.getLayoutParams().width = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(tv.getId(), 2, 0, 2,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);

			eventBackgroundDrawable.setFillColor(0);

		} catch (Throwable th) {
		}

		try {
			// Button: its bottom is 80dp above the root's bottom and it is 50dp tall, so it spans
			// 80 to 130dp from the bottom, 10dp under the list's 140dp margin. Connecting both
			// left and right to the parent with a fixed 180dp width centres it horizontally.
			Button tv = new Button(rootLayout.getContext());
			tv.setLayoutParams(new ConstraintLayout.LayoutParams(-2, -2));
			tv.setId(ViewCompat.generateViewId());
			rootLayout.addView(tv);
			finishButton = tv;
			RoundRectDrawable eventBackgroundDrawable = new RoundRectDrawable(0, 0, 0f, 0f);
			tv.setBackgroundDrawable(eventBackgroundDrawable);
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(tv.getId(), 4, 0, 4,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			tv.getLayoutParams().width = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.connect(tv.getId(), 1, 0, 1, 0);
			constraintSet.connect(tv.getId(), 2, 0, 2, 0);
			constraintSet.applyTo(rootLayout);
			tv.getLayoutParams().width = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.constrainWidth(tv.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);
			tv.getLayoutParams().height = 0;
			constraintSet = new ConstraintSet();
			constraintSet.clone(rootLayout);
			constraintSet.constrainHeight(tv.getId(), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, rootLayout.getResources().getDisplayMetrics()));
			constraintSet.applyTo(rootLayout);

			// Fully opaque fill with radius 0 and no stroke, so the button draws as a plain
			// rectangle in place of the platform background.
			eventBackgroundDrawable.setFillColor(0xFF4FA0EE);

			tv.setText(App.echo("Finish"));
			tv.setTextColor(0xFFFFFFFF);
			tv.setTypeface(loadTypeface("JSO.ttf", rootLayout.getContext()));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		} catch (Throwable th) {
		}

		// Null when the root could not be built.
		return rootLayout;
	}

	/**
	 * Base adapter with no rows. getItemCount is 0, so onCreateViewHolder is not reached until a
	 * subclass reports items. Every position reports view type 0, which maps to EventViewHolder;
	 * any other type would get an empty BlankHolder.
	 */
	public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0)
				return new EventViewHolder(parent);
			else
				return new BlankHolder(parent);
		}

		/**
		 * Binds nothing; subclasses override it to fill their holders.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		}

		@Override
		public int getItemCount() {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}
	}

	/**
	 * Wraps an empty plain View, used for any view type other than 0.
	 */
	public class BlankHolder extends RecyclerView.ViewHolder {
		public BlankHolder(ViewGroup parent) {
			super(new View(parent.getContext()));
		}
	}

	/**
	 * Drawable that renders a rounded corners rect that has a solid fill
	 * and a stroke (with its own color and width).
	 */
	protected class RoundRectDrawable extends Drawable {
		/**
		 * Corner radius in pixels, used for both x and y; 0 gives square corners, which every
		 * instance in this file uses.
		 */
		private float radius;
		/**
		 * One Paint serves both passes; draw sets its color and style before each pass, so the
		 * fill pass must not rely on what the stroke pass left.
		 */
		private Paint paint = new Paint();
		private int fillColor, strokeColor;
		private float strokeWidth;

		/**
		 * Only the stroke width goes into the Paint now; colors are applied per pass in draw.
		 * Anti-aliasing smooths curved corners.
		 */
		public RoundRectDrawable(int fillColor, int strokeColor, float strokeWidth, float radius) {
			super();
			paint.setStrokeWidth(strokeWidth);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			this.fillColor = fillColor;
			this.strokeColor = strokeColor;
			this.strokeWidth = strokeWidth;
			this.radius = radius;
		}

		/**
		 * Stores the color only, with no invalidation; it takes effect at the next draw.
		 */
		public void setFillColor(int color) {
			this.fillColor = color;
		}

		@Override
		public void draw(Canvas canvas) {
			// Insets the bounds by half the stroke width so a stroke centred on the box edge stays
			// inside the bounds. With bounds 0 to 100 and stroke 4 the box is 2 to 98, and the
			// stroke covers 0 to 4 and 96 to 100.
			RectF box = new RectF(getBounds());
			box.left += strokeWidth / 2;
			box.right -= strokeWidth / 2;
			box.top += strokeWidth / 2;
			box.bottom -= strokeWidth / 2;

			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(box, this.radius, this.radius, paint);

			// With zero or negative width only the fill is drawn; every instance here has width 0.
			if (this.strokeWidth <= 0)
				return;
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(box, this.radius, this.radius, paint);
		}

		/**
		 * Alpha and color filters are ignored; the fill and stroke colors carry their own alpha.
		 */
		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {

		}

		@Override
		public int getOpacity() {
			// Reported whatever the fill's alpha is, which covers transparent, partly transparent
			// and opaque fills alike.
			return PixelFormat.TRANSLUCENT;
		}

		/**
		 * Level changes only trigger a redraw; returning true tells the framework the drawable's
		 * appearance changed.
		 */
		@Override
		protected boolean onLevelChange(int level) {
			invalidateSelf();
			return true;
		}
	}

}
