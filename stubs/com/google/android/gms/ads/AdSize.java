// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads;

public final class AdSize {
    /** The banner size, 320 x 50 dp. */
    public static final AdSize d = new AdSize(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
