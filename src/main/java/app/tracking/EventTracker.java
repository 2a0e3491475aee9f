/*
 * Collects app usage events, keeps them in a capped in-memory JSON queue that is mirrored to
 * shared preferences, and posts the queue as one JSON array to an HTTP endpoint. The constructor
 * sets the process-wide instance, restores a persisted user id and cached events, records an "as"
 * event with device details, hooks activity lifecycle callbacks and starts a flush loop that
 * reruns every 10 seconds. Sessions open when the first activity starts and close when the last
 * one stops, and a heartbeat adds "sh" every 5 minutes while one is open. A successful post
 * removes exactly the records it sent, matched by their "R" id; a failed post saves the queue and
 * retries.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventTracker {
    /**
     * Set by the constructor and read through getInstance by the lifecycle callbacks, so the last
     * tracker constructed receives all session calls.
     */
    private static EventTracker instance;

    private Context context;

    private String sessionId;
    private String installId;
    private String userId;

    private String appId;
    private String endpoint;
    private String appSecret;

    /**
     * Queue of pending event objects; it is restored from "DANA-cache" at startup and written back
     * only by saveEvents.
     */
    private JSONArray events;
    private RequestQueue requestQueue;
    /**
     * Bound to the main looper so heartbeats run on the main thread, and kept as a field so
     * scheduleHeartbeat can cancel a pending one.
     */
    private final Handler heartbeatHandler = new Handler(Looper.getMainLooper());

    /**
     * Cap on queued events; enqueueEvent drops the oldest entries until the queue holds at most
     * this many.
     */
    private static final int MAX_EVENTS = 300;

    public EventTracker(String appId, String appSecret, String endpoint, Application application) {
        try {
            EventTracker.trace("init");
            // Set before anything else, so getInstance is non-null by the time the lifecycle
            // callbacks fire; any failure later in the constructor is swallowed and leaves a
            // partly set up tracker.
            EventTracker.instance = this;

            this.appId = appId;
            // An empty appId becomes null, which makes enqueueEvent send the package name under
            // "AI" instead.
            if (this.appId != null && this.appId.length() <= 0) {
                this.appId = null;
            }
            this.endpoint = endpoint;
            this.appSecret = appSecret;

            // Must run before PrefsStore.init, because every later preference read and write
            // depends on this context.
            this.context = application.getApplicationContext();

            PrefsStore.init(this.context);

            // The user id is generated once and persisted, so it stays the same across launches
            // until app data is cleared.
            String ruid = PrefsStore.getString("DANA-ruid", "");
            if (ruid.length() <= 0) {
                ruid = generateId();
                PrefsStore.putString("DANA-ruid", ruid);
            }

            this.userId = ruid;

            // Writes the first-run date only when none is stored, so the earliest value is kept.
            Date setupDate = PrefsStore.getDate("DANA-first", null);
            if (setupDate == null) {
                PrefsStore.putDate("DANA-first", new Date());
            }

            // Restores events left unsent by an earlier run; a missing or unparsable cache yields
            // an empty queue.
            events = PrefsStore.getJsonArray("DANA-cache", null);
            if (events == null) {
                events = new JSONArray();
            }

            // Runs after userId and events are set, since enqueueEvent stamps userId and appends
            // to events.
            trackAppStart();

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Number of started but not yet stopped activities. Moving from activity A to B
                // starts B (count 2) before A stops (count 1), so the count never reaches 0 and
                // the session continues.
                private int count = 0;
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Only the 0 to 1 transition opens a session.
                    if (count == 0) {
                        EventTracker.getInstance().startSession();
                    }
                    count++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    count--;
                    // Only the 1 to 0 transition closes a session, when no activity remains
                    // visible.
                    if (count == 0) {
                        EventTracker.getInstance().endSession();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });

            scheduleFlush();

        }  catch (Exception | Error e) {
        }
    }

    private static String getOsName() {
        return "Android";
    }
    private static String getOsVersion() {
        String result = "";

        try {
            result = android.os.Build.VERSION.RELEASE;
        }  catch (Exception | Error e) {
        }

        return result;
    }
    private static String getLocale() {
        String result = "";

        try {
            result = Locale.getDefault().toString();
        }  catch (Exception | Error e) {
        }

        return result;
    }
    private static String getManufacturer() {
        String result = "";
        try {
            result = Build.MANUFACTURER;
        }  catch (Exception | Error e) {
        }

        return result;
    }
    private static String getModel() {
        String result = "";
        try {
            result = Build.MODEL;
        }  catch (Exception | Error e) {
        }

        return result;
    }
    private static String getDevice() {
        String result = "";
        try {
            result = android.os.Build.DEVICE;
        }  catch (Exception | Error e) {
        }

        return result;
    }

    private static String getDisplay() {
        String result = "";
        try {
            result = android.os.Build.DISPLAY;
        }  catch (Exception | Error e) {
        }

        return result;
    }

    private String getInstallerPackage() {
        String result = "";
        try {
            // The installer name can be null, for example for sideloaded installs, so the empty
            // default is kept then.
            String s = this.context.getPackageManager().getInstallerPackageName(this.context.getPackageName());
            if (s != null) {
                result = s;
            }
        }  catch (Exception | Error e) {
        }

        return result;
    }

    private String getVersionName() {
        String result = "";
        try {
            PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            result = pInfo.versionName;
        }  catch (Exception | Error e) {
        }

        return result;
    }

    private String getPackageName() {
        String result = "";
        try {
            result = this.context.getPackageName();
        }  catch (Exception | Error e) {
        }

        return result;
    }

    private String getVersionCode() {
        String result = "";
        try {
            PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            // API 28 and later expose the long version code; older levels read the int field.
            if (Build.VERSION.SDK_INT >= 28) {
                result = String.valueOf(pInfo.getLongVersionCode());
            } else {
                result = String.valueOf(pInfo.versionCode);
            }
        }  catch (Exception | Error e) {
        }

        return result;
    }

    private static String getTimestamp() {
        String result = "";
        try {
            // Formats the current moment in UTC to whole seconds; the trailing Z is a literal, and
            // Locale.US keeps the digits ASCII.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            result =  sdf.format(new Date());
        }  catch (Exception | Error e) {
        }

        return result;
    }

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Each byte is cast straight to a char, which is correct here because generateId only passes
     * ASCII alphabet bytes.
     */
    private static String bytesToString(byte[] arr) {
        StringBuffer sb = new StringBuffer(22);
        for (int i = 0; i < arr.length; i++) {
            sb.append((char)arr[i]);
        }
        return sb.toString();
    }

    /**
     * Yields the 8 big-endian bytes of the long, so BigInteger(1, bytes) reads it as unsigned: -1L
     * becomes 2^64 - 1 rather than a negative number.
     */
    private static byte[] longToBytes(long l) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(l);
        return buffer.array();
    }

    // Encodes a random UUID as 22 base-62 characters
    private static String generateId() {
        String result = "";
        try {

            UUID uuid = UUID.randomUUID();
            long leastSignificantBits = uuid.getLeastSignificantBits();
            long mostSignificantBits = uuid.getMostSignificantBits();

            // guid bits are arranged in big endian already, so don't worry
            BigInteger lsb = new BigInteger(1, longToBytes(leastSignificantBits));
            BigInteger msb = new BigInteger(1, longToBytes(mostSignificantBits));

            // Each 64-bit half fits in 11 base-62 digits because 62^11 (about 5.2e19) exceeds 2^64
            // (about 1.8e19).
            BigInteger sixtyTwo = new BigInteger("62", 10);

            String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
            byte[] strChars = chars.getBytes();
            byte[] res = new byte[22];

            // Fills positions 21 down to 11 with the low half's digits, least significant last; a
            // value of 63 ends in "11", since 63 mod 62 = 1 and 63 / 62 = 1, and leading positions
            // pad with '0'.
            for (int i = 21; i > 10; i--) {
                res[i] = strChars[lsb.mod(sixtyTwo).intValue()];
                lsb = lsb.divide(sixtyTwo);
            }

            // Positions 10 down to 0 take the high half in the same way, so the 22 characters read
            // the UUID from most to least significant.
            for (int i = 10; i > -1; i--) {
                res[i] = strChars[msb.mod(sixtyTwo).intValue()];
                msb = msb.divide(sixtyTwo);
            }

            result = bytesToString(res);

        } catch (Exception | Error e) {
            // On failure the id falls back to the standard 36-character UUID text, so ids are not
            // always 22 characters.
            result = UUID.randomUUID().toString();
        }



        return result;
    }

    public void trackAppStart() {
        try {
            EventTracker.trace("eventAppStart");
            // Generated anew on each call, so every app start gets a fresh "I" value that all
            // later events carry.
            this.installId = generateId();

            JSONObject data = new JSONObject();
            data.put("ON", getOsName());
            data.put("OV", getOsVersion());
            data.put("OL", getLocale());
            data.put("HN", getDevice());
            data.put("HM", getModel());
            data.put("HF", getManufacturer());
            data.put("OB", getDisplay());
            data.put("IN", getInstallerPackage());

            enqueueEvent("as", data);
        } catch (Exception | Error e) {
        }
    }

    public void startSession() {
        try {
            EventTracker.trace("eventSessionStart");
            // A new session id per session; enqueueEvent adds it as "S" while it is non-null.
            sessionId = generateId();
            trackEvent("ss");

            // Restarts the heartbeat timer, so the first "sh" comes 5 minutes after the session
            // opens.
            scheduleHeartbeat();
        } catch (Exception | Error e) {
        }
    }

    /**
     * Runs every 300000 ms, which is 5 minutes, and sends "sh" only while a session is open. It
     * runs on the main looper, and each call replaces a heartbeat still pending, so one cycle runs.
     */
    public void scheduleHeartbeat() {
        final EventTracker tracker = this;
        heartbeatHandler.removeCallbacksAndMessages(null);
        heartbeatHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    EventTracker.log("Heartbeat");
                    if (tracker.sessionId != null) {
                        tracker.trackEvent("sh");
                    }

                    tracker.scheduleHeartbeat();

                }  catch (Exception | Error e) {
                }
            }
        }, 300000);

    }

    public void endSession() {
        try {
            EventTracker.trace("eventSessionEnd");
            // The "se" event is queued before sessionId is cleared so it still carries the session
            // id, and the queue is then persisted.
            trackEvent("se");
            sessionId = null;
            saveEvents();
        } catch (Exception | Error e) {
        }
    }

    public void trackEvent(String eventName) {
        enqueueEvent(eventName,null);
    }

    /**
     * Rebuilds the queue without every entry whose "R" equals recordId, skips entries lacking "R",
     * and persists the result.
     */
    private void removeEvent(String recordId) {
        try {
            JSONArray eventsArray = new JSONArray();

            for (int j = 0; j < events.length(); j++) {
                try {
                    String r = events.getJSONObject(j).getString("R");
                    if (!r.equals(recordId)) {
                        eventsArray.put(events.getJSONObject(j));
                    }
                } catch (Exception | Error e) {
                }
            }

            events = eventsArray;
            saveEvents();
        } catch (Exception | Error e) {
        }

    }

    private void removeEvents(final JSONArray evs) {
        final EventTracker tracker = this;
        // Runs the removal on the main looper, because the response callback calls this from a
        // network thread while the queue is changed on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < evs.length(); i++) {
                    try {
                        String recordId = evs.getJSONObject(i).getString("R");

                        EventTracker.log("Post finished: " + recordId);
                        tracker.removeEvent(recordId);
                    } catch (Error | Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Rebuilds the queue without the entry at index and does not persist it; enqueueEvent uses it
     * to drop the oldest entry.
     */
    private void removeEventAt(int index) {
        try {
            JSONArray nu = new JSONArray();
            for (int j = 0; j < events.length(); j++) {
                if (j != index ) {
                    try {
                        nu.put(events.getJSONObject(j));
                    } catch (Exception | Error e){
                    }
                }
            }

            events = nu;
        } catch (Exception | Error e) {

        }

    }

    public void enqueueEvent(String eventName, JSONObject data) {
        try {

            // Null or empty event names are ignored and nothing is queued.
            if (eventName == null) {
                return;
            }

            if (eventName.length() <= 0) {
                return;
            }


            // A null payload gets a fresh object; a caller's object is mutated in place with the
            // common fields.
            if (data == null) {
                data = new JSONObject();
            }

            data.put("AI", appId != null ? appId: getPackageName());
            if (appSecret != null) {
                data.put("AS", appSecret);
            }

            // Every event carries the persisted user id and the per-start install id.
            data.put("U", userId);
            data.put("I", installId);

            if (sessionId != null) {
                data.put("S", sessionId);
            }

            // A unique record id that flushEvents and removeEvent use to delete exactly the events
            // the server accepted.
            data.put("R", generateId());
            data.put("T", getTimestamp());
            data.put("AV", getVersionName());
            data.put("AB", getVersionCode());
            data.put("E", eventName);

            events.put(data);

            // Keeps the queue at 300: adding a 301st event removes index 0, the oldest entry.
            while (events.length() > MAX_EVENTS) {
                removeEventAt(0);
            }

        }  catch (Exception | Error e) {
        }
    }

    static void log(String message) {
        EventTracker.trace(message);
    }

    private void saveEvents() {
        PrefsStore.putJsonArray("DANA-cache", events);
    }

    /**
     * Intentionally empty body, so trace and log produce no output.
     */
    private static void trace(String s) {
    }

    private void flushEvents() {

        try {
            // With no endpoint the method returns without rescheduling, which ends the flush loop.
            if (endpoint == null) {
                return;
            }

            if (events == null) {
                return;
            }

            if (endpoint.length() <= 0) {
                return;
            }

            // An empty queue sends nothing but keeps the loop running with another flush in 10
            // seconds.
            if (events.length() <= 0) {
                trace("Nothing to post");
                scheduleFlush();
                return;
            }
            // A snapshot of what is sent; events queued while the request is in flight are not in
            // it and stay queued after the removal.
            final JSONArray sent = new JSONArray(events.toString());
            final String body = events.toString();

            trace(body);

            // One Volley request queue is created at the first flush and kept for the later ones.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            requestQueue.add(new StringRequest(Request.Method.POST, endpoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    EventTracker.log(error.toString());

                    // On failure the queue is persisted and the next flush is scheduled on the
                    // main thread, so unsent events survive a restart and are retried.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            saveEvents();
                            scheduleFlush();
                        }
                    });

                }
            }) {

                @Override
                public byte[] getBody() {
                    try {
                        return body == null ? null : body.getBytes("utf-8");
                    } catch (Throwable uee) {
                        EventTracker.log("Unsupported Encoding while trying to get the bytes");
                        return null;
                    }
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // Runs on a Volley network thread; the next flush is posted to the main
                        // looper whatever the status code.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                scheduleFlush();
                            }
                        });
                        // Only a 2xx status removes the sent records; any other status leaves them
                        // queued for the next flush.
                        if (response != null && response.statusCode >= 200 && response.statusCode < 300) {
                            EventTracker.log("Post successfully");
                            removeEvents(sent);

                        }

                    } catch (Exception | Error e) {
                    }


                    return super.parseNetworkResponse(response);
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            });

        } catch (Error | Exception e) {

        }
    }

    public void scheduleFlush() {
        final EventTracker tracker = this;
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tracker.flushEvents();
            }
        }, 10000);
    }
}
