// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
