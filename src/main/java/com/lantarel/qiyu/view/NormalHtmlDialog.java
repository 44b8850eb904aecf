package com.lantarel.qiyu.view;

import android.content.Context;

import androidx.core.text.HtmlCompat;

/**
 * NormalDialog without a title whose text is HTML (e.g. a font colour). Either button dismisses
 * it. Its context must be an Activity.
 */
public class NormalHtmlDialog extends NormalDialog {

    public NormalHtmlDialog(Context context, String htmlContent, String leftText, String rightText, boolean cancelable) {
        super(context, null, null, leftText, rightText, cancelable);
        tvContent.setText(HtmlCompat.fromHtml(htmlContent, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
