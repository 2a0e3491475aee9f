/*
 * Parcelable value holding a boolean flag and two binders. The first binder is wrapped into a v82
 * once, at construction; the second is kept raw. writeToParcel writes the three fields under ids
 * 1, 2 and 3, turning the controller back into its IBinder, and CREATOR n rebuilds the object.
 */
package com.google.android.gms.ads.o;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.bg;
import com.google.android.gms.internal.ads.c5;
import com.google.android.gms.internal.ads.d5;
import com.google.android.gms.internal.ads.v82;
import com.google.android.gms.internal.ads.w82;

@bg
public final class j extends com.google.android.gms.common.internal.l.a_2 {
  public static final Parcelable.Creator<j> CREATOR = new n();

  private final boolean b;
  private final v82 c;
  private final IBinder d;

  j(boolean flag, IBinder videoControllerBinder, IBinder binder) {
    this.b = flag;
    // A null binder leaves the controller null, so d() can return null and writeToParcel then
    // writes a null binder for field 2.
    this.c = videoControllerBinder != null ? w82.a(videoControllerBinder) : null;
    this.d = binder;
  }

  public final boolean a() {
    return this.b;
  }

  public final v82 d() {
    return this.c;
  }

  public final c5 e() {
    // Unlike the controller, this wrapper is not cached: it is built from the stored binder on
    // every call.
    return d5.a(this.d);
  }

  @Override
  public final void writeToParcel(Parcel destination, int flags) {
    int start = com.google.android.gms.common.internal.l.c_2.a(destination);
    com.google.android.gms.common.internal.l.c_2.a(destination, 1, this.a());
    IInterface controller = this.c;
    com.google.android.gms.common.internal.l.c_2.a(destination, 2, controller == null ? null : controller.asBinder(), false);
    com.google.android.gms.common.internal.l.c_2.a(destination, 3, this.d, false);
    com.google.android.gms.common.internal.l.c_2.a(destination, start);
  }
}
