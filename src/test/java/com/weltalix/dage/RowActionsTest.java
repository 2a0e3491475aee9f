/*
 * Tests the ItemTouchHelper callback that MainActivity's event list uses, called directly after
 * Screens.touchCallback fetches it. Swiping right opens the editor on that event, swiping left
 * asks before removing, swiping paints a coloured action behind the row, and dragging reorders
 * events and stores the new order. Each test fills the event store first and starts the activity
 * again, so the list shows those events.
 */
package com.weltalix.dage;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import toolkit.core.base.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

    /**
     * Creates the named events after a first start, then starts again so the list is built from
     * them. The 2.5 s of looper time lets delayed work run before rows are read.
     */
    private MainActivity withEvents(String... names) {
        Screens.startAgreed();
        for (String name : names) {
            Event.createEvent().setName(name);
        }
        MainActivity activity = Screens.startAgreed();
        Screens.advance(2500);
        return activity;
    }

    /**
     * Every row must allow dragging up or down and swiping left or right. The helper asserts those
     * flags and returns the callback so the test can call it directly.
     */
    private static ItemTouchHelper.Callback touched(MainActivity activity, RecyclerView.ViewHolder row) {
        ItemTouchHelper.Callback callback = Screens.touchCallback(activity);
        RecyclerView list = activity.listFragment.recyclerView;
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT), callback.getMovementFlags(list, row));
        return callback;
    }

    @Test
    public void swipingRightEditsTheSameEvent() {
        MainActivity activity = withEvents("Old");
        Event event = Event.getEvent(0);
        // From these values the editor puts year 2019 of date 20190302 under select-yy and 15 from
        // time 81500 under select-m.
        event.setDate(20190302);
        event.setTime(81500);
        DetailViewHolder row = Screens.row(activity, 0);
        touched(activity, row).onSwiped(row, ItemTouchHelper.RIGHT);
        Screens.idle();

        EventEditFragment editor = Screens.overlay(activity, EventEditFragment.class);
        assertEquals("Edit Event", editor.headerView.getText().toString());
        assertEquals(2019, PreferenceStore.get("select-yy", 0));
        assertEquals(15, PreferenceStore.get("select-m", 0));
        // The title field shows the old name, and texts ends each TextView's text with '|'.
        assertTrue(Screens.texts(editor.recyclerView).contains("Old|"));
        // The editor saves from this preference value, so writing select-title acts as typing a
        // new title.
        PreferenceStore.put("select-title", "New");
        editor.finishButton.performClick();
        Screens.idle();

        // Saving edits the event in place: the count, uuid and date stay the same and only the
        // name changes.
        assertEquals(1, Event.count());
        assertEquals(event.uuid, Event.getEvent(0).uuid);
        assertEquals("New", Event.getEvent(0).getName());
        assertEquals(20190302, Event.getEvent(0).getDate());
    }

    @Test
    public void swipingLeftAsksBeforeRemoving() {
        MainActivity activity = withEvents("Keep", "Drop");
        DetailViewHolder row = Screens.row(activity, 1);
        ItemTouchHelper.Callback callback = touched(activity, row);

        callback.onSwiped(row, ItemTouchHelper.LEFT);
        AlertDialog dialog = (AlertDialog) Screens.dialog();
        assertEquals("Remove?", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Cancel keeps both events. After idling, the row holder is fetched again before the
        // second swipe.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, Event.count());

        Screens.idle();
        row = Screens.row(activity, 1);
        callback.onSwiped(row, ItemTouchHelper.LEFT);
        dialog = (AlertDialog) Screens.dialog();
        assertEquals("Remove", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Removing leaves "Keep" and event_count reads 1. The adapter still reports 2 items, one
        // more than there are events.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(1, Event.count());
        assertEquals("Keep", Event.getEvent(0).getName());
        assertEquals(1L, PreferenceStore.get("event_count", 0L));
        assertEquals(2, activity.listFragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void swipePaintsTheActionBehindTheRow() {
        MainActivity activity = withEvents("Row");
        DetailViewHolder row = Screens.row(activity, 0);
        ItemTouchHelper.Callback callback = touched(activity, row);
        RecyclerView list = activity.listFragment.recyclerView;
        int width = row.itemView.getWidth();
        // The bitmap is as tall as the row's bottom plus one, so row coordinates can be drawn
        // straight into it. NATIVE graphics mode makes the pixels real.
        Bitmap bitmap = Bitmap.createBitmap(width, row.itemView.getBottom() + 1, Bitmap.Config.ARGB_8888);
        int middle = (row.itemView.getTop() + row.itemView.getBottom()) / 2;

        // Half a width to the left paints red at the right edge and leaves the left side clear.
        // Half a width to the right paints blue at the left edge and leaves the right side clear.
        callback.onChildDraw(new Canvas(bitmap), list, row, -width / 2f, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(0xFFFF0000, bitmap.getPixel(width - 2, row.itemView.getTop() + 2));
        assertEquals(0, bitmap.getPixel(2, middle));
        bitmap.eraseColor(0);
        callback.onChildDraw(new Canvas(bitmap), list, row, width / 2f, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(0xFF0000FF, bitmap.getPixel(2, row.itemView.getTop() + 2));
        assertEquals(0, bitmap.getPixel(width - 2, middle));
    }

    @Test
    public void draggingARowMovesAndStoresTheEvent() {
        MainActivity activity = withEvents("A", "B", "C");
        RecyclerView list = activity.listFragment.recyclerView;
        DetailViewHolder first = Screens.row(activity, 0);
        ItemTouchHelper.Callback callback = touched(activity, first);

        // Moving row 0 onto row 2 shifts B and C up one place and puts A last.
        assertTrue(callback.onMove(list, first, Screens.row(activity, 2)));
        assertEquals("B", Event.getEvent(0).getName());
        assertEquals("A", Event.getEvent(2).getName());
        // Position 3 is the extra item past the three events, and moving onto it is refused.
        assertFalse(callback.onMove(list, Screens.row(activity, 1), list.findViewHolderForAdapterPosition(3)));

        // Starting again reloads the events, which shows the new order was stored.
        Screens.startAgreed();
        assertEquals("B", Event.getEvent(0).getName());
        assertEquals("C", Event.getEvent(1).getName());
        assertEquals("A", Event.getEvent(2).getName());
    }
}
