/*
 * Checks the start-up bookkeeping that App keeps in PreferenceStore: version codes and start time
 * written on first start and kept on later starts, the move of events_count into event_count, and
 * the three-hour session expiry.
 */
package com.weltalix.dage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import toolkit.core.base.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final long HOUR = 3600000L;

    @Test
    public void firstStartWritesVersionsAndTimeThroughTheStore() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(300L, app.getVersionCode());
        assertEquals(300L, PreferenceStore.get("initv", -1L));
        assertEquals(300L, PreferenceStore.get("lastv", -1L));
        long initt = PreferenceStore.get("initt", 0L);
        // The first start stamped initt with the current time, to within a second.
        assertTrue(Math.abs(new Date().getTime() - initt) < 1000);

        PreferenceStore.put("initv", 7L);
        PreferenceStore.put("lastv", 900L);
        PreferenceStore.put("initt", 5L);
        PreferenceStore.put("events_count", 65835L);
        // A second onCreate keeps the existing initv and initt, and lastv 900, above the version
        // code 300, also stays.
        app.onCreate();
        assertEquals(7L, PreferenceStore.get("initv", -1L));
        assertEquals(900L, PreferenceStore.get("lastv", -1L));
        assertEquals(5L, PreferenceStore.get("initt", 0L));
        // 65835 is 0x1012B; its low part 0x12B is 299, under 300, so it becomes event_count and
        // events_count is zeroed.
        assertEquals(299L, PreferenceStore.get("event_count", 0L));
        assertEquals(0L, PreferenceStore.get("events_count", -1L));

        // A lastv below the version code is raised to 300.
        PreferenceStore.put("lastv", 2L);
        app.onCreate();
        assertEquals(300L, PreferenceStore.get("lastv", -1L));
    }

    @Test
    public void eventCountMovesOnlyLowBitsUnder300() {
        PreferenceStore.put("event_count", 4L);
        // 0x1012C ends in 0x12C, which is 300 and not under 300, so event_count keeps 4 while
        // events_count is still zeroed.
        PreferenceStore.put("events_count", 0x1012CL);
        App.flushEventCount();
        assertEquals(4L, PreferenceStore.get("event_count", 0L));
        assertEquals(0L, PreferenceStore.get("events_count", -1L));

        // A zero events_count leaves event_count untouched.
        PreferenceStore.put("events_count", 0L);
        PreferenceStore.put("event_count", 9L);
        App.flushEventCount();
        assertEquals(9L, PreferenceStore.get("event_count", 0L));
    }

    @Test
    public void sessionExpiresAfterThreeHoursAndFutureStartIsReset() {
        long now = new Date().getTime();
        // One minute inside and one minute past three hours, on either side of the limit.
        PreferenceStore.put("initt", now - 3 * HOUR + 60000);
        assertFalse(App.isSessionExpired());
        PreferenceStore.put("initt", now - 3 * HOUR - 60000);
        assertTrue(App.isSessionExpired());

        // A start five hours ahead is not expired and is reset to the current time.
        PreferenceStore.put("initt", now + 5 * HOUR);
        assertFalse(App.isSessionExpired());
        assertTrue(Math.abs(PreferenceStore.get("initt", 0L) - now) < 1000);
    }
}
