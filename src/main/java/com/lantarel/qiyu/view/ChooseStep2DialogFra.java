/*
 * A dialog pinned to the bottom of the screen, with accept and cancel buttons, a ten-second
 * countdown on the accept label, and an OnConfirmClick callback for the user's choice. Views are
 * bound in onCreateView. Each onResume sets up the window and restarts the countdown, and
 * onDestroyView cancels the timer before unbinding. Accepting switches the dialog to a waiting
 * state with an animated loading icon; cancelling dismisses it.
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

public class ChooseStep2DialogFra extends DialogFragment implements View.OnClickListener{
    View frView;
    OnConfirmClick onConfirmClick;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvAccept)
    TextView tvAccept;
    Unbinder unbinder;
    Window window;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.ivLoading)
    ImageView ivLoading;
    AlphaAnimation alphaAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView= inflater.inflate(R.layout.dialog_fra_choose_step2,null);
        unbinder= ButterKnife.bind(this,frView);
        tvCancel.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        // Reused each time accept is tapped; the cast expects an alpha animation resource.
        alphaAnimation= (AlphaAnimation) AnimationUtils.loadAnimation(getContext(),R.anim.alpha_xdt);
        return frView;
    }


    /**
     * Returns this so it can be chained. It must be set before a tap, because onClick uses it
     * without a null check.
     */
    public ChooseStep2DialogFra setOnConfirmClick(final OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is set up on every resume: transparent background, pinned to the bottom, full
        // screen width.
        window= getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.BOTTOM;
        layoutParams.width= AppUtil.getScreenWidth(getContext());
        window.setAttributes(layoutParams);

        // Restarts the countdown each time the dialog resumes.
        countDown(10);
    }

    CountDownTimer timer;
    private void countDown(final int second) {
        // Cancelling first keeps only one timer writing to the accept label.
        if (timer != null) {
            timer.cancel();
        }
        // For example, second = 10 gives 10000 ms with a tick each 1000 ms, and a tick at 4700 ms
        // shows "4s".
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvAccept.setText("加好友 " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label loses its seconds suffix.
                tvAccept.setText("加好友");
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled before unbinding, so the tick callbacks stop before tvAccept is
        // nulled.
        if (timer != null){
            timer.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvAccept:
                // The callback fires, then the dialog stays open and shows the waiting hint and
                // loading animation in place of both buttons.
                onConfirmClick.onAccept();
                tvHint.setText("正在等待对方选择…");
                ivLoading.setVisibility(View.VISIBLE);
                tvAccept.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                ivLoading.startAnimation(alphaAnimation);
                break;
            case R.id.tvCancel:
                // The dialog is dismissed before onCancel runs.
                dismiss();
                onConfirmClick.onCancel();
                break;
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
