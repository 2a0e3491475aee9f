/*
 * Shows the page named by the "uri" extra in a WebView with JavaScript and network loads turned
 * off. Link taps are never loaded in place: pages under the bundled assets open in a new instance
 * of this activity, and any other URL goes to whichever app handles ACTION_VIEW. Both Back and the
 * action-bar Up step back through WebView history when there is any, and otherwise finish the
 * activity.
 */
package com.weltalix.dage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class InfoViewActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        try {
            WebView webView = findViewById(R.id.webViewN);
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        catch (Throwable ignored) { }
        return super.onSupportNavigateUp();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.infoview_activity);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Throwable ignored) { }

        try {
            // init webView
            WebView webView = findViewById(R.id.webViewN);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setBlockNetworkLoads(true);

            // Returning true for every URL stops the WebView from navigating on its own. Each
            // asset page therefore lives in its own activity, and Back returns to the previous
            // page by finishing this one.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        Intent intent;
                        if(url.startsWith("file:///android_asset/")) {
                            intent = new Intent(InfoViewActivity.this, InfoViewActivity.class);
                            intent.putExtra("uri", url);
                        }
                        else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        }
                        startActivity(intent);
                    }
                    catch (Throwable ignored) { }
                    return true;
                }
            });

            // Any exception during setup is swallowed, and the activity stays open.
            webView.loadUrl(getIntent().getStringExtra("uri"));
        }
        catch (Throwable ignored) { }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Check if the key event was the Back button
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                WebView webView = findViewById(R.id.webViewN);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                // Return true to indicate that the BACK key event has been handled
                return true;
            }
        }
        catch (Throwable ignored) { }

        // If it wasn't the BACK key, bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }
}
