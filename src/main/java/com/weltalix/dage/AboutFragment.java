/*
 * Builds an about panel on top of the layout that MenuFragment creates, and wires its controls.
 * Tapping the background or the icon closes the panel. Terms opens a bundled legal page in
 * InfoViewActivity. Share closes the panel and opens the system share chooser, and rate shows a
 * dialog that leads to the app's store listing. Closing always removes this fragment in a new
 * transaction on the host activity's support fragment manager. No state is kept between clicks;
 * everything hangs off listeners set in onCreateView.
 */
package com.weltalix.dage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

public class AboutFragment extends MenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view fields below are used only after the superclass has built the root
        // view, so this call must stay first.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // A tap on the background area removes this fragment. If the fragment is already detached,
        // getActivity() returns null and the resulting exception is swallowed, so the tap does
        // nothing.
        contentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.remove(AboutFragment.this);
                            transaction.commit();
                        } catch (Throwable e) {
                        }
                    }
                }
        );
        // The icon closes the panel the same way as the background, with the same silent handling
        // when the fragment is detached.
        iconButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.remove(AboutFragment.this);
                            transaction.commit();
                        } catch (Throwable e) {
                        }
                    }
                }
        );
        termsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This path is not wrapped in a try, unlike the others. InfoViewActivity
                        // reads the page to show from the "uri" extra, which here points into the
                        // app's bundled assets rather than the network.
                        Intent intent = new Intent(getContext(), InfoViewActivity.class);
                        intent.putExtra("uri", "file:///android_asset/legal/index.html");
                        startActivity(intent);
                    }
                }
        );
        shareButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel is removed in its own try block, so a failure here still lets
                        // the share intent below run.
                        try {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.remove(AboutFragment.this);
                            transaction.commit();
                        } catch (Throwable e) {
                        }
                        try {
                            // ACTION_SEND with type text/plain carries the subject and body as
                            // extras. Wrapping it in a chooser makes the system list every app
                            // that accepts plain text instead of picking a default.
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            App.echo("Day Day Count");
                            share.putExtra(Intent.EXTRA_SUBJECT, "Day Day Count");
                            App.echo("Day Day Count\nMake Everyday Count.\nhttps://daycount.example/daydaycount");
                            share.putExtra(Intent.EXTRA_TEXT, "Day Day Count\nMake Everyday Count.\nhttps://daycount.example/daydaycount");
                            App.echo("Share via");
                            startActivity(Intent.createChooser(share, "Share via"));
                        } catch (Throwable e) {
                        }
                    }
                }
        );
        rateButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) { try {
                    // The dialog uses this fragment's context, so the rate button only works while
                    // the fragment is attached; otherwise the builder throws and the catch ignores
                    // the click.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AboutFragment.this.getContext());
                    App.echo("Like this app?");
                    dialogBuilder.setTitle("Like this app?");
                    // Cancelable, together with setCanceledOnTouchOutside below, lets the back key
                    // or an outside tap close the dialog, which goes through the cancel listener
                    // rather than either button.
                    dialogBuilder.setCancelable(true);
                    App.echo("Cancel");
                    dialogBuilder.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                    );
                    App.echo("Rate this app");
                    dialogBuilder.setPositiveButton(
                            "Rate this app",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    try {
                                        // The market: scheme is handled only by an installed store
                                        // app. When none is present, startActivity throws
                                        // ActivityNotFoundException, which the surrounding catch
                                        // absorbs.
                                        Intent marketIntent = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=com.weltalix.dage")
                                        );
                                        startActivity(marketIntent);
                                    } catch (Throwable e) {

                                    }
                                }
                            }
                    );
                    // Cancel events arrive here, not at the negative button, so both routes end
                    // with the dialog dismissed.
                    dialogBuilder.setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    App.echo("Give it a 5-star rating, thanks :)");
                    dialogBuilder.setMessage("Give it a 5-star rating, thanks :)");
                    Dialog dialog = dialogBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    } catch (Throwable e) {
                    }
                }
            }
        );
        copyrightText.setText("\u00a9 2015-2020 Sam Example");
        footerText.setText("v3.0.0 Build on July 31, 2020 in Chengdu");

        return rootView;
    }
}
