/*
 * Builds a centered, dimmed confirmation dialog sized to four fifths of the display. The
 * constructor fills the title, text and button labels. Each button dismisses the dialog and then
 * calls the optional listener. The listener and the left button's colour are set through chainable
 * setters after construction. The view fields are package-visible, which lets NormalHtmlDialog, in
 * the same package, replace the content text after this constructor has run.
 */
package com.lantarel.qiyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.StringUtil;

/**
 * Centered dialog with an optional title, a text and two buttons. Either button dismisses it. Its
 * context must be an Activity.
 */
public class NormalDialog extends Dialog implements View.OnClickListener {

    TextView tvTitle;
    TextView tvContent;
    TextView tvLeft;
    TextView tvRight;
    private OnButtonClick listener;

    /**
     * title may be null or empty, and then the title row stays hidden; cancelable only governs a
     * touch outside the window.
     */
    public NormalDialog(Context context, String title, String content, String leftText, String rightText, boolean cancelable) {
        super(context, R.style.Theme_dialog);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_normal);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a display 720 px wide gives a dialog 576 px wide.
        p.width = d.getWidth() * 4 / 5;
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(cancelable);

        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        // The title row is hidden in the layout and shown only for a non-empty title.
        if (!StringUtil.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // Content and labels are set as given; a null value shows as empty text.
        tvContent.setText(content);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        // Both buttons share this listener, and onClick tells them apart by view id.
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained.
     */
    public NormalDialog setOnButtonClickListener(OnButtonClick listener) {
        this.listener = listener;
        return this;
    }

    /**
     * colorRes is a colour resource id, e.g. R.color.red1.
     */
    public NormalDialog setLeftTextColor(int colorRes) {
        tvLeft.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeft:
                // Dismissal comes first, so either button closes the dialog whether or not a
                // listener is set.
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

    /**
     * Neither callback carries a value; the caller knows from the button which choice was made.
     */
    public interface OnButtonClick {
        void OnLeftClick();
        void OnRightClick();
    }
}
