// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request; a() gives what it carries to the delegate. */
public final class d {
    private final Bundle extras = new Bundle();

    public final Bundle a() {
        return extras;
    }
}
