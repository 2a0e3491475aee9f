// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** The delegate of a native ad view holder. */
public interface r3 {
    void c(c.c.b.a.b.a_2 nativeAd) throws RemoteException;
}
