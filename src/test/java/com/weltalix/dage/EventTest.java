/*
 * Checks Event against PreferenceStore: saving and reading back, the colour-id fallback,
 * reordering, and the split into days, hours and minutes around now. Event.events is cleared
 * before each test and after writes, so the next call reads the list from the store instead of
 * reusing the cached one.
 */
package com.weltalix.dage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Calendar;

import toolkit.core.base.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Before
    public void setUp() {
        Event.events = null;
    }

    /**
     * Packs a calendar into the yyyymmdd date and hhmmss time that Event stores, with seconds
     * always 0; 2020-03-04 09:05 gives 20200304 and 90500.
     */
    private static Event at(Calendar when, String name) {
        Event e = Event.createEvent();
        e.setName(name);
        e.setDate(when.get(Calendar.YEAR) * 10000 + (when.get(Calendar.MONTH) + 1) * 100 + when.get(Calendar.DAY_OF_MONTH));
        e.setTime(when.get(Calendar.HOUR_OF_DAY) * 10000 + when.get(Calendar.MINUTE) * 100);
        return e;
    }

    @Test
    public void eventsAreStoredAndReadBackOnNextStart() {
        Calendar when = Calendar.getInstance();
        when.set(2020, Calendar.MARCH, 4, 9, 5, 0);
        Event a = at(when, "Birthday");
        Event b = at(when, "");
        assertEquals(20200304, a.getDate());
        assertEquals(90500, a.getTime());
        // b has an empty name; formatDate gives the default date-time text for its moment.
        assertEquals(DateFormat.getDateTimeInstance().format(when.getTime()), b.formatDate());
        // Each event is kept under evtN keys, with the number of events in event_count.
        assertEquals(2L, PreferenceStore.get("event_count", 0L));
        assertEquals("Birthday", PreferenceStore.get("evt0name", ""));
        assertEquals(20200304L, PreferenceStore.get("evt0date", 0L));

        Event.events = null;
        assertEquals(2, Event.count());
        assertEquals(a.uuid, Event.getEvent(0).uuid);
        assertEquals("Birthday", Event.findByUuid(a.uuid).getName());
        assertEquals(90500, Event.findByUuid(b.uuid).getTime());
        // b, at position 1, has colour id 1.
        assertEquals(1, Event.findByUuid(b.uuid).getColorId());
        assertNull(Event.findByUuid("missing"));

        Event.findByUuid(a.uuid).remove();
        Event.events = null;
        assertEquals(1, Event.count());
        assertEquals(b.uuid, Event.getEvent(0).uuid);
    }

    @Test
    public void colourIdOutsideRangeFallsBackToPosition() {
        // These three events exist only as keys; ids 7 and -2 are out of range and become the
        // positions 0 and 2, while 3 is kept.
        PreferenceStore.put("event_count", 3L);
        PreferenceStore.put("evt0colorId", 7);
        PreferenceStore.put("evt1colorId", 3);
        PreferenceStore.put("evt2colorId", -2);
        assertEquals(0, Event.getEvent(0).getColorId());
        assertEquals(3, Event.getEvent(1).getColorId());
        assertEquals(2, Event.getEvent(2).getColorId());
        assertEquals(Event.colors[2], Event.getEvent(2).getColor());
        // No date key was written, so the date reads as 20010101.
        assertEquals(20010101, Event.getEvent(0).getDate());
    }

    @Test
    public void moveToReordersWithinBounds() {
        Calendar now = Calendar.getInstance();
        Event a = at(now, "A");
        Event b = at(now, "B");
        Event c = at(now, "C");
        // Trace: A,B,C; A to 2 gives B,C,A; C to 0 gives C,B,A; 3 is past the end, so the last
        // move leaves the order unchanged.
        a.moveTo(2);
        c.moveTo(0);
        a.moveTo(3);
        Event.events = null;
        assertEquals("C", Event.getEvent(0).getName());
        assertEquals("B", Event.getEvent(1).getName());
        assertEquals("A", Event.getEvent(2).getName());
    }

    @Test
    public void countsSplitIntoDaysHoursMinutesAroundNow() {
        Calendar past = Calendar.getInstance();
        // Two days, three hours and seven minutes ago.
        past.add(Calendar.MINUTE, -(2 * 24 * 60 + 3 * 60 + 7));
        Event before = at(past, "");
        assertFalse(before.isFuture());
        assertEquals(2, before.daysSince());
        assertEquals(3, before.hoursPart());
        // Either minute value is accepted, because at() drops the seconds and the clock moves
        // between calls.
        assertTrue(before.minutesPart() == 7 || before.minutesPart() == 6);

        Calendar future = Calendar.getInstance();
        future.add(Calendar.MINUTE, 1 * 24 * 60 + 5 * 60 + 31);
        Event ahead = at(future, "");
        assertTrue(ahead.isFuture());
        assertEquals(1, ahead.daysSince());
        assertEquals(5, ahead.hoursPart());
        // The same one-minute tolerance applies ahead of now.
        assertTrue(ahead.minutesPart() == 30 || ahead.minutesPart() == 31);
    }
}
