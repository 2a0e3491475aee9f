// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads.r;

/** A publisher ad request. */
public final class d {
}
