/*
 * A dialog pinned to the bottom of the screen, with accept and cancel buttons and a ten-second
 * countdown on the accept label, which passes the user's choice to an OnConfirmClick callback.
 * Views are bound in onCreateView. Each onResume sizes the window and restarts the countdown, and
 * onDestroy cancels the timer. Accepting keeps the dialog open and switches it to a waiting state
 * with an animated loading icon; cancelling dismisses it.
 */
package com.lantarel.qiyu.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.AppUtil;

public class ChooseStep1DialogFra extends DialogFragment implements View.OnClickListener{
    View frView;
    OnConfirmClick onConfirmClick;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvAccept)
    TextView tvAccept;
    Unbinder unbinder;
    Window window;
    @BindView(R.id.ivLoading)
    ImageView ivLoading;
    @BindView(R.id.tvHint)
    TextView tvHint;
    AlphaAnimation alphaAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, so it comes
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView= inflater.inflate(R.layout.dialog_fra_choose_step1,null);
        unbinder= ButterKnife.bind(this,frView);
        tvCancel.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        // Loaded once each time the view is created and reused on every accept tap; the cast
        // expects the resource to be an alpha animation.
        alphaAnimation= (AlphaAnimation) AnimationUtils.loadAnimation(getContext(),R.anim.alpha_xdt);
        return frView;
    }


    /**
     * Returns this so it can be chained. Set it before the user can tap, because onClick calls it
     * without a null check.
     */
    public ChooseStep1DialogFra setOnConfirmClick(final OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so it is set up here: transparent background,
        // pinned to the bottom, full screen width.
        window= getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.BOTTOM;
        layoutParams.width= AppUtil.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
        // Each resume starts a fresh 10-second countdown, because countDown cancels any timer that
        // is running.
        countDown(10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    CountDownTimer timer;
    private void countDown(final int second) {
        // Cancelling the old timer stops two timers from writing to the same label.
        if (timer != null) {
            timer.cancel();
        }
        // For example, second = 10 gives a 10000 ms run that ticks every 1000 ms.
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left, so a tick at 9400 ms shows "9s".
                tvAccept.setText("深入了解 " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // At the end the label loses its seconds suffix; the button can be clicked the
                // whole time.
                tvAccept.setText("深入了解");
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvAccept:
                // The callback runs first, then the UI switches to the waiting state; the dialog
                // stays open.
                onConfirmClick.onAccept();
                tvHint.setText("正在等待对方选择…");
                ivLoading.setVisibility(View.VISIBLE);
                tvAccept.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                ivLoading.startAnimation(alphaAnimation);
                break;
            case R.id.tvCancel:
                // The dialog is dismissed before onCancel runs, so the callback sees it already
                // closing.
                dismiss();
                onConfirmClick.onCancel();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending ticks once the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The caller implements this to receive the accept and cancel taps.
     */
    public interface OnConfirmClick{
        void onAccept();
        void onCancel();
    }
}
