// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class w82 {
    /** Wraps a video controller binder. */
    public static v82 a(IBinder binder) {
        return () -> binder;
    }
}
