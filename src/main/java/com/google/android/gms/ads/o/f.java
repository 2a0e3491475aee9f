/*
 * Binds a native ad object to a container view held through a weak reference, then forwards it to
 * an r3 delegate over a remote call. The static map c records this holder for a view the first
 * time an ad is set on it. Both public a overloads unwrap their argument to a c.c.b.a.b.a_2 and
 * take that same path.
 */
package com.google.android.gms.ads.o;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.r3;
import com.google.android.gms.internal.ads.zo;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class f {
  public static WeakHashMap<View, f> c = new WeakHashMap<>();

  private WeakReference<View> b;
  private r3 a;

  private final void a(c.c.b.a.b.a_2 nativeAd) {
    View view = null;
    if (this.b != null) {
      view = this.b.get();
    }

    // If the view was never set or has been collected, the method only logs and returns, leaving
    // both the map and the delegate untouched.
    if (view == null) {
      zo.d("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
    } else {
      if (!c.containsKey(view)) {
        c.put(view, this);
      }

      if (this.a != null) {
        try {
          this.a.c(nativeAd);
        } catch (RemoteException e) {
          zo.b("Unable to call setNativeAd on delegate", e);
        }
      }

    }
  }

  public final void a(c_2 wrapper) {
    a((c.c.b.a.b.a_2) wrapper.a());
  }

  public final void a(k adData) {
    a((c.c.b.a.b.a_2) adData.k());
  }
}
