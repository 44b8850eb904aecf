/*
 * Tests VideoCallActivity, opened either from a matched chat after both vote1 agreements or from
 * Home's poll. The call enters the room, shows the resource-failure alert and its retry, and moves
 * the partner's video into the main view. It then counts down and asks the second vote. The
 * outcomes covered are a friend chat when both agree (also with a late vote), the failure dialog
 * on a decline, an end on an immediate decline, and a toast when matcherInfo fails. A call joined
 * late counts down before its permissions are granted.
 */
package com.lantarel.qiyu.chat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.event.MatchingEvent;
import com.lantarel.qiyu.view.ChooseStep1DialogFra;
import com.lantarel.qiyu.view.ChooseStep2DialogFra;
import com.lantarel.qiyu.view.MatchingFailDialogFra;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.trtc.TRTCCloud;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoCallActivityTest extends AppTestSupport {

    /** The call's permissions, asked for before matching. */
    private static void grantCallPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The call that a matched chat opens once both vote for video. */
    private static ActivityController<VideoCallActivity> videoCall(ServerAccount a, ServerAccount b) throws Exception {
        // The permissions are granted before the chat, so the call opened later does not stop to
        // ask for them.
        grantCallPermissions();
        ChatActivity chat = matchedChat(a, b).get();
        click(dialog(chat, ChooseStep1DialogFra.class), R.id.tvAccept);
        b.post("vote1", "agree", "1");
        // The call is built from the intent the chat started, so each test controls its lifecycle
        // through the returned controller.
        return Robolectric.buildActivity(VideoCallActivity.class, started(VideoCallActivity.class)).setup();
    }

    private static String friendChatId() throws InterruptedException {
        Intent friend = started(ChatActivity.class);
        // Only a friend chat opened by a call carries the "normal" tag; the returned id is the
        // partner the chat is with.
        assertEquals("normal", friend.getStringExtra("tag"));
        return ((ChatInfo) friend.getSerializableExtra("chatInfo")).getId();
    }

    @Test
    public void callEntersRoomCountsDownVotesAndOpensFriendChat() throws Exception {
        ServerAccount a = signUp("13900011001");
        ServerAccount b = signUp("13900011002");
        VideoCallActivity call = videoCall(a, b).get();
        AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("资源获取失败，请检查网络", shadowOf(licence).getMessage().toString());
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // retry: refused again
        idleFor(0);
        // Retrying opens a fresh alert instead of reshowing the old one.
        assertNotSame(licence, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        assertTrue(((ViewGroup) call.findViewById(R.id.trtc_tc_cloud_view_1)).getChildAt(0) instanceof TextureView);
        // Until the partner enters the room, only the local view holds a TextureView.
        TRTCCloud.sharedInstance(call).remoteUserEnter(b.id); // the partner's device enters the room
        idleFor(0);
        assertTrue(((ViewGroup) call.findViewById(R.id.trtc_tc_cloud_view_main)).getChildAt(0) instanceof TextureView);
        idleFor(400_000);
        assertEquals(View.VISIBLE, call.findViewById(R.id.tvSecond).getVisibility());

        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        b.post("vote2", "agree", "1");
        // The friend chat is with b, and the call closes behind it.
        assertEquals(b.id, friendChatId());
        assertTrue(call.isFinishing());
    }

    /** The poll after the vote window still reads the call (the partner votes late); the pushed outcome then counts. */
    @Test
    public void lateFriendVoteStillOpensFriendChat() throws Exception {
        ServerAccount a = signUp("13900011003");
        ServerAccount b = signUp("13900011004");
        VideoCallActivity call = videoCall(a, b).get();
        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        idleFor(15_000);
        idleUntil(() -> false); // matcherInfo answers PULL_VIDEO
        // The poll has already read the call as PULL_VIDEO; b's later vote then yields the friend
        // chat.
        b.post("vote2", "agree", "1");
        assertEquals(b.id, friendChatId());
    }

    /** A call that Home opens from its poll has no target_id; the friend chat is still with the partner. */
    @Test
    public void callOpenedByHomeOpensFriendChatWithPartner() throws Exception {
        ServerAccount a = signUp("13900011007");
        ServerAccount b = signUp("13900011008");
        // Pairing and both first votes happen on the server alone, so no chat screen ever opens on
        // a's side.
        a.matchWith(b);
        a.post("vote1", "agree", "1");
        b.post("vote1", "agree", "1");
        grantCallPermissions();
        openMain(a);
        // Home starts this call itself from its poll of the match.
        VideoCallActivity call = open(VideoCallActivity.class, started(VideoCallActivity.class));
        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        b.post("vote2", "agree", "1");
        assertEquals(b.id, friendChatId());
    }

    /** A declined friend vote shows the failure dialog, whose button ends the call. */
    @Test
    public void declinedFriendVoteShowsFailure() throws Exception {
        ServerAccount a = signUp("13900011005");
        ServerAccount b = signUp("13900011006");
        VideoCallActivity call = videoCall(a, b).get();
        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        b.post("vote2", "agree", "0");
        // The decline arrives through the server, so the test waits until the failure dialog is
        // tagged "menu".
        idleUntil(() -> tagged(call, "menu") instanceof MatchingFailDialogFra);
        click(dialog(call, MatchingFailDialogFra.class), R.id.tvCancel);
        assertTrue(call.isFinishing());
    }

    /** A friend vote declined at once ends the call for good: a later outcome opens no chat. */
    @Test
    public void friendVoteDeclinedAtOnceEndsTheCall() throws Exception {
        ServerAccount a = signUp("13900011009");
        ServerAccount b = signUp("13900011010");
        ActivityController<VideoCallActivity> screen = videoCall(a, b);
        VideoCallActivity call = screen.get();
        idleFor(400_000);
        // This waits at most 300 rounds of 100 ms, 30 s in all, for the second vote dialog to be
        // up with its Dialog created.
        for (int i = 0; i < 300 && !(tagged(call, "menu") instanceof ChooseStep2DialogFra
                && ((ChooseStep2DialogFra) tagged(call, "menu")).getDialog() != null); i++) {
            idleFor(100);
        }
        click(tagged(call, "menu"), R.id.tvCancel); // before the dialog is locked
        idleFor(1000);
        assertTrue(call.isFinishing());
        // The call is destroyed before FRIEND_SUCCESS is posted, so a receiver that outlives it
        // would be the only way a chat could open.
        screen.pause().stop().destroy();
        EventBus.getDefault().post(new MatchingEvent(b.id, "FRIEND_SUCCESS", "0"));
        idleFor(0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** When the outcome can't be read after the vote window, the call says so and ends. */
    @Test
    public void unreadableOutcomeEndsTheCall() throws Exception {
        ServerAccount a = signUp("13900011011");
        ServerAccount b = signUp("13900011012");
        VideoCallActivity call = videoCall(a, b).get();
        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        // matcherInfo is made to fail, so the poll after the vote window can't read the outcome.
        failing("matcherInfo", 0, 1);
        idleFor(15_000);
        idleUntil(call::isFinishing);
        assertTrue(call.isFinishing());
        // The call ends with the toast saying the match result could not be read.
        assertEquals("获取匹配结果失败", ShadowToast.getTextOfLatestToast());
    }

    /** A call joined late counts down its last seconds while its permissions are still being asked for. */
    @Test
    public void lateCallCountsDownBeforePermissions() {
        // No permissions are granted here, so the countdown from the beginTime extra runs while
        // they are still being asked for.
        VideoCallActivity call = open(VideoCallActivity.class,
                new Intent(app(), VideoCallActivity.class).putExtra("beginTime", "400"));
        idleFor(2000);
        assertEquals("17s", text(call.getWindow().getDecorView(), R.id.tvSecond));
    }
}
