package com.lantarel.qiyu.ui.fragment.login;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.ui.activity.WelcomeActivity;
import com.lantarel.qiyu.ui.fragment.system.WebFra;
import com.lantarel.qiyu.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class InputCodeFraTest extends AppTestSupport {

    /** J3: a new user enters the phone, gets the SMS code, and the full code logs in to onboarding. */
    @Test
    public void newUserLogsInWithSmsCode() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tvLogin).performClick();
        FragmentHostAct login = host(shadowOf(welcome).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800000301");
        login.findViewById(R.id.tvNext).performClick();
        FragmentHostAct input = host(shadowOf(login).getNextStartedActivity());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送，其注意查收", ShadowToast.getTextOfLatestToast());
        assertEquals("60s", ((TextView) input.findViewById(R.id.tvDone)).getText().toString());

        ((EditText) input.findViewById(R.id.etCode)).setText(server.lastCode("13800000301"));
        idleUntil(input::isFinishing);
        assertEquals(WelcomeFra.class.getName(), shadowOf(input).getNextStartedActivity().getStringExtra("fragment"));
        assertNotEquals("", SharePrefUtil.getString(input, "token", ""));
    }

    /** A signed-up user's code ("0000") logs in by token to MainActivity, keeping the user id under "uid". */
    @Test
    public void completeUserLogsInToMain() throws Exception {
        completeUser("13800000302");
        FragmentHostAct input = code("13800000302");
        ((EditText) input.findViewById(R.id.etCode)).setText(server.lastCode("13800000302"));
        idleUntil(input::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("", SharePrefUtil.getString(input, AppConsts.UID, ""));
    }

    /** After the countdown "重新获取" sends a new code; a wrong code clears the box with the server's message. */
    @Test
    public void resendAfterCountdownAndWrongCode() throws Exception {
        FragmentHostAct input = code("13800000303");
        TextView tvDone = input.findViewById(R.id.tvDone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", tvDone.getText().toString());
        ShadowToast.reset();
        tvDone.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("60s", tvDone.getText().toString());

        String right = server.lastCode("13800000303");
        EditText etCode = input.findViewById(R.id.etCode);
        etCode.setText((char) ('0' + (right.charAt(0) - '0' + 1) % 10) + right.substring(1));
        idleUntil(() -> etCode.length() == 0);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
    }

    /** The FAQ link on the code screen opens the announcement page in WebFra. */
    @Test
    public void faqLinkOpensWebPage() throws Exception {
        FragmentHostAct input = code("13800000304");
        input.findViewById(R.id.tvQuestion).performClick();
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(WebFra.class.getName(), next.getStringExtra("fragment"));
        assertEquals(Url.announcement, next.getBundleExtra("bundle").getString("url"));
    }

    /** InputCodeFra for the phone as LoginFra opens it, once the server has sent the code. */
    private static FragmentHostAct code(String phone) throws Exception {
        Bundle b = new Bundle();
        b.putString("phoneNum", phone);
        FragmentHostAct input = host(InputCodeFra.class, b);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return input;
    }

    // ---- helpers for the login jobs' tests -----------------------------------------------------

    public static FragmentHostAct host(Intent intent) {
        return Robolectric.buildActivity(FragmentHostAct.class, intent).setup().get();
    }

    /** FragmentHostAct showing the fragment, started with the intent ActivitySwitcher builds. */
    public static FragmentHostAct host(Class<? extends Fragment> cls, Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        ActivitySwitcher.startFragment(app, cls, bundle);
        return host(shadowOf(app).getNextStartedActivity());
    }

    /** A POST to the stub server's HTTP API; returns the reply's message. */
    public static String api(String path, String token, String... params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(System.getProperty("qiyu.server") + path).post(body.build());
        if (token != null) {
            request.header("token", token);
        }
        String reply = new OkHttpClient().newCall(request.build()).execute().body().string();
        return JsonParser.parseString(reply).getAsJsonObject().get("message").toString();
    }

    /** Logs the phone in through the server's API (a new user is left at "0001"); returns its token. */
    public static String signIn(String phone) throws Exception {
        api("send", null, "phone", phone);
        String message = api("login", null, "phone", phone, "code", server.lastCode(phone));
        return JsonParser.parseString(message).getAsJsonObject().get("token").getAsString();
    }

    /** signIn, then the first profile step registered. */
    public static String registered(String phone) throws Exception {
        String token = signIn(phone);
        api("register", token, "nickName", "测试", "sex", "1", "birthdayStr", "1990-02-01", "job", "教师");
        return token;
    }

    /** registered, then an avatar: a user who has finished signing up. */
    public static String completeUser(String phone) throws Exception {
        String token = registered(phone);
        File png = png(File.createTempFile("avatar", ".png"));
        api("upload", token, "type", "2", "img", java.util.Base64.getEncoder()
                .encodeToString(java.nio.file.Files.readAllBytes(png.toPath())));
        return token;
    }

    /** Writes a small real picture (two tones) to the file. */
    public static File png(File file) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, x < 32 ? 0xE0A880 : 0x404040);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }
}
