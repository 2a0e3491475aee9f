/*
 * Shows the home list of events. A RecyclerView adapter gives one row per event plus one taller
 * trailing row, and the screen adds swipe actions, an about button and a footer button that starts
 * a new event from a date picker. Rows are read live from Event. A Handler loop re-binds visible
 * rows every 2.5 seconds and re-checks the empty state, and onDestroyView cancels that loop.
 * Picking a date writes the chosen day into PreferenceStore keys, the same keys showDatePicker
 * reset first, and then asks MainActivity to create the item.
 */
package com.weltalix.dage;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import toolkit.core.base.PreferenceStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.List;

public class DayListFragment extends HomeFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Created with the looper of the constructing thread, so posted refreshes run on that thread.
     * onDestroyView clears every callback posted to it.
     */
    private final Handler refreshHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // HomeFragment's onCreateView supplies recyclerView, the buttons, container, bottomPanel
        // and sidePanel that are used below.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Apply the system window insets as top and bottom margins.
        ViewCompat.setOnApplyWindowInsetsListener(
                rootView,
                new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        App.logFormatted("b %d", insets.getSystemWindowInsetBottom());
                        App.logFormatted("t %d", insets.getSystemWindowInsetTop());
                        ConstraintSet cs = new ConstraintSet();
                        // The listener casts the root to ConstraintLayout, so the inherited root
                        // must be one; any other type would throw here.
                        ConstraintLayout cl = (ConstraintLayout) v;
                        cs.clone(cl);
                        // The field is qualified because the onCreateView parameter named
                        // container shadows it. The top margin takes getSystemWindowInsetTop() and the bottom
                        // margin of bottomPanel takes getSystemWindowInsetBottom().
                        cs.connect(DayListFragment.this.container.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, insets.getSystemWindowInsetTop());
                        cs.connect(bottomPanel.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, insets.getSystemWindowInsetBottom());
                        cs.applyTo(cl);
                        // Consuming the insets stops them from being dispatched further to child
                        // views, so the margins are applied only once, here.
                        return insets.consumeSystemWindowInsets();
                    }
                }
        );

        recyclerView.setAdapter(new DayAdapter());

        // ItemTouchHelper turns swipe gestures on list rows into calls on SwipeActionCallback,
        // which is built with the host activity.
        final SwipeActionCallback callback = new SwipeActionCallback(getActivity());
        (new ItemTouchHelper(callback)).attachToRecyclerView(recyclerView);

        // Navigation goes through MainActivity. Under any other host activity, or when detached,
        // the click does nothing.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (!(activity instanceof MainActivity)) {
                    return;
                }

                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.showAbout();
            }
        });

        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Starts the 2.5-second refresh loop. Each view creation posts one loop, and onDestroyView
        // removes it.
        scheduleRefresh();

        // The banner is added to bottomPanel only when App.isSessionExpired() is true. Any failure
        // while building or loading it is swallowed so that the list still appears.
        try {
            if (App.isSessionExpired()) {
                AdView adView = new AdView(getContext());
                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                adView.setAdSize(AdSize.d);
                bottomPanel.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Throwable e) {
        }

        // Checks the empty state once immediately instead of waiting for the first refresh tick.
        refreshDayFragments();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears the pending title and hour/minute, stores today as the default date, and opens the
     * picker on today. A confirmed choice arrives in onDateSet. Cancelling only logs, leaving
     * today's date in the stored keys.
     */
    public void showDatePicker() {
        try {
            PreferenceStore.put("select-title", null);
            PreferenceStore.put("select-h", 0);
            PreferenceStore.put("select-m", 0);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            PreferenceStore.put("select-yy", year);
            // Calendar months run from 0 to 11, so one is added before storing; for example,
            // January is 0 in Calendar and is stored as 1.
            PreferenceStore.put("select-mm", month + 1);
            PreferenceStore.put("select-dd", day);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            dialog.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            App.log("Cancel");
                        }
                    }
            );
            dialog.show();
        } catch (Throwable e) {
        }
    }

    private class DayAdapter extends HomeAdapter {
        private DayAdapter() {
        }

        @Override
        public int getItemCount() {
            // One row per event plus one trailing row, so with zero events the list still holds a
            // single item.
            return Event.count() + 1;
        }

        /**
         * Fills one event row. It returns early, leaving the holder untouched, when Event.getEvent
         * gives null. The refresh loop also calls it directly on holders that are already bound,
         * so it must tolerate repeated calls; each call replaces the click listener.
         */
        public void bindDayViewHolder(final DetailViewHolder holder, int position) {
            final Event event = Event.getEvent(position);
            if (event == null) {
                return;
            }

            holder.uuid = event.uuid;
            // Rotating the label by -90 degrees makes it read vertically, from bottom to top.
            holder.passedView.setRotation(-90);
            String ts = event.isFuture() ? "Remain" : "Passed";
            App.echo(ts);
            holder.passedView.setText(ts);
            holder.titleView.setText(event.name);
            // An empty name falls back to the event's formatted date, so the title is never blank.
            if (event.name.length() <= 0) { holder.titleView.setText(event.formatDate()); }
            holder.daysView.setText(String.valueOf(event.daysSince()));
            holder.hoursView.setText(String.valueOf(event.hoursPart()));
            holder.minutesView.setText(String.valueOf(event.minutesPart()));

            try {
                // The card background is expected to be DetailViewHolder's RoundRectDrawable. If
                // it is not, the cast throws and only the color update is skipped. invalidateSelf
                // requests a redraw with the new fill.
                DetailViewHolder.RoundRectDrawable rc = (DetailViewHolder.RoundRectDrawable)(holder.cardLayout.getBackground());
                rc.setFillColor(event.getColor());
                rc.invalidateSelf();
            } catch (Throwable e) {
            }

            // The listener captures this event, so each re-bind keeps the tap pointing at the
            // event now in that position.
            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentActivity activity = getActivity();
                            if (!(activity instanceof MainActivity)) {
                                return;
                            }

                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.showDetail(event);
                        }
                    }
            );
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below Event.count() are event rows of type 0, and the final position is
            // type 1. For example, with 3 events, positions 0 to 2 are type 0 and position 3 is
            // type 1.
            if (position < Event.count()) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);

            if (viewType != 1) {
                // Every type other than 1 is 76 dp tall and the trailing row is 200 dp; at density
                // 2.0 that is 152 px and 400 px.
                vh.itemView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, parent.getResources().getDisplayMetrics());
            } else {
                vh.itemView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, parent.getResources().getDisplayMetrics());
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base adapter binds first. Only DetailViewHolder instances then get event data,
            // so other holders keep just the base binding.
            super.onBindViewHolder(holder, position);

            if (holder instanceof DetailViewHolder) {
                bindDayViewHolder((DetailViewHolder) holder, position);
            }
        }
    }

    /**
     * Removes every EmptyEventFragment from the child manager, then adds a new one to sidePanel
     * only when there are no events. With zero events, each call, including every refresh tick,
     * swaps the panel for a fresh instance.
     */
    public void refreshDayFragments() {
        try {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            for(int i = 0; i < fragmentList.size(); i++) {
                Fragment f  = fragmentList.get(i);
                if (! (f instanceof EmptyEventFragment)) {
                    continue;
                }
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.remove(f);
                fragmentTransaction.commit();
            }
        } catch (Throwable e) {
        }
        if (Event.count() <= 0) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(sidePanel.getId(), new EmptyEventFragment());
            fragmentTransaction.commit();
        }
    }

    // Re-binds the visible items every 2.5 seconds and reschedules itself.
    public void scheduleRefresh() {
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshDayFragments();
                    // Only positions below Event.count() are re-bound, which skips the trailing
                    // row. Positions off screen have no holder and are skipped.
                    for(int i = 0; i < Event.count(); i++) {
                        try {
                            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
                            if (vh == null) {
                                continue;
                            }
                            if (! (vh instanceof DetailViewHolder)) {
                                continue;
                            }
                            ((DayAdapter)recyclerView.getAdapter()).bindDayViewHolder((DetailViewHolder)vh , i);
                        } catch (Throwable e) {
                        }
                    }
                } catch (Throwable e) {
                }
                // The next run is posted outside the try blocks, so an exception in one pass does
                // not end the loop.
                scheduleRefresh();
            }
        }, 2500);
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback, which stops the loop from touching views
        // after they are destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        App.log(String.format("%d %d %d", year, month, dayOfMonth));
        PreferenceStore.put("select-yy", year);
        PreferenceStore.put("select-mm", month + 1);
        PreferenceStore.put("select-dd", dayOfMonth);
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainActivity)) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.newItem();
    }
}
