package com.lantarel.qiyu.ui.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user on tab 2 (MineFra) of MainActivity, and the screens its menu opens. */
public abstract class MineTabSupport extends AppTestSupport {

    protected MainActivity main;

    /** Signs up through the server's HTTP API; stores token, uid and user as the login screens do. */
    protected static void signIn(String phone) throws Exception {
        call(null, "send", "phone", phone);
        String token = new Gson().fromJson(call(null, "login", "phone", phone, "code", server.lastCode(phone)),
                ResultBean.class).message.token;
        call(token, "register", "nickName", "小雨" + phone.substring(7), "sex", "2", "birthdayStr", "1995-05-05",
                "job", "教师");
        call(token, "upload", "type", "2", "img", Base64.getEncoder().encodeToString(PNG));
        call(token, "edit", "signature", "今天也要开心");
        ResultBean self = new Gson().fromJson(call(token, "loginByToken"), ResultBean.class);
        SharePrefUtil.saveString(app(), "token", self.message.token);
        SharePrefUtil.saveString(app(), "uid", self.message.id);
        SharePrefUtil.saveString(app(), "user", new Gson().toJson(self.message));
    }

    /** The server's reply to a POST of the form as the user with this token. */
    protected static String call(String token, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        return send(token, new Request.Builder().url(System.getProperty("qiyu.server") + path).post(body.build()));
    }

    /** The server's reply to a GET as the signed-in user. */
    protected static String get(String path) {
        return send(token(), new Request.Builder().url(System.getProperty("qiyu.server") + path));
    }

    private static String send(String token, Request.Builder request) {
        try {
            return new OkHttpClient().newCall((token == null ? request : request.header("token", token)).build())
                    .execute().body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String token() {
        return SharePrefUtil.getString(app(), "token", null);
    }

    /** A picture (PNG, 1 x 1). */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Grants the picker's permissions, taps, and hands the picker's result back as PictureSelector does. */
    protected static void pick(FragmentHostAct host, Runnable tap) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap.run();
        File file = File.createTempFile("crop", ".png");
        Files.write(file.toPath(), PNG);
        LocalMedia media = new LocalMedia();
        media.setCutPath(file.getPath());
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", new ArrayList<>(List.of(media))));
    }

    /** MainActivity as the token login opens it, on tab 2. */
    protected MineFra openMine() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        return (MineFra) main.getSupportFragmentManager().findFragmentByTag("mine");
    }

    /** Taps a menu entry of tab 2 and starts the fragment screen it asks for. */
    protected FragmentHostAct openFromMine(int viewId) throws Exception {
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(viewId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentHostAct host = Robolectric.buildActivity(FragmentHostAct.class, intent).setup().get();
        settle(() -> true);
        return host;
    }

    protected static Fragment shown(FragmentHostAct host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /** Turns the wheel of the open "menu" dialog to its last row and confirms. */
    protected static void chooseLast(FragmentHostAct host, int wheelId) throws Exception {
        settle(() -> host.getSupportFragmentManager().findFragmentByTag("menu") != null);
        View menu = host.getSupportFragmentManager().findFragmentByTag("menu").getView();
        View wheel = menu.findViewById(wheelId);
        float y = wheel.getHeight() / 2f + 100000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        menu.findViewById(R.id.tvNext).performClick();
        settle(() -> host.getSupportFragmentManager().findFragmentByTag("menu") == null);
    }

    /** idleUntil, letting delayed posts (a second at most) run too; the condition must hold then. */
    protected static void settle(BooleanSupplier condition) throws InterruptedException {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return condition.getAsBoolean();
        });
        assertTrue(condition.getAsBoolean());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
