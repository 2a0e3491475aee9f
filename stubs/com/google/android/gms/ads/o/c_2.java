// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads.o;

/** A native ad that hands on its wrapped object. */
public interface c_2 {
    Object a();
}
