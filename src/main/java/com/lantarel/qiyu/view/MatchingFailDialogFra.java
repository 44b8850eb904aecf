/*
 * Shows a DialogFragment with one button that slides in at the bottom of the screen. onCreateView
 * inflates the layout and wires the button to this fragment. onResume restyles the dialog window
 * each time the fragment resumes: transparent background, bottom animation, bottom gravity and
 * full screen width. A click dismisses the dialog and then calls the callback, so
 * setOnConfirmClick has to run before the user can press.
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
 * Bottom dialog shown when a match ends without success. Its one button dismisses it and then
 * calls the listener.
 */
public class MatchingFailDialogFra extends DialogFragment implements View.OnClickListener {
    View frView;
    OnConfirmClick onConfirmClick;
    TextView tvCancel;
    Window window;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed before the returned view becomes the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent, so its root size is not applied; onResume sets
        // the window width instead.
        frView = inflater.inflate(R.layout.dialog_fra_matching_fail, null);
        tvCancel = frView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        return frView;
    }

    /**
     * Returns this for chaining. It must be called before the button is pressed.
     */
    public MatchingFailDialogFra setOnConfirmClick(final OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is read here, once the dialog exists, and its transparent background lets the
        // layout's own shapes show.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Screen width in pixels makes the dialog span edge to edge on any device.
        layoutParams.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // Dismiss runs before the callback, so the callback sees the dialog already
                // closing.
                dismiss();
                onConfirmClick.onCancel();
                break;
        }
    }

    public interface OnConfirmClick {
        void onCancel();
    }
}
