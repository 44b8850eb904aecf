package com.lantarel.qiyu.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.view.VersionDialog;
import com.tencent.imsdk.v2.IMServerSide;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestSupport {

    /** J13: a pushed INVITE_CHAT shows the inviter's card; refuse and accept reach the server; accepting opens the chat. */
    @Test
    public void invitationRefusedThenAccepted() throws Exception {
        JsonObject inviter = signUp("13700080101");
        JsonObject me = signUp("13700080102");
        MainActivity main = openMain(me);
        DialogFragment card = invitedBy(main, inviter);
        card.getDialog().findViewById(R.id.tvRefuse).performClick(); // at once, before the card is locked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> lastMatcher(me) == null);
        assertNull(lastMatcher(me));

        http(inviter, "cancel");
        card = invitedBy(main, inviter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(card.getDialog()).isCancelable());
        card.getDialog().findViewById(R.id.tvAccept).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("PULL_CHAT", lastMatcher(inviter).get("event").getAsString());
        assertEquals(id(me), lastMatcher(inviter).get("target").getAsString());
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id(inviter), ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    /** The inviter joins while nobody waits, which invites me; returns the card shown to me. */
    public static DialogFragment invitedBy(MainActivity main, JsonObject inviter) throws Exception {
        do {
            http(inviter, "join"); // an earlier test's waiting user may take the place of the invitation
        } while (lastMatcher(inviter) != null);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tag") instanceof DialogFragment
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag")).getDialog() != null);
        DialogFragment card = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals(inviter.get("nickName").getAsString(),
                ((TextView) card.getDialog().findViewById(R.id.tvNickName)).getText().toString());
        return card;
    }

    /** J31: a newer version on the server opens the update dialog, whose button downloads the package. */
    @Test
    public void newerVersionOpensUpdateDialog() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 1};
        server.release("1.0.1", apk);
        try {
            openMain(signUp("13700080201"));
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新版本升级", ((TextView) dialog.findViewById(R.id.tvHint)).getText().toString());
            dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qiyu-1.0.1.apk");
            idleUntil(() -> file.length() == apk.length);
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            server.release("1.0.0", null);
        }
    }

    /** J32: IM sign-in with the profile and unread watcher; a sign-in elsewhere returns to WelcomeActivity. */
    @Test
    public void imSignInAndForcedSignOut() throws Exception {
        JsonObject me = signUp("13700080301");
        JsonObject friend = signUp("13700080302");
        IMServerSide.deliverMessage(id(friend), id(me), "你好");
        MainActivity main = openMain(me);
        assertEquals(id(me), V2TIMManager.getInstance().getLoginUser());
        TextView badge = ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildAt(1)
                .findViewById(R.id.msg_total_unread);
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        IMServerSide.kickOffline(id(me));
        idleUntil(main::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals("您的帐号已在其它终端登录", ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePrefUtil.getString(main, "token", null));

        // The friend's side of the IM server shows the nickname and avatar my app gave it.
        List<V2TIMConversation> friendsView = new ArrayList<>();
        V2TIMManager.getInstance().login(id(friend), friend.get("tencentIMSig").getAsString(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        V2TIMManager.getConversationManager().getConversationList(0, 10, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                friendsView.addAll(result.getConversationList());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idleUntil(() -> !friendsView.isEmpty());
        assertEquals(me.get("nickName").getAsString(), friendsView.get(0).getShowName());
        assertEquals(me.get("portrait").getAsString(), friendsView.get(0).getFaceUrl());
    }

    // ---- a signed-up user, through the server's HTTP API -----------------------------------------

    /** Signs the phone up (SMS code, login, registration, avatar); returns loginByToken's user with its token. */
    public static JsonObject signUp(String phone) throws Exception {
        JsonObject none = new JsonObject();
        http(none, "send", "phone", phone);
        String token = http(none, "login", "phone", phone, "code", server.lastCode(phone))
                .getAsJsonObject("message").get("token").getAsString();
        JsonObject user = new JsonObject();
        user.addProperty("token", token);
        http(user, "register", "nickName", "小七" + phone.substring(7), "sex", "1", "birthdayStr", "1996-06-06",
                "job", "工程师");
        http(user, "upload", "type", "2", "img", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        return http(user, "loginByToken").getAsJsonObject("message");
    }

    /** Stores the session as the login screens do and opens MainActivity; returns once IM sign-in is done. */
    public static MainActivity openMain(JsonObject user) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharePrefUtil.saveString(app, "token", user.get("token").getAsString());
        SharePrefUtil.saveString(app, "uid", id(user));
        SharePrefUtil.saveString(app, "user", user.toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> id(user).equals(V2TIMManager.getInstance().getLoginUser()));
        return main;
    }

    public static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    /** The user's match event as matcherInfo reports it, or null. */
    public static JsonObject lastMatcher(JsonObject user) {
        try {
            return http(user, "matcherInfo").getAsJsonObject("message").getAsJsonObject("lastMatcher");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's call (GET for matcherInfo, POST for the rest) with the form; returns the reply. */
    public static JsonObject http(JsonObject user, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(System.getProperty("qiyu.server") + path);
        if (user.has("token")) {
            request.header("token", user.get("token").getAsString());
        }
        request = path.equals("matcherInfo") ? request.get() : request.post(body.build());
        try (okhttp3.Response reply = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(reply.body().string()).getAsJsonObject();
        }
    }
}
