// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class d5 {
    /** Wraps a listener binder; a null binder gives null. */
    public static c5 a(IBinder binder) {
        return binder == null ? null : () -> binder;
    }
}
