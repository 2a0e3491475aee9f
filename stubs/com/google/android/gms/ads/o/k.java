// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads.o;

/** Native ad data that hands on its wrapped object. */
public interface k {
    Object k();
}
