/*
 * Static helpers over one private shared preferences file named "DANA" that store strings, dates
 * and JSON arrays. init must receive a context first, otherwise every read returns its default and
 * every write is dropped. Dates are stored as UTC text, arrays as their JSON string, and writes
 * are committed synchronously.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;

public class PrefsStore {

    /**
     * Shared by all helpers; stays null until init is called.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static SharedPreferences getPreferences() {
        SharedPreferences preferences = null;
        try {
            // A null context throws inside the try, so this returns null and callers fall into
            // their own catch blocks.
            preferences = context.getSharedPreferences("DANA",
                    Context.MODE_PRIVATE);
        } catch (Throwable t) {

        }
        return preferences;
    }

    public static Date getDate(String key, Date defaultValue) {
        Date result = defaultValue;
        try {
            String stringDate = getPreferences().getString(key, null);

            if (stringDate != null) {

                // Parses the format putDate writes, for example "yyyyMMddTHH:mm:ss+0000";
                // unparsable text returns defaultValue.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMdd'T'HH:mm:ssZ");

                format.setTimeZone(TimeZone.getTimeZone("UTC"));

                result = format.parse(stringDate);
            }

        } catch (Throwable t) {

        }

        return result;
    }

    public static void putDate(String key, Date value) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMdd'T'HH:mm:ssZ");

            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            SharedPreferences preferences = getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, format.format(value));
            // commit writes synchronously, so the value is on disk before the method returns.
            editor.commit();

        } catch (Throwable t) {

        }
    }

    public static JSONArray getJsonArray(String key, JSONArray defaultValue) {
        JSONArray result = defaultValue;
        try {
            String arrayString = getPreferences().getString(key, null);

            if (arrayString != null) {
                // Malformed stored JSON throws here and returns defaultValue.
                result = new JSONArray(arrayString);
            }

        } catch (Throwable t) {

        }

        return result;
    }

    public static void putJsonArray(String key, JSONArray value) {
        try {

            SharedPreferences preferences = getPreferences();
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(key, value.toString());
            editor.commit();

        } catch (Throwable t) {

        }
    }

    public static String getString(String key, String defaultValue) {
        String result;

        try {
            result = getPreferences().getString(key, defaultValue);
        } catch (Throwable t) {
            // Covers a missing context or a non-string value stored under key.
            result = defaultValue;
        }

        return result;
    }

    public static void putString(String key, String value) {
        try {
            SharedPreferences preferences = getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();

        } catch (Throwable t) {

        }
    }
}
