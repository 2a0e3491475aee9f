/*
 * Robolectric tests of f and j. holder builds an f by reflection, giving it a weakly held
 * container view and an r3 delegate. The first test checks that holders sharing a container both
 * hand the ad on while only the first is kept in the static map f.c, and the second round-trips j
 * through a Parcel.
 */
package com.google.android.gms.ads.o;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.internal.ads.r3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    private static f holder(View container, r3 delegate) throws Exception {
        f holder = new f();
        Field view = f.class.getDeclaredField("b");
        view.setAccessible(true);
        // A null container leaves field b null, giving a holder with no view.
        view.set(holder, container == null ? null : new WeakReference<>(container));
        Field target = f.class.getDeclaredField("a");
        target.setAccessible(true);
        target.set(holder, delegate);
        return holder;
    }

    @Test
    public void holderRegistersOncePerContainerAndHandsTheAdOn() throws Exception {
        View container = new View(RuntimeEnvironment.getApplication());
        List<Object> handed = new ArrayList<>();
        c.c.b.a.b.a_2 nativeAd = new c.c.b.a.b.a_2() {
        };
        // r3 is met by a method reference here, so every ad handed on is collected into the list.
        f first = holder(container, handed::add);
        f second = holder(container, handed::add);
        first.a((c_2) () -> nativeAd);
        second.a((k) () -> nativeAd);
        assertSame(first, f.c.get(container));
        assertEquals(List.of(nativeAd, nativeAd), handed);

        // Without a container nothing is handed on and nothing is registered.
        f orphan = holder(null, handed::add);
        orphan.a((c_2) () -> nativeAd);
        assertEquals(2, handed.size());
        assertFalse(f.c.containsValue(orphan));
    }

    @Test
    public void jReadsBackFromAParcel() {
        IBinder controller = new Binder();
        IBinder listener = new Binder();
        for (j written : new j[] {new j(true, controller, listener), new j(false, null, null)}) {
            Parcel parcel = Parcel.obtain();
            written.writeToParcel(parcel, 0);
            // Rewinds the parcel so reading starts where writing began.
            parcel.setDataPosition(0);
            j read = j.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertEquals(written.a(), read.a());
            if (written.d() == null) {
                assertNull(read.d());
                assertNull(read.e());
            } else {
                assertSame(controller, read.d().asBinder());
                assertSame(listener, read.e().asBinder());
            }
        }
        // A null controller makes d() null even when a listener binder is given.
        assertTrue(new j(true, null, listener).d() == null);
    }
}
