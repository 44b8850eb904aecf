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
import com.lantarel.qiyu.view.ChooseStep1DialogFra;
import com.lantarel.qiyu.view.ChooseStep2DialogFra;
import com.lantarel.qiyu.view.MatchingFailDialogFra;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoCallActivityTest extends AppTestSupport {

    /** The call's permissions, asked for before matching. */
    private static void grantCallPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** J10 up to both votes for video: the call the chat opens. */
    private static VideoCallActivity videoCall(ServerAccount a, ServerAccount b) throws Exception {
        grantCallPermissions();
        ChatActivity chat = matchedChat(a, b).get();
        click(dialog(chat, ChooseStep1DialogFra.class), R.id.tvAccept);
        b.post("vote1", "agree", "1");
        return open(VideoCallActivity.class, started(VideoCallActivity.class));
    }

    private static String friendChatId() throws InterruptedException {
        Intent friend = started(ChatActivity.class);
        assertEquals("normal", friend.getStringExtra("tag"));
        return ((ChatInfo) friend.getSerializableExtra("chatInfo")).getId();
    }

    // J11
    @Test
    public void callEntersRoomCountsDownVotesAndOpensFriendChat() throws Exception {
        ServerAccount a = signUp("13900011001");
        ServerAccount b = signUp("13900011002");
        VideoCallActivity call = videoCall(a, b);
        AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("资源获取失败，请检查网络", shadowOf(licence).getMessage().toString());
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // retry: refused again
        idleFor(0);
        assertNotSame(licence, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        assertTrue(((ViewGroup) call.findViewById(R.id.trtc_tc_cloud_view_1)).getChildAt(0) instanceof TextureView);
        TRTCCloud.sharedInstance(call).remoteUserEnter(b.id); // the partner's device enters the room
        idleFor(0);
        assertTrue(((ViewGroup) call.findViewById(R.id.trtc_tc_cloud_view_main)).getChildAt(0) instanceof TextureView);
        idleFor(400_000);
        assertEquals(View.VISIBLE, call.findViewById(R.id.tvSecond).getVisibility());

        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        b.post("vote2", "agree", "1");
        assertEquals(b.id, friendChatId());
        assertTrue(call.isFinishing());
    }

    /** J11: the poll after the vote window still reads the call (the partner votes late); the pushed outcome then counts. */
    @Test
    public void lateFriendVoteStillOpensFriendChat() throws Exception {
        ServerAccount a = signUp("13900011003");
        ServerAccount b = signUp("13900011004");
        VideoCallActivity call = videoCall(a, b);
        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        idleFor(15_000);
        idleUntil(() -> false); // matcherInfo answers PULL_VIDEO
        b.post("vote2", "agree", "1");
        assertEquals(b.id, friendChatId());
    }

    /** J11: a call that Home opens from its poll has no target_id; the friend chat is still with the partner. */
    @Test
    public void callOpenedByHomeOpensFriendChatWithPartner() throws Exception {
        ServerAccount a = signUp("13900011007");
        ServerAccount b = signUp("13900011008");
        a.matchWith(b);
        a.post("vote1", "agree", "1");
        b.post("vote1", "agree", "1");
        grantCallPermissions();
        openMain(a);
        VideoCallActivity call = open(VideoCallActivity.class, started(VideoCallActivity.class));
        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        b.post("vote2", "agree", "1");
        assertEquals(b.id, friendChatId());
    }

    /** J11: a declined friend vote shows the failure dialog, whose button ends the call. */
    @Test
    public void declinedFriendVoteShowsFailure() throws Exception {
        ServerAccount a = signUp("13900011005");
        ServerAccount b = signUp("13900011006");
        VideoCallActivity call = videoCall(a, b);
        click(dialog(call, ChooseStep2DialogFra.class), R.id.tvAccept);
        b.post("vote2", "agree", "0");
        idleUntil(() -> tagged(call, "menu") instanceof MatchingFailDialogFra);
        click(dialog(call, MatchingFailDialogFra.class), R.id.tvCancel);
        assertTrue(call.isFinishing());
    }
}
