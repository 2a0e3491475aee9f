/*
 * Runs the activity that shows one packaged page in a WebView under Robolectric. The first test
 * checks, through the shadow WebView, what the activity loaded, how its settings are restricted
 * and where its WebViewClient sends tapped links. The second checks that the Back key and Up step
 * back in the page history while there is some, and finish the activity once there is none. The
 * third checks that each font name the views load opens from the app's assets.
 */
package com.weltalix.dage;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegalPageTest {
    /**
     * The same value serves as the "uri" extra and as the expected loaded URL, which ties the
     * extra to what the WebView loads.
     */
    private static final String LEGAL = "file:///android_asset/legal/index.html";

    /**
     * Each call builds and fully sets up a new activity, so a test can get a second instance after
     * the first one has finished.
     */
    private static InfoViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoViewActivity.class).putExtra("uri", LEGAL);
        return Robolectric.buildActivity(InfoViewActivity.class, intent).setup().get();
    }

    @Test
    public void legalPageLoadsLockedDownAndRoutesLinks() throws Exception {
        InfoViewActivity activity = open();
        WebView web = activity.findViewById(R.id.webViewN);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(LEGAL, shadow.getLastLoadedUrl());
        // With script off and network loads blocked, the page can render only what ships inside
        // the APK.
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getBlockNetworkLoads());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The shadow WebView renders nothing, so the loaded URL alone doesn't show that the page
        // exists. Reading the asset straight from AssetManager proves the file is there and
        // carries both headings.
        try (InputStream page = activity.getAssets().open("legal/index.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("Terms of Use") && html.contains("Privacy Policy"));
        }

        // A true result means the client handled the link instead of letting the WebView navigate.
        // An asset link must come back as a new instance of this same activity, with the link as
        // its "uri" extra.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/legal/more.html"));
        Intent inApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("file:///android_asset/legal/more.html", inApp.getStringExtra("uri"));
        // A link outside the assets becomes an ACTION_VIEW intent that carries the link as its
        // data.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/", outside.getDataString());
    }

    @Test
    public void backAndUpGoBackInHistoryThenFinish() {
        InfoViewActivity activity = open();
        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.webViewN));
        // While history is available, the Back key and Up each call goBack once, hence the count
        // of 2, and neither finishes the activity.
        shadow.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onSupportNavigateUp();
        assertEquals(2, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadow.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // A second activity is opened for the Up case because the first one is already finishing.
        InfoViewActivity other = open();
        other.onSupportNavigateUp();
        assertTrue(other.isFinishing());
    }

    @Test
    public void everyFontTheViewsLoadShips() {
        // "systemRegular" has no extension but is still looked up as an asset name, like the other
        // entries.
        for (String font : new String[] {"MavenProR.ttf", "JSO.ttf", "Roboto-Thin.ttf", "Roboto-Light.ttf", "LS.ttf", "systemRegular"}) {
            assertNotNull(font, Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), font));
        }
    }
}
