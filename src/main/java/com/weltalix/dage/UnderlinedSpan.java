/*
 * A clickable text span drawn underlined; only the underline flag is set, not ClickableSpan's
 * default link color.
 */
package com.weltalix.dage;

public class UnderlinedSpan extends android.text.style.ClickableSpan {
    @Override
    public void updateDrawState(android.text.TextPaint textPaint) {
        try {
            textPaint.setUnderlineText(true);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onClick(android.view.View v) {
    }
}
