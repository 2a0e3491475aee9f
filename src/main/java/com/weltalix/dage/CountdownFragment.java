/*
 * Builds a horizontally swipeable strip of pages, one per event, on top of the panel view that the
 * superclass creates. onCreateView sizes the strip from the container and wires the action button
 * to cycle the colour of the page in view. It gives every page one shared drag-and-snap touch
 * listener, moves the strip to the page whose uuid matches model, and starts a five-second refresh
 * loop. scheduleRefresh reposts itself through refreshHandler until onDestroyView clears that
 * handler, and tapping the content layer removes the fragment.
 */
package com.weltalix.dage;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class CountdownFragment extends PanelFragment {

    /**
     * One holder per page, in the same order as the Event indices; both the colour button and the
     * periodic refresh walk this list to repaint the pages.
     */
    protected ArrayList<EventItemHolder> items = new ArrayList<EventItemHolder>();
    protected Event model;
    /**
     * Built without a Looper argument, so its posts run on the thread that created the fragment.
     */
    private final Handler refreshHandler = new Handler();

    // The framework makes fragments again through this one; with no event, the first page opens.
    public CountdownFragment(){
        super();
    }

    /**
     * Keeps the event as model so onCreateView can move the strip to that event's page.
     */
    public CountdownFragment(Event event){
        super();
        model = event;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = super.onCreateView(inflater, container, savedInstanceState);
        //keep the banner below the system window inset
        ViewCompat.setOnApplyWindowInsetsListener(v, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Copies the current constraints, changes only the banner's top margin to the
                // system window inset, and applies them back; the consumed insets are returned so
                // they are not passed on to child views.
                ConstraintSet localConstraintSet = new ConstraintSet();
                ConstraintLayout layout = (ConstraintLayout)v;
                localConstraintSet.clone(layout);
                localConstraintSet.connect(bannerLayout.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP,  insets.getSystemWindowInsetTop());
                localConstraintSet.applyTo(layout);
                return insets.consumeSystemWindowInsets();
            }
        });
        //assemble banners into strip
        final int pageWidth = container.getRight() - container.getLeft();
        // Every later position is a multiple of these two sizes: with a 1080-pixel-wide container,
        // page 2 sits at x 2160 and the strip is 1080 times the event count wide.
        final int pageHeight = container.getBottom() - container.getTop();
        App.logFormatted("%d %d", pageWidth, pageHeight);
        final FrameLayout strip = new FrameLayout(contentLayout.getContext());
        FrameLayout.LayoutParams frameStripParams = new FrameLayout.LayoutParams(Event.count()*pageWidth, pageHeight);
        strip.setLayoutParams(frameStripParams);
        contentLayout.addView(strip);
        // Raises the strip above its siblings in contentLayout so it is drawn over them.
        ViewCompat.setElevation(strip, 100.0F);
        //assemble pages inside strip
        strip.setX(0);
        actionButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The strip's x in whole pages: x -2160 with width 1080 gives page 2. The cast
                // truncates toward zero, so mid-animation at -1620 it gives page 1.
                int offset = (int)(-strip.getX() / pageWidth);
                if(offset >=0 && offset < Event.count()){
                    int colorId = Event.getEvent(offset).getColorId();
                    // Colour ids cycle 0 to 4 and wrap from 4 back to 0.
                    if(++colorId >= 5){
                        colorId = 0;
                    }
                    Event.getEvent(offset).setColorId(colorId);
                    for(int i=0;i<items.size();++i){
                        items.get(i).refresh();//refresh color;
                    }
                }
            }
        });
        // downX and downTranslation hold the finger's raw x and the strip's x at touch-down; every
        // move and release is measured against them. Returning true consumes every event on the
        // page.
        final View.OnTouchListener touchListener = new View.OnTouchListener(){
            private int downX = 0;
            private float downTranslation = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View movable = strip;
                final int X = (int)event.getRawX();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        downTranslation = movable.getX();
                        downX = X;
                        break;
                    case MotionEvent.ACTION_UP:
                        //animate to specific position
                        float targetTranslation = movable.getX();
                        // offset is the strip's x in page units and is negative. A drag of more
                        // than 15% of a page snaps to the next page; for example, with width 1000,
                        // down at -1000 and release at -1200, the drag is -200, below -150, so
                        // floor(-1.2) = -2 and the target is -2000.
                        float offset = targetTranslation / pageWidth;
                        if((movable.getX() - downTranslation) < -0.15 * pageWidth){//left
                            offset = (float)(Math.floor(offset));
                            targetTranslation = offset * pageWidth;
                        }
                        else if((movable.getX() - downTranslation) > 0.15 * pageWidth){//right
                            offset = (float)(Math.ceil(offset));
                            targetTranslation = offset * pageWidth;
                        }
                        else{//back to the start position
                            targetTranslation = downTranslation;
                        }
                        // Keeps the target between the last page, -(count-1) pages, and the first
                        // page at 0.
                        if(targetTranslation < -pageWidth*(Event.count()-1)){
                            targetTranslation = -pageWidth*(Event.count()-1);
                        }
                        else if (targetTranslation > 0){
                            targetTranslation = 0;
                        }
                        // Animates through setX over 200 ms.
                        ObjectAnimator animation = ObjectAnimator.ofFloat(movable, "X", targetTranslation);
                        animation.setDuration(200);
                        animation.start();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen x is used because the touched page moves with the strip, so
                        // its local coordinates would shift under the finger.
                        movable.setX(downTranslation + X - downX);
                        break;
                }
                return true;
            }
        };
        for(int i=0;i<Event.count();++i) {
            final FrameLayout f = new FrameLayout(strip.getContext());
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(pageWidth, pageHeight);
            f.setLayoutParams(frameParams);
            // Page i sits i page widths from the strip's left edge.
            f.setX(i*pageWidth);
            f.setY(0);
            strip.addView(f);

            EventItemHolder h = new EventItemHolder(f, Event.getEvent(i));
            f.addView(h.itemView);
            items.add(h);
            h.contentLayout.setOnTouchListener(touchListener);

            //restore position
            try {
                // When model or its uuid is null, the exception is swallowed here and the strip
                // keeps x 0.
                if (Event.getEvent(i).uuid.equals(model.uuid)) {
                    strip.setX(-pageWidth * i);
                }
            }
            catch (Throwable e) {}
        }

        //fade in
        contentLayout.setAlpha(0);
        ObjectAnimator animation = ObjectAnimator.ofFloat(contentLayout, "alpha", 1);
        animation.setDuration(300);//milliseconds
        animation.start();

        // Removing the fragment leads to onDestroyView, which stops the refresh loop.
        contentLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(CountdownFragment.this);
                transaction.commit();
            }
        });

        scheduleRefresh();

        return v;
    }

    /**
     * Posts a run 5000 ms ahead that refreshes each holder and then calls this method again. An
     * exception during a refresh is swallowed before the repost, so it ends the chain.
     */
    public void scheduleRefresh(){
        final Runnable refresh = new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < items.size(); ++i) {
                        items.get(i).refresh();
                    }
                    scheduleRefresh();
                }
                catch(Throwable e){}
            }
        };
        refreshHandler.postDelayed(refresh, 1000 * 5);
    }

    @Override
    public void onDestroyView(){
        // A null token removes every pending refresh, so none runs against a destroyed view.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

}
