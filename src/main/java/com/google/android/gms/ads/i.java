/*
 * Thin public facade that forwards each call to a single f0 instance built from the Context, and
 * holds no other state. Values such as the ad unit id, listeners and flags pass through unchanged,
 * while a request d is first unwrapped with d.a() before being handed on.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.f0;
import com.google.android.gms.internal.ads.v62;

public final class i {
  private final f0 a;

  public i(Context context) {
    this.a = new f0(context);
    com.google.android.gms.common.internal.j.a(context, "Context cannot be null");
  }

  public final Bundle a() {
    return this.a.a();
  }

  /**
   * The listener always goes to f0; if it also implements v62 it is registered a second time in
   * that role, and a null listener clears the v62 slot as well.
   */
  public final void a(b_2 adListener) {
    this.a.a(adListener);
    if (adListener != null && (adListener instanceof v62)) {
      this.a.a((v62) adListener);
    } else if (adListener == null) {
      this.a.a((v62) null);
    }
  }

  public final void a(d adRequest) {
    this.a.a(adRequest.a());
  }

  public final void a(com.google.android.gms.ads.r.a_2 onAppEventListener) {
    this.a.a(onAppEventListener);
  }

  public final void a(com.google.android.gms.ads.r.d request) {
    this.a.a(request);
  }

  public final void a(String adUnitId) {
    this.a.a(adUnitId);
  }

  public final void a(boolean manualImpressionsEnabled) {
    this.a.a(manualImpressionsEnabled);
  }

  public final void b() {
    this.a.b();
  }

  public final void b(boolean immersiveModeEnabled) {
    this.a.b(immersiveModeEnabled);
  }
}
