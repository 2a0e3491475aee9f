// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.b_2;

/** The delegate behind com.google.android.gms.ads.i: it keeps what it is handed. */
public final class f0 {
    public b_2 adListener;
    public v62 clickListener;
    public Bundle request;
    public com.google.android.gms.ads.r.a_2 appEventListener;
    public com.google.android.gms.ads.r.d publisherRequest;
    public String adUnitId;
    public boolean manualImpressionsEnabled;
    public boolean immersiveModeEnabled;
    public boolean shown;

    public f0(Context context) {
    }

    public Bundle a() {
        return request == null ? new Bundle() : request;
    }

    public void a(b_2 adListener) {
        this.adListener = adListener;
    }

    public void a(v62 clickListener) {
        this.clickListener = clickListener;
    }

    public void a(Bundle request) {
        this.request = request;
    }

    public void a(com.google.android.gms.ads.r.a_2 appEventListener) {
        this.appEventListener = appEventListener;
    }

    public void a(com.google.android.gms.ads.r.d publisherRequest) {
        this.publisherRequest = publisherRequest;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(boolean manualImpressionsEnabled) {
        this.manualImpressionsEnabled = manualImpressionsEnabled;
    }

    public void b() {
        shown = true;
    }

    public void b(boolean immersiveModeEnabled) {
        this.immersiveModeEnabled = immersiveModeEnabled;
    }
}
