/*
 * Drives MainActivity's day list through the Screens helpers. The first test checks the header,
 * the empty panel, the inset margins, row binding and refresh of stored events. The second adds an
 * event through the date, time and title dialogs and checks that it is saved once, only on finish,
 * and is still there after a restart.
 */
package com.weltalix.dage;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Calendar;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DayListTest {

    /**
     * Creates an event through Event.createEvent and sets its fields outside the UI; date is
     * yyyymmdd and time is hhmmss.
     */
    private static Event stored(String name, int date, int time) {
        Event e = Event.createEvent();
        e.setName(name);
        e.setDate(date);
        e.setTime(time);
        return e;
    }

    @Test
    public void listShowsHeaderRowsAndEmptyPanel() {
        MainActivity activity = Screens.startAgreed();
        DayListFragment list = activity.listFragment;
        assertTrue(Screens.texts(list.getView()).startsWith("Day Day Count|"));
        EmptyEventFragment empty = (EmptyEventFragment) list.getChildFragmentManager().getFragments().get(0);
        assertTrue(Screens.texts(empty.getView()).contains("To Add Event\n\nTap \"+\""));
        // With no events the adapter still holds one item.
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());

        // A top inset of 72 and a bottom inset of 48 must become the container's top margin and
        // the bottom panel's bottom margin.
        ViewCompat.dispatchApplyWindowInsets(list.getView(), new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(0, 72, 0, 48)).build());
        assertEquals(72, ((ConstraintLayout.LayoutParams) list.container.getLayoutParams()).topMargin);
        assertEquals(48, ((ConstraintLayout.LayoutParams) list.bottomPanel.getLayoutParams()).bottomMargin);

        Event past = stored("", 20010101, 0);
        // 29990101 lies far ahead and 123000 is 12:30:00, so this row shows Remain while the first
        // shows Passed.
        Event future = stored("Launch", 29990101, 123000);
        Screens.advance(2500);
        // After 2.5 s the empty-panel child fragment is gone.
        assertTrue(list.getChildFragmentManager().getFragments().isEmpty());
        activity.refreshList();
        Screens.idle();
        // Two event rows plus a trailing placeholder at position 2.
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
        assertTrue(list.recyclerView.findViewHolderForAdapterPosition(2) instanceof PlaceholderViewHolder);

        DetailViewHolder row = Screens.row(activity, 0);
        assertEquals(past.uuid, row.uuid);
        // With an empty name the row title falls back to formatDate.
        assertEquals(past.formatDate(), row.titleView.getText().toString());
        assertEquals("Passed", row.passedView.getText().toString());
        assertEquals(String.valueOf(past.daysSince()), row.daysView.getText().toString());
        // The card background's fillColor field, read by reflection, matches the event's colour.
        assertEquals(past.getColor(), Screens.field(row.cardLayout.getBackground(), "fillColor"));
        DetailViewHolder second = Screens.row(activity, 1);
        assertEquals("Launch", second.titleView.getText().toString());
        assertEquals("Remain", second.passedView.getText().toString());
        assertEquals(String.valueOf(future.hoursPart()), second.hoursView.getText().toString());
        assertEquals(String.valueOf(future.minutesPart()), second.minutesView.getText().toString());

        // Renaming the stored event reaches the already bound row after another 2.5 s, without
        // calling refreshList.
        future.setName("Renamed");
        Screens.advance(2500);
        assertEquals("Renamed", second.titleView.getText().toString());

        // Screens.pending for DayListFragment reads 0 while the fragment is detached and 1 again
        // after it is reattached.
        activity.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        assertEquals(0, Screens.pending(DayListFragment.class));
        activity.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        assertEquals(1, Screens.pending(DayListFragment.class));
    }

    @Test
    public void addingAnEventThroughPickersAndTitleDialogSavesItOnce() {
        MainActivity activity = Screens.startAgreed();
        // The footer button opens a date picker preset to today.
        activity.listFragment.footerButton.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) Screens.dialog();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH), datePicker.getDatePicker().getDayOfMonth());
        // Months are zero-based, so 4 is May; after the later change to day 18 the saved date is
        // 20200518.
        datePicker.updateDate(2020, 4, 17);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        EventEditFragment editor = Screens.overlay(activity, EventEditFragment.class);
        assertEquals("Add Event", editor.headerView.getText().toString());
        String form = Screens.texts(editor.recyclerView);
        assertTrue(form, form.contains("Date|") && form.contains("Time|") && form.contains("Title|"));

        // Row 0 of the editor reopens the date picker at the picked day, 17.
        editor.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        datePicker = (DatePickerDialog) Screens.dialog();
        assertEquals(17, datePicker.getDatePicker().getDayOfMonth());
        datePicker.updateDate(2020, 4, 18);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        editor.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        TimePickerDialog timePicker = (TimePickerDialog) Screens.dialog();
        // The time picker is in 24-hour mode; 14:30 is saved as 143000.
        assertTrue(((ShadowTimePickerDialog) shadowOf(timePicker)).getIs24HourView());
        timePicker.updateTime(14, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        editor.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        AlertDialog titleDialog = (AlertDialog) Screens.dialog();
        EditText input = findEditText(titleDialog);
        input.setText("Birthday");
        titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // A second edit cancelled with the negative button discards its text, so the title stays
        // Birthday.
        editor.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        titleDialog = (AlertDialog) Screens.dialog();
        findEditText(titleDialog).setText("Ignored");
        titleDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(Screens.texts(editor.recyclerView).contains("Birthday|"));
        // Nothing is stored before the finish button is pressed.
        assertEquals(0, Event.count());

        editor.finishButton.performClick();
        Screens.idle();
        assertNull(Screens.overlay(activity, EventEditFragment.class));
        assertEquals(1, Event.count());
        Event saved = Event.getEvent(0);
        assertEquals("Birthday", saved.getName());
        assertEquals(20200518, saved.getDate());
        assertEquals(143000, saved.getTime());
        assertEquals("Birthday", Screens.row(activity, 0).titleView.getText().toString());

        // Starting again reads back the one stored event with the same uuid rather than adding a
        // copy.
        Screens.startAgreed();
        assertEquals(1, Event.count());
        assertEquals(saved.uuid, Event.getEvent(0).uuid);
    }

    private static EditText findEditText(AlertDialog dialog) {
        // The title dialog's EditText is the first child of the androidx custom container.
        return (EditText) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }
}
