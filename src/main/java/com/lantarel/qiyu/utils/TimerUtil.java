package com.lantarel.qiyu.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Resend countdown on a button. While it runs the button is disabled and shows the seconds left;
 * at the end it shows "重新获取" and is enabled again.
 */
public class TimerUtil {
    /**
     * Length of the countdown in seconds.
     */
    private static final int SECONDS = 60;

    private TextView textView;
    private CountDownTimer timer;

    /**
     * Does not start the countdown; timers() does.
     */
    public TimerUtil(TextView textView) {
        this.textView = textView;
    }

    /**
     * Starts the countdown. Must be called on the UI thread.
     */
    public void timers() {
        stop();
        textView.setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText("重新获取");
                textView.setEnabled(true);
            }
        };
        timer.start();
    }

    /**
     * Cancels the countdown and leaves the button as it is.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
