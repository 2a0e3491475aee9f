/*
 * Tests EventTracker against a Collector: queued events are posted to the collector's url, kept
 * when the post fails, capped at 300, and the user id and first-start date are unchanged by a new
 * tracker. Saves of the queue under DANA-cache are captured by a preference listener registered in
 * setUp, and timing is driven by advancing the clock with Screens.advance and polling with await.
 */
package com.weltalix.dage;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.NetworkDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.tracking.EventTracker;
import app.tracking.PrefsStore;
import collector.Collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    private Collector collector;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh collector for each test, stopped in tearDown.
        collector = new Collector();
        app = RuntimeEnvironment.getApplication();
        // Registered before any tracker of the test is made, so each of its queue saves is seen.
        PrefsStore.getPreferences().registerOnSharedPreferenceChangeListener(cacheListener);
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    private static JSONArray queue(EventTracker tracker) {
        // Reads the tracker's private events field, its queue of unsent events.
        return (JSONArray) Screens.field(tracker, "events");
    }

    private static List<String> names(JSONArray events) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            // Each event's name sits under key E.
            names.add(events.getJSONObject(i).getString("E"));
        }
        return names;
    }

    /** Lets the main looper run until the network's answer has been handled. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, five seconds in all; fails if the condition is still false
        // afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Screens.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Each queue saved while the test runs; trackers left from earlier tests may save too. */
    private final List<JSONArray> saved = new CopyOnWriteArrayList<>();
    /**
     * Only saves under DANA-cache are captured; other keys are ignored.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener cacheListener = (preferences, key) -> {
        if ("DANA-cache".equals(key)) {
            saved.add(PrefsStore.getJsonArray(key, new JSONArray()));
        }
    };

    /** The newest queue saved by a tracker of this app id, or null. */
    private JSONArray savedBy(String appId) {
        JSONArray found = null;
        for (JSONArray cache : saved) {
            // Matches on the AI field of the queue's last event; the loop keeps going, so the
            // newest match wins.
            if (cache.length() > 0 && appId.equals(cache.optJSONObject(cache.length() - 1).optString("AI"))) {
                found = cache;
            }
        }
        return found;
    }

    private static long dispatcherThreads() {
        // Counts live Volley NetworkDispatcher threads, compared before and after the failed post.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void trackerPostsItsQueueAndKeepsItWhenThePostFails() throws Exception {
        // App's own tracker posts at 10 s steps from the start; this one runs 5 s after it.
        Screens.advance(5000);
        // Posts go to the collector's url under app id dage-test.
        EventTracker tracker = new EventTracker("dage-test", "", collector.url(), app);
        String user = PrefsStore.getString("DANA-ruid", "");
        // The tracker stored a 22-character user id under DANA-ruid.
        assertEquals(22, user.length());
        assertNotNull(PrefsStore.getDate("DANA-first", null));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting MainActivity queues as first and ss among the rest.
        assertTrue(names(queue(tracker)).contains("ss"));
        assertEquals("as", names(queue(tracker)).get(0));
        assertEquals("Android", queue(tracker).getJSONObject(0).getString("ON"));
        int sent = queue(tracker).length();

        Screens.advance(5000);
        // Waits for the app's own tracker to save its queue, then moves 5 s on and waits until the
        // collector holds every event this tracker sent.
        await(() -> savedBy("dage-android") != null);
        Screens.advance(5000);
        await(() -> collector.events().size() == sent);
        long dispatchers = dispatcherThreads();
        // The posted queue was emptied, so late is now alone in it.
        tracker.trackEvent("late");
        await(() -> queue(tracker).length() == 1);
        assertEquals("late", names(queue(tracker)).get(0));

        // The last posted event is ss, carrying the app id, the user id, three 22-character ids
        // and a UTC time ending in Z.
        JSONObject start = collector.events().get(sent - 1);
        assertEquals("dage-test", start.getString("AI"));
        assertEquals(user, start.getString("U"));
        assertEquals(22, start.getString("I").length());
        assertEquals(22, start.getString("S").length());
        assertEquals(22, start.getString("R").length());
        assertTrue(start.getString("T").endsWith("Z"));
        assertEquals("ss", start.getString("E"));

        // With the collector stopped the next post fails: nothing more arrives, late stays queued
        // and the dispatcher thread count is unchanged.
        collector.stop();
        saved.clear();
        Screens.advance(5000);
        await(() -> savedBy("dage-android") != null);
        Screens.advance(5000);
        await(() -> savedBy("dage-test") != null);
        assertEquals(sent, collector.events().size());
        assertEquals(1, queue(tracker).length());
        assertEquals(dispatchers, dispatcherThreads());

        // Pausing and stopping the screen appends se after late.
        screen.pause().stop();
        // App's own tracker registered callbacks too, and both reach the newest tracker.
        assertEquals(List.of("late", "se"), names(savedBy("dage-test")).subList(0, 2));
    }

    @Test
    public void queueKeepsTheNewest300AndIdsSurviveRestart() throws Exception {
        long started = new Date().getTime();
        // An empty url.
        EventTracker tracker = new EventTracker("dage-test", "", "", app);
        String user = PrefsStore.getString("DANA-ruid", "");
        Date first = PrefsStore.getDate("DANA-first", null);
        // 305 events leave the newest 300, e5 to e304.
        for (int i = 0; i < 305; i++) {
            tracker.trackEvent("e" + i);
        }
        assertEquals(300, queue(tracker).length());
        assertEquals("e5", names(queue(tracker)).get(0));
        // The queue stays at the 300 cap after an empty name.
        tracker.trackEvent("");
        assertEquals(300, queue(tracker).length());
        Locale locale = Locale.getDefault();
        // Under an Arabic locale the time still uses ASCII digits in the yyyy-MM-ddTHH:mm:ssZ
        // shape.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            tracker.trackEvent("arabic");
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(queue(tracker).getJSONObject(299).getString("T").matches("[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}Z"));

        tracker.startSession();
        tracker.startSession();
        Screens.advance(300000);
        // Each startSession queues ss, and 300 s later an sh follows.
        assertEquals(List.of("ss", "ss", "sh"), names(queue(tracker)).subList(297, 300));
        tracker.endSession();
        Screens.advance(300000);
        // After endSession the newest queued event is se.
        assertEquals("se", names(queue(tracker)).get(299));

        // A second tracker with the same app id keeps the stored user id and first date.
        new EventTracker("dage-test", "", "", app);
        assertEquals(user, PrefsStore.getString("DANA-ruid", ""));
        assertEquals(first, PrefsStore.getDate("DANA-first", null));
        // App's tracker wrote it as the test began, to the second.
        assertTrue(Math.abs(first.getTime() - started) < 5000);
    }
}
