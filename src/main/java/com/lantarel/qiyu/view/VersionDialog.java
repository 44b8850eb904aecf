/*
 * Shows a centered, dimmed dialog built from dialog_version_check and sized to four fifths of the
 * display width; a 1080-pixel-wide display gives 864. The context must be an Activity, since it is
 * cast to one to reach the window manager. cancelable only decides whether a touch outside the
 * dialog closes it. setOnButtonClickListener stores the two-button callback and returns the dialog
 * for chaining.
 */
package com.lantarel.qiyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lantarel.qiyu.R;

public class VersionDialog extends Dialog{

    TextView tvLeft;
    TextView tvRight;
    TextView tvHint;
    private OnButtonClick listener;
    public VersionDialog(Context context, boolean cancelable) {
        super(context, R.style.Theme_dialog);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_version_check);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth() * 4 / 5;
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(cancelable);
        tvHint = findViewById(R.id.tvHint);
    }

    public VersionDialog setOnButtonClickListener(OnButtonClick listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callback pair for the dialog's left and right buttons.
     */
    public interface OnButtonClick {
        void OnLeftClick();
        void OnRightClick();
    }
}
