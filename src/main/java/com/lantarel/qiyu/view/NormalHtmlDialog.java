package com.lantarel.qiyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.lantarel.qiyu.R;

/**
 * Centered dialog like NormalDialog without a title; the text is HTML (e.g. a font colour). Either
 * button dismisses it. Its context must be an Activity.
 */
public class NormalHtmlDialog extends Dialog implements View.OnClickListener {

    TextView tvContent;
    TextView tvLeft;
    TextView tvRight;
    private OnButtonClick listener;

    public NormalHtmlDialog(Context context, String htmlContent, String leftText, String rightText, boolean cancelable) {
        super(context, R.style.Theme_dialog);
        this.getWindow().setGravity(Gravity.CENTER);
        // Same layout as NormalDialog; its title row stays hidden.
        setContentView(R.layout.dialog_normal);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 4 / 5);
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(cancelable);

        tvContent = findViewById(R.id.tvContent);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        tvContent.setText(HtmlCompat.fromHtml(htmlContent, HtmlCompat.FROM_HTML_MODE_LEGACY));
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained.
     */
    public NormalHtmlDialog setOnButtonClickListener(OnButtonClick listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeft:
                dismiss();
                if (listener != null) {
                    listener.OnLeftClick();
                }
                break;
            case R.id.tvRight:
                dismiss();
                if (listener != null) {
                    listener.OnRightClick();
                }
                break;
        }
    }

    public interface OnButtonClick {
        void OnLeftClick();
        void OnRightClick();
    }
}
