/*
 * Drives MainActivity's overlay fragments under Robolectric with a paused main looper: the
 * countdown pager opened from a list row, the about panel with its legal, rate and share actions,
 * and Back handling across stacked overlays. Time moves only through Screens, so fades, snaps and
 * periodic refreshes happen only when the test advances the clock. Events are created in the
 * static Event store, and nulling Event.events makes the next read fetch them again.
 */
package com.weltalix.dage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    /**
     * Sends a full down, move and up gesture at y = 10 from one base time. It then runs 300 ms of
     * looper time so any snap started on release settles before the caller reads positions.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        Screens.advance(300);
    }

    @Test
    public void countdownPagerOpensOnTappedEventSnapsAndCyclesColour() {
        // The first start sets the agreement flag and brings the app up. The three events made
        // afterwards are read back by the second start, whose list then shows them.
        Screens.startAgreed();
        for (String name : new String[] {"One", "Two", "Three"}) {
            Event.createEvent().setName(name);
        }
        MainActivity activity = Screens.startAgreed();
        // Letting 2.5 s of delayed work run ensures the rows are bound before one is clicked.
        Screens.advance(2500);
        Screens.row(activity, 1).itemView.performClick();
        Screens.idle();

        CountdownFragment pager = Screens.overlay(activity, CountdownFragment.class);
        assertEquals(3, pager.items.size());
        // The card holders sit two levels inside one FrameLayout strip that holds three pages side
        // by side, so one page is a third of the strip's width.
        FrameLayout strip = (FrameLayout) pager.items.get(0).itemView.getParent().getParent();
        int page = strip.getWidth() / 3;
        assertTrue(page > 0);
        // Tapping row 1 opens the pager with the strip shifted left by one page, so the middle
        // card shows that event. For example, a 3000 px strip gives a page of 1000 and x = -1000.
        assertEquals(-page, strip.getX(), 0.5f);
        EventItemHolder shown = pager.items.get(1);
        assertEquals("Two", shown.titleView.getText().toString());
        assertEquals(String.valueOf(Event.getEvent(1).daysSince()), shown.daysValue.getText().toString());

        // The pager isn't told about the rename, so the new title must come from its own periodic
        // refresh within 5 s.
        Event.getEvent(1).setName("Renamed");
        Screens.advance(5000);
        assertEquals("Renamed", shown.titleView.getText().toString());

        View card = shown.contentLayout;
        // A drag of 10% of a page snaps back; 20% moves one page. With a page of 1000, dragging
        // 200 px left takes x from -1000 to -2000. Dragging left again on the last page stays at
        // -2000, and dragging right returns to -1000.
        drag(card, 500, 500 - page * 0.10f);
        assertEquals(-page, strip.getX(), 0.5f);
        drag(card, 500, 500 - page * 0.20f);
        assertEquals(-2 * page, strip.getX(), 0.5f);
        drag(card, 500, 500 - page * 0.20f);
        assertEquals(-2 * page, strip.getX(), 0.5f);
        drag(card, 100, 100 + page * 0.20f);
        assertEquals(-page, strip.getX(), 0.5f);

        // Each press of the action button moves the shown event to the next of five colours,
        // wrapping at 5. After five presses it is back at the start, and the colour read after the
        // store reloads equals the starting one.
        int colour = Event.getEvent(1).getColorId();
        for (int i = 1; i <= 5; i++) {
            pager.actionButton.performClick();
            assertEquals((colour + i) % 5, Event.getEvent(1).getColorId());
        }
        Event.events = null;
        assertEquals(colour, Event.getEvent(1).getColorId());

        // Tapping the background closes the pager. No runnables posted by its inner classes may
        // stay queued, so its refresh loop ends with it.
        pager.contentLayout.performClick();
        Screens.idle();
        assertNull(Screens.overlay(activity, CountdownFragment.class));
        assertEquals(0, Screens.pending(CountdownFragment.class));

        // After recreate, the fragment manager holds only the list fragment, so the detail overlay
        // is not restored in the new activity.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().showDetail(Event.getEvent(1));
        Screens.idle();
        screen.recreate();
        Screens.idle();
        assertEquals(List.of(screen.get().listFragment), screen.get().getSupportFragmentManager().getFragments());
    }

    @Test
    public void aboutMenuOpensLegalShareAndRate() {
        MainActivity activity = Screens.startAgreed();
        // The list's action button opens the about panel.
        activity.listFragment.actionButton.performClick();
        Screens.idle();
        AboutFragment about = Screens.overlay(activity, AboutFragment.class);
        assertEquals("\u00a9 2015-2020 Sam Example", about.copyrightText.getText().toString());
        assertTrue(about.footerText.getText().toString().startsWith("v3.0.0"));

        // Terms opens the legal asset page in InfoViewActivity.
        about.termsButton.performClick();
        Intent legal = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoViewActivity.class.getName(), legal.getComponent().getClassName());
        assertEquals("file:///android_asset/legal/index.html", legal.getStringExtra("uri"));

        // Rate first shows a confirmation dialog. Only its positive button starts the ACTION_VIEW
        // store intent for this package.
        about.rateButton.performClick();
        AlertDialog rate = (AlertDialog) Screens.dialog();
        assertEquals("Like this app?", ((TextView) rate.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.weltalix.dage"), market.getData());

        // Share wraps a text send in a chooser, and afterwards the panel has closed itself.
        about.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Day Day Count", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Day Day Count\nMake Everyday Count."));
        Screens.idle();
        assertNull(Screens.overlay(activity, AboutFragment.class));

        // The panel's background and its icon each close it as well.
        activity.showAbout();
        Screens.idle();
        Screens.overlay(activity, AboutFragment.class).contentLayout.performClick();
        Screens.idle();
        assertNull(Screens.overlay(activity, AboutFragment.class));
        activity.showAbout();
        Screens.idle();
        Screens.overlay(activity, AboutFragment.class).iconButton.performClick();
        Screens.idle();
        assertNull(Screens.overlay(activity, AboutFragment.class));
    }

    @Test
    public void backRemovesTheTopmostOverlayThenLeaves() {
        MainActivity activity = Screens.startAgreed();
        activity.newItem();
        activity.showAbout();
        Screens.idle();

        // Back removes only the most recently added overlay: the about panel first, then the
        // new-event editor. Once the editor is gone, one event is stored.
        activity.onBackPressed();
        Screens.idle();
        assertNull(Screens.overlay(activity, AboutFragment.class));
        assertNotNull(Screens.overlay(activity, EventEditFragment.class));

        activity.onBackPressed();
        Screens.idle();
        assertNull(Screens.overlay(activity, EventEditFragment.class));
        assertEquals(1, Event.count());

        // With the pager dismissed, that Back stays in the app. The next Back, with nothing
        // overlaid, finishes the activity.
        activity.showDetail(Event.getEvent(0));
        Screens.idle();
        activity.onBackPressed();
        Screens.idle();
        assertNull(Screens.overlay(activity, CountdownFragment.class));
        assertTrue(!activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
