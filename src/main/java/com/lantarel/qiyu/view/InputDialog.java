/*
 * Builds a centered, dimmed dialog around one length-limited text field. The constructor picks the
 * title, hint and character limit from type. The left button dismisses the dialog and calls the
 * listener. The right button trims the input. Blank input gets a toast and leaves the dialog open.
 * Otherwise the dialog dismisses and the trimmed text goes to the listener. The listener is
 * optional and can be set after construction through the chainable setter.
 */
package com.lantarel.qiyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;

/**
 * Centered dialog with one text field. type 0 edits the nickname, 1 the signature, 2 adds an
 * interest tag. Its context must be an Activity.
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    TextView tvTitle;
    EditText etInput;
    TextView tvLeft;
    TextView tvRight;
    private OnButtonClick listener;

    /**
     * cancelable only decides whether a touch outside the window closes the dialog; setCancelable
     * is not called here.
     */
    public InputDialog(Context context, boolean cancelable, int type) {
        super(context, R.style.Theme_dialog);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_input);
        // The width is four fifths of the activity's display, e.g. a 1080 px wide display gives
        // 864 px.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth() * 4 / 5;
        // The dim amount only takes effect because FLAG_DIM_BEHIND is added just below.
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The keyboard comes up with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setCanceledOnTouchOutside(cancelable);

        tvTitle = findViewById(R.id.tvTitle);
        etInput = findViewById(R.id.etInput);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        int maxLength;
        // Any type other than 0 and 1 falls to the tag setup, e.g. type 5 gets the tag title and
        // an 8-character limit.
        switch (type) {
            case 0:
                tvTitle.setText("修改昵称");
                etInput.setHint("请输入昵称");
                maxLength = 12;
                break;
            case 1:
                tvTitle.setText("修改个性签名");
                etInput.setHint("请输入个性签名");
                maxLength = 30;
                break;
            default:
                tvTitle.setText("添加兴趣标签");
                etInput.setHint("请输入标签");
                maxLength = 8;
                break;
        }
        // setFilters replaces any filters set in the layout; with the nickname limit of 12, a 13th
        // typed character is dropped.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Focus goes to the field so the keyboard that opens with the dialog types into it.
        etInput.requestFocus();
    }

    /**
     * Returns this so the call can be chained.
     */
    public InputDialog setOnButtonClickListener(OnButtonClick listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeft:
                // The dialog closes first, so it closes even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.OnLeftClick();
                }
                break;
            case R.id.tvRight:
                // Blank input is refused here and the dialog stays open.
                String text = etInput.getText().toString().trim();
                // An input of "   " trims to "" and is refused; " Tom " passes as "Tom".
                if (StringUtil.isEmpty(text)) {
                    ToastUtil.show("请输入内容");
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.OnRightClick(text);
                }
                break;
        }
    }

    /**
     * The left callback carries nothing; the right one receives only trimmed, non-empty text.
     */
    public interface OnButtonClick {
        void OnLeftClick();
        void OnRightClick(String text);
    }
}
