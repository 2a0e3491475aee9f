/*
 * onCreate draws the window under the system bars, adds DayListFragment, starts the ads SDK and
 * asks for agreement to the terms. newItem, editItem, showDetail and showAbout each add a fresh
 * fragment on top without removing earlier ones, and onBackPressed removes them one at a time. The
 * edit overlay does not receive its event directly: editItem and newItem write it into
 * PreferenceStore keys before adding the fragment.
 */
package com.weltalix.dage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;

import toolkit.core.base.PreferenceStore;

import java.util.List;

/**
 * Hosts the day list in listLayer and layers the edit, detail and about fragments over
 * overlayLayer.
 */
public class MainActivity extends BaseLayoutActivity {

    /**
     * Sets the given bits with OR, or clears them with AND NOT, leaving all other flags unchanged.
     * For example, flags 0b0110 with bits 0b0100 and on=false become 0b0010.
     */
    private void setWindowFlag(final int bits, boolean on) {
        try {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        } catch(Throwable e) { }
    }

    /**
     * Shown on every launch until the user agrees. The dialog is not cancelable, so only its two
     * buttons can close it. Agreeing stores "userAgree" and dismisses the dialog; declining
     * finishes the activity without storing anything, so the dialog appears again on the next
     * launch.
     */
    private void showTermsDialog() {
        try {
            if(PreferenceStore.get("userAgree", false)) {
                return;
            }

            SpannableStringBuilder linkStr = new SpannableStringBuilder("By using this app, you agree to the Terms Of Use and Privacy Policy.");
            // links for "Terms Of Use" and "Privacy Policy"
            try
            {
                // Offsets 36 to 48 cover exactly the 12 characters of "Terms Of Use". Each span is
                // set in its own try block, so a failed span still leaves the dialog shown.
                linkStr.setSpan(new UnderlinedSpan()
                {
                    @Override
                    public void onClick(View textView)
                    {
                        Intent intent = new Intent(MainActivity.this, InfoViewActivity.class);
                        intent.putExtra("uri", "file:///android_asset/legal/index.html");
                        startActivity(intent);
                    }
                }, 36, 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            catch(Throwable ignored) { }
            try {
                // Offsets 53 to 67 cover the 14 characters of "Privacy Policy" and stop before the
                // final period. This link opens the same asset page as the first one.
                linkStr.setSpan(new UnderlinedSpan() {
                    @Override
                    public void onClick(View textView)
                    {
                        Intent intent = new Intent(MainActivity.this, InfoViewActivity.class);
                        intent.putExtra("uri", "file:///android_asset/legal/index.html");
                        startActivity(intent);
                    }
                }, 53, 67, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            catch(Throwable ignored) { }

            View legalLayout = getLayoutInflater().inflate(R.layout.legal_request_text, null, false);

            TextView textViewTerms = legalLayout.findViewById(R.id.textViewLG1);
            textViewTerms.setText(linkStr, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is what routes taps on the spans to their onClick handlers.
            textViewTerms.setMovementMethod(LinkMovementMethod.getInstance());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setView(legalLayout);

            AlertDialog termDlg = builder.create();

            legalLayout.findViewById(R.id.buttonLG1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceStore.put("userAgree", true);
                    termDlg.dismiss();
                }
            });
            legalLayout.findViewById(R.id.buttonLG2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            termDlg.show();
        }
        catch(Throwable ignored) { }
    }

    /**
     * On API 19 and 20 the bars are made translucent with window flags. From API 19 on, the layout
     * extends behind the status and navigation bars. From API 21 on, the translucent flags are
     * cleared again and the bars get transparent colors instead.
     */
    private void applyImmersiveUi() {
        try {
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        false);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
        catch (Throwable ignored) { }
    }

    /**
     * Splits the packed values by decimal digits: date is yyyymmdd and time is hhmmss. For time
     * 143015, h = 14, the remainder is 3015, m = 30, and the seconds are dropped. The parts, the
     * name and the uuid are stored before the edit overlay is added.
     */
    public void editItem(Event event) {
        int date = event.getDate();
        int time = event.getTime();
        int yy = date / 10000;
        date -= yy * 10000;
        int mm = date / 100;
        int dd = date % 100;
        int h = time / 10000;
        time -= h * 10000;
        int m = time / 100;
        PreferenceStore.put("select-yy", yy);
        PreferenceStore.put("select-mm", mm);
        PreferenceStore.put("select-dd", dd);
        PreferenceStore.put("select-h", h);
        PreferenceStore.put("select-m", m);
        PreferenceStore.put("select-title", event.getName());

        PreferenceStore.put("editing-uuid", event.uuid);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(overlayLayer.getId(), new EventEditFragment());
        fragmentTransaction.commit();
    }

    public void showDetail(Event item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(overlayLayer.getId(), new CountdownFragment(item));
        fragmentTransaction.commit();
    }

    /**
     * Clears "editing-uuid", where editItem would store the event's uuid. The select-* keys keep
     * whatever the last editItem wrote.
     */
    public void newItem() {
        PreferenceStore.put("editing-uuid", "");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(overlayLayer.getId(), new EventEditFragment());
        fragmentTransaction.commit();
    }

    /**
     * Makes the list's adapter rebind all rows. If the list fragment or its RecyclerView is not
     * ready yet, the exception is swallowed and nothing happens.
     */
    public void refreshList() {
        try {
            listFragment.recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Throwable ignored) { }
    }

    @Override
    public void onBackPressed() {
        try {
            // Each press removes only the topmost overlay. Default back handling runs only
            // when none remain.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            // getFragments lists fragments in the order they were added, so walking from the end
            // finds the most recent overlay. DayListFragment never matches, so this loop never
            // removes it.
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                Fragment f = fragmentList.get(i);
                if (f instanceof AboutFragment || f instanceof EventEditFragment || f instanceof CountdownFragment) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(f);
                    fragmentTransaction.commit();
                    return;
                }
            }
        } catch (Throwable ignored) { }

        super.onBackPressed();
    }

    /**
     * Assigned in onCreate before its transaction commits, so its views may not exist yet when
     * refreshList or onStart reach them.
     */
    public DayListFragment listFragment = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: their containers get new ids, and the list is added
        // afresh below.
        super.onCreate(null);

        applyImmersiveUi();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        listFragment = new DayListFragment();
        fragmentTransaction.add(listLayer.getId(), listFragment);
        fragmentTransaction.commit();

        // init mobile ads
        try { MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000"); }
        catch(Throwable ignored) { }

        // Runs last in onCreate and returns at once if the user has already agreed.
        showTermsDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Rebinds the list each time the activity becomes visible, so changes made while it
            // was stopped appear. Before the fragment's view exists, the exception is swallowed.
            listFragment.recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Throwable ignored) { }
    }

    /**
     * Opens the about overlay above anything already in overlayLayer; Back removes it like the
     * other overlays.
     */
    public void showAbout() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(overlayLayer.getId(), new AboutFragment());
        fragmentTransaction.commit();
    }
}
