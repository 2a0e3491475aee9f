// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

/** A native ad loaded listener. */
public interface c5 extends IInterface {
}
