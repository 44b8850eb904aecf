package com.lantarel.qiyu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantarel.qiyu.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the stub server on the given port (default 8080), then
 * the launcher activity, WelcomeActivity; runs the main looper while the server answers and prints
 * the screen in front and the texts it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // The test below runs in Robolectric's sandbox, where this class is loaded anew.
        System.setProperty("port", args.length > 0 ? args[0] : "8080");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        boolean ok = result.wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // In the sandbox, beside the app, so that its pushes reach the app's receiver.
        StubServer server = StubServer.start(Integer.getInteger("port"));
        System.setProperty("qiyu.server", "http://127.0.0.1:" + server.getPort() + "/");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Activity front = welcome;
        android.content.Intent next = shadowOf(welcome).peekNextStartedActivity();
        System.out.println("Screen in front: " + front.getClass().getSimpleName()
                + (next != null ? " (started next: " + next + ")" : ""));
        print(front.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
