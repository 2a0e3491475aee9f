/*
 * Robolectric tests of the ad code. One starts MainActivity with and without a backdated start
 * time and checks for a banner AdView in the list fragment's view. The other wraps an i around the
 * application, reads the f0 from its field a by reflection, and checks that values passed to i
 * show up on that f0.
 */
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.f0;
import com.google.android.gms.internal.ads.v62;
import com.weltalix.dage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;

import toolkit.core.base.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Depth-first search of the view tree; returns the first AdView met in child order, or null
     * when there is none.
     */
    private static AdView findAd(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = findAd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View startList() {
        // Cleared so the assertion below proves that this start set the app id again.
        MobileAds.appId = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main looper during start-up before the tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MobileAds.appId);
        return activity.listFragment.getView();
    }

    @Test
    public void expiredSessionPutsABannerIntoTheListsBottomPanel() {
        assertNull(findAd(startList()));

        // Backdates the stored start by four hours, past the three-hour limit that AppStartTest
        // checks, so the next start counts as expired and shows the banner.
        PreferenceStore.put("initt", new Date().getTime() - 4 * 3600000L);
        AdView ad = findAd(startList());
        assertSame(AdSize.d, ad.adSize);
        assertNotNull(ad.request);
        assertNotNull(ad.adUnitId);
        float density = ad.getResources().getDisplayMetrics().density;
        // Height is 50 dp in pixels; at density 2.0 that is 100.
        assertEquals((int) (50 * density), ad.getHeight());
    }

    /**
     * Extends b_2 and implements v62 at once, so one object can land in both listener slots
     * checked below.
     */
    static class ClickingListener extends b_2 implements v62 {
    }

    @Test
    public void iForwardsItsCallsToItsDelegate() throws Exception {
        i ad = new i(RuntimeEnvironment.getApplication());
        Field delegateField = i.class.getDeclaredField("a");
        delegateField.setAccessible(true);
        f0 delegate = (f0) delegateField.get(ad);

        ClickingListener listener = new ClickingListener();
        ad.a(listener);
        assertSame(listener, delegate.adListener);
        assertSame(listener, delegate.clickListener);
        // A null clears the click listener, and so does a plain b_2 that lacks v62.
        ad.a((b_2) null);
        assertNull(delegate.clickListener);
        ad.a(new b_2());
        assertNull(delegate.clickListener);

        d request = new d();
        request.a().putString("k", "v");
        // Extras put into the request's bundle come back from ad.a().
        ad.a(request);
        Bundle forwarded = ad.a();
        assertEquals("v", forwarded.getString("k"));
        ad.a("unit");
        ad.a(true);
        ad.b();
        ad.b(true);
        assertEquals("unit", delegate.adUnitId);
        assertTrue(delegate.manualImpressionsEnabled && delegate.shown && delegate.immersiveModeEnabled);
        ad.b(false);
        assertFalse(delegate.immersiveModeEnabled);
    }
}
