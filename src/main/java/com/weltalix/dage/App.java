/*
 * Keeps launch bookkeeping in PreferenceStore when the process starts: the first version seen
 * ("initv"), the first start time ("initt"), the highest version seen ("lastv"), and a one-time
 * move of the running event counter. onCreate runs each step in its own try block, so one failure
 * never skips the later steps, and then starts event tracking. isSessionExpired measures time from
 * "initt", which onCreate seeds whenever it is 0.
 */
package com.weltalix.dage;

import android.content.pm.PackageInfo;
import android.os.Build;

import toolkit.core.base.BaseApplication;
import toolkit.core.base.PreferenceStore;
import app.tracking.EventTracker;

import java.util.Date;

public class App extends BaseApplication {

    public static void log(String s) { }
    public static void logFormatted(String format, Object... args) { }
    public static String echo(String s) { return s; }

    /**
     * Copies "events_count" into "event_count" only when its low 16 bits are under 300, then
     * zeroes it either way. A stored 120 is copied, while 70000 masks to 4464 and is dropped. A
     * stored 0 returns early and nothing is written.
     */
    public static void flushEventCount() {
        try {
            long eventsCount = PreferenceStore.get("events_count", 0L);
            if(eventsCount == 0) {
                return;
            }

            // only the low 16 bits are kept
            final long eventCount = eventsCount & 0xFFFFL;
            if(eventCount < 300) {
                PreferenceStore.put("event_count", eventCount);
            }

            // reset events count after save
            PreferenceStore.put("events_count", 0L);
        }
        catch (Throwable ignored) { }
    }

    /**
     * Returns true once more than three hours (10,800,000 ms) have passed since "initt", and also
     * on any error. A missing "initt" defaults to now, so elapsed is 0 and the result is false. A
     * future "initt" is reset to now, but this call still returns false.
     */
    public static boolean isSessionExpired() {
        try {
            long now = new Date().getTime();
            long initt = PreferenceStore.get("initt", now);
            long elapsed = now - initt;

            // fix if saved user time is in future
            if(elapsed < 0) {
                PreferenceStore.put("initt", now);
            }

            if(elapsed > 3 * 3600000) {
                return true;
            }
            return false;
        }
        catch (Throwable e) {
            return true;
        }
    }

    /**
     * Holds the version code after the first successful read. Both -1 and 0 count as not cached,
     * so a failed read, which returns 0, is retried on the next call.
     */
    private long cachedVersionCode = -1L;
    public long getVersionCode() {
        if(cachedVersionCode > 0) { return cachedVersionCode; }

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (cachedVersionCode = pinfo.getLongVersionCode());
            }
            else {
                return (cachedVersionCode = pinfo.versionCode);
            }
        }
        catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            flushEventCount();

            if (PreferenceStore.get("initv", -1L) == -1) {
                PreferenceStore.put("initv", getVersionCode());
            }
        } catch (Throwable ignored) { }

        try {
            long lastv = PreferenceStore.get("lastv", -1L);
            if (lastv < getVersionCode()) {
                PreferenceStore.put("lastv", getVersionCode());
            }
        } catch (Throwable ignored) { }
        try {
            if (PreferenceStore.get("initt", 0L) == 0) {
                PreferenceStore.put("initt", new Date().getTime());
            }
        } catch (Throwable ignored) { }

        try {
            // enable tracking
            new EventTracker("dage-android", "", "https://analytics.example/event", this);
        }
        catch (Throwable ignored) { }
    }
}
