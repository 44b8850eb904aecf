/*
 * Robolectric tests that drive MainActivity with accounts signed up on the test server and with
 * messages and kicks sent through IMServerSide. Each test signs up fresh phone numbers and opens
 * the screen for one of them. It then lets time pass with idleFor or waits on a condition with
 * idleUntil, and finally asserts on views, toasts, started intents, shared preferences or what the
 * server records for the accounts. The cases are a pushed chat invitation, the update check, IM
 * sign-in with the unread badge and a forced sign-out, and a destroyed activity that must stop
 * reacting.
 */
package com.lantarel.qiyu.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.GlobalBeans;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.biz.EventCenter;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.view.VersionDialog;
import com.tencent.imsdk.v2.IMServerSide;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestSupport {

    /** A pushed INVITE_CHAT shows the inviter's card; refuse and accept reach the server; accepting opens the chat. */
    @Test
    public void invitationRefusedThenAccepted() throws Exception {
        ServerAccount inviter = signUp("13700080101");
        ServerAccount me = signUp("13700080102");
        MainActivity main = openMain(me);
        DialogFragment card = invitedBy(main, inviter);
        click(card, R.id.tvRefuse); // at once, before the card is locked
        // The refusal is answered asynchronously, so the fixed pause and the wait on lastMatcher
        // let it reach the server before checking that me has no match left.
        idleFor(1000);
        idleUntil(() -> me.lastMatcher() == null);
        assertNull(me.lastMatcher());

        // The inviter cancels first, and a fresh invitation is pushed so the accept path starts
        // from a new card.
        inviter.post("cancel");
        card = invitedBy(main, inviter);
        // After a second the card must no longer be cancelable, which is the lock the first click
        // raced against; accept is then pressed on the locked card.
        idleFor(1000);
        assertFalse(shadowOf(card.getDialog()).isCancelable());
        click(card, R.id.tvAccept);
        Intent chat = started(ChatActivity.class);
        // Accepting is seen on the inviter's side: its last match event is PULL_CHAT with me as
        // target.
        assertEquals("PULL_CHAT", inviter.lastMatcher().get("event").getAsString());
        assertEquals(me.id, inviter.lastMatcher().get("target").getAsString());
        assertEquals(inviter.id, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    /** A newer version on the server opens the update dialog, whose button downloads the package. */
    @Test
    public void newerVersionOpensUpdateDialog() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 1};
        // The server advertises 1.0.1 with these five bytes as the package, so the app's version
        // check finds a newer release.
        server.release("1.0.1", apk);
        try {
            openMain(signUp("13700080201"));
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新版本升级", ((TextView) dialog.findViewById(R.id.tvHint)).getText().toString());
            dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
            File file = new File(app().getFilesDir(), "qiyu-1.0.1.apk");
            // Waits until all five bytes are on disk before comparing contents, so a partly
            // written file is never read.
            idleUntil(() -> file.length() == apk.length);
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            // Restores 1.0.0 with no package even when an assertion fails, so later tests do not
            // get the update dialog.
            server.release("1.0.0", null);
        }
    }

    /** IM sign-in with the profile and unread watcher; a sign-in elsewhere returns to WelcomeActivity. */
    @Test
    public void imSignInAndForcedSignOut() throws Exception {
        ServerAccount me = signUp("13700080301");
        ServerAccount friend = signUp("13700080302");
        // The message is delivered before MainActivity opens, so the badge of 1 comes from an
        // unread message already waiting at sign-in.
        IMServerSide.deliverMessage(friend.id, me.id, "你好");
        MainActivity main = openMain(me);
        assertEquals(me.id, V2TIMManager.getInstance().getLoginUser());
        idleUntil(() -> !badge(main).isEmpty());
        assertEquals("1", badge(main));

        IMServerSide.kickOffline(me.id);
        idleUntil(main::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals("您的帐号已在其它终端登录", ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The token is set to an empty string rather than removed, since a removed key would
        // return the null default here.
        assertEquals("", SharePrefUtil.getString(main, "token", null));

        // The friend's side of the IM server shows the nickname and avatar my app gave it.
        V2TIMManager.getInstance().login(friend.id, friend.self.get("tencentIMSig").getAsString(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // Read as the friend, index 0 is the conversation with me, the only peer the friend has
        // messaged.
        List<V2TIMConversation> friendsView = conversations();
        assertEquals(me.nickName, friendsView.get(0).getShowName());
        assertEquals(me.self.get("portrait").getAsString(), friendsView.get(0).getFaceUrl());
    }

    /** A closed MainActivity hears nothing more: not the bus, a new message, a sign-in elsewhere nor a logout. */
    @Test
    public void closedMainHearsNoMore() throws Exception {
        ServerAccount me = signUp("13700080401");
        ServerAccount friend = signUp("13700080402");
        me.signIn();
        // Built through a controller rather than openMain so the test itself can take it through
        // pause, stop and destroy.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // IM login must be done before the destroy, or the silence checked afterwards would prove
        // nothing.
        idleUntil(() -> me.id.equals(V2TIMManager.getInstance().getLoginUser()));
        MainActivity main = screen.pause().stop().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(main));
        IMServerSide.deliverMessage(friend.id, me.id, "你好");
        idleFor(1000);
        assertEquals("", badge(main));
        IMServerSide.kickOffline(me.id);
        // Both a kick and a logout event reach the destroyed activity; neither may start another
        // screen nor clear GlobalBeans' self.
        GlobalBeans.getSelf().getEventCenter().sendType(EventCenter.EventType.EVT_LOGOUT);
        idleFor(1000);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(GlobalBeans.getSelf());
    }
}
