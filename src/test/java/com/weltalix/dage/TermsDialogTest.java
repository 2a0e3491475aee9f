/*
 * Starts MainActivity without agreement and checks its terms dialog. The dialog can't be
 * cancelled, and its sentence holds two underlined links that open the legal page. Agreeing stores
 * the flag and closes it; declining finishes the activity and leaves the flag unset, so the dialog
 * shows again on the next start.
 */
package com.weltalix.dage;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import toolkit.core.base.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsDialogTest {

    @Test
    public void termsDialogLinksToLegalPageAndAgreeingEndsIt() {
        MainActivity activity = Screens.start();
        Dialog dialog = Screens.dialog();
        assertTrue(dialog.isShowing());
        // Because the dialog isn't cancelable, Back or an outside tap can't dismiss it without a
        // choice.
        assertFalse(shadowOf(dialog).isCancelable());

        TextView sentence = dialog.findViewById(R.id.textViewLG1);
        Spanned text = (Spanned) sentence.getText();
        // The check below expects the two spans in the same order as the words array.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] words = {"Terms Of Use", "Privacy Policy"};
        for (int i = 0; i < 2; i++) {
            assertEquals(words[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            TextPaint paint = new TextPaint();
            links[i].updateDrawState(paint);
            assertTrue(paint.isUnderlineText());
            // Each link starts InfoViewActivity on the same legal page.
            links[i].onClick(sentence);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(InfoViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("file:///android_asset/legal/index.html", opened.getStringExtra("uri"));
        }

        dialog.findViewById(R.id.buttonLG1).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceStore.get("userAgree", false));

        // Once agreed, a new start shows no dialog, so the latest dialog is still the old one.
        Dialog before = Screens.dialog();
        Screens.start();
        assertTrue(before == Screens.dialog());
    }

    @Test
    public void decliningFinishesAndTheDialogReturnsOnNextStart() {
        MainActivity activity = Screens.start();
        Dialog first = Screens.dialog();
        first.findViewById(R.id.buttonLG2).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceStore.get("userAgree", false));

        Screens.start();
        // After declining, the next start shows a new dialog.
        assertTrue(Screens.dialog() != first && Screens.dialog().isShowing());
    }
}
