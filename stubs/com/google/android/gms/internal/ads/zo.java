// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's log. */
public final class zo {
    public static void b(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void d(String message) {
        Log.w("Ads", message);
    }
}
