// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads.r;

/** An app event listener. */
public interface a_2 {
}
