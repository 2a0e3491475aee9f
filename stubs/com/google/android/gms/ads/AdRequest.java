// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
