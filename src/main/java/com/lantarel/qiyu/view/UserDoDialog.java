/*
 * Shows a bottom-anchored action sheet on a profile and forwards the chosen action to a listener.
 * onCreateView inflates the layout and routes all three rows to onClick. onResume places the
 * window at the bottom with a width from AppUtil. The caller sets the listener through
 * setOnItemClick before any row is pressed.
 */
package com.lantarel.qiyu.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.AppUtil;

/**
 * Bottom sheet with the actions on another user's profile: block, report and cancel. A choice
 * dismisses the sheet and then calls the listener.
 */
public class UserDoDialog extends DialogFragment implements View.OnClickListener {
    View frView;
    TextView tvAddBlack;
    TextView tvReport;
    TextView tvCancel;
    Window window;
    /**
     * Receives block and report choices. Cancel never reaches it.
     */
    OnItemClick onItemClick;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs before the content is set, because that is the only point at which a window
        // feature can be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_user_do, null);
        tvAddBlack = frView.findViewById(R.id.tvAddBlack);
        tvReport = frView.findViewById(R.id.tvReport);
        tvCancel = frView.findViewById(R.id.tvCancel);
        tvAddBlack.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        return frView;
    }

    @Override
    public void onResume() {
        super.onResume();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        // Only gravity and width are changed. Unlike the choose dialogs, the height is left as the
        // window already has it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
    }

    /**
     * Returns this for chaining. It must be set before an action is pressed.
     */
    public UserDoDialog setOnItemClick(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddBlack:
                // Dismissing first means the sheet is already closing when the listener runs.
                dismiss();
                onItemClick.onAddBlackClick();
                break;
            case R.id.tvReport:
                dismiss();
                onItemClick.onReportClick();
                break;
            // Cancel only closes the sheet and tells nobody.
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    public interface OnItemClick {
        /**
         * One callback per action.
         */
        void onAddBlackClick();
        void onReportClick();
    }
}
