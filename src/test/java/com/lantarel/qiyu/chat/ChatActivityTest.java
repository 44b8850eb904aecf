/*
 * Drives ChatActivity against the stub server, using accounts that ServerAccount signs up. The
 * tests cover a matched chat: its hint questions, its countdown, the first vote dialog and the
 * video call it starts. They also cover the partner's decline, a countdown that is restarted or
 * stopped, and a vote held back while the app is in the background. The last two tests cover an
 * offline chat opened from a profile, which allows three messages, and a friend chat beside the
 * customer-service chat. Each test signs up its own phone numbers, so no two tests share a server
 * user.
 */
package com.lantarel.qiyu.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.event.MatchingEvent;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.view.ChooseStep1DialogFra;
import com.lantarel.qiyu.view.MatchingFailDialogFra;
import com.tencent.imsdk.v2.IMServerSide;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends AppTestSupport {

    @Test
    public void matchedChatShowsHintsCountsDownVotesAndOpensVideoCall() throws Exception {
        ServerAccount a = signUp("13900010001");
        ServerAccount b = signUp("13900010002");
        // This is a's side of the chat: the video intent below carries a.id as user_id and b.id as
        // target_id.
        ChatActivity chat = matchedChat(a, b).get();
        assertNotNull(chat.getFragmentManager().findFragmentById(R.id.empty_view));
        // The back button is hidden in a matched chat; the offline chat further down shows it.
        assertEquals(View.GONE, chat.findViewById(R.id.ivBack).getVisibility());
        // The questions arrive after the chat opens, so reading them earlier would fail at the
        // next assertion.
        idleUntil(() -> chat.questions != null);
        TextView hint = chat.findViewById(R.id.tvHint);
        assertEquals(chat.questions.get(0), hint.getText().toString());
        // After 40 s the hint has moved from the first question to the second.
        idleFor(40_000);
        assertEquals(chat.questions.get(1), hint.getText().toString());
        // This makes 155 s in all. The countdown is now on screen, and the pattern accepts "0s" to
        // "29s": an optional 1 or 2, then one digit.
        idleFor(115_000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tvSecond).getVisibility());
        assertTrue(((TextView) chat.findViewById(R.id.tvSecond)).getText().toString().matches("[12]?[0-9]s"));

        // The vote dialog can't be cancelled, so the chat can't be left without a vote.
        ChooseStep1DialogFra vote = dialog(chat, ChooseStep1DialogFra.class);
        assertFalse(shadowOf(vote.getDialog()).isCancelable());
        click(vote, R.id.tvAccept);
        // a accepts through the dialog and b through the server; only with both agreeing does the
        // call start.
        b.post("vote1", "agree", "1");
        Intent video = started(VideoCallActivity.class);
        // The room is the target that matcherInfo's lastMatcher reports for a.
        assertEquals(a.lastMatcher().get("target").getAsString(), video.getStringExtra("room_id"));
        assertEquals(a.id, video.getStringExtra("user_id"));
        assertEquals(b.id, video.getStringExtra("target_id"));
        // user_sig comes from the loginByToken message that signUp keeps in self.
        assertEquals(a.self.get("tencentIMSig").getAsString(), video.getStringExtra("user_sig"));
        assertTrue(chat.isFinishing());
    }

    /** The partner declines: the failure dialog closes the chat, which then ignores later matches. */
    @Test
    public void declinedVoteShowsFailureAndTheClosedChatIgnoresLaterMatches() throws Exception {
        ServerAccount a = signUp("13900010003");
        ServerAccount b = signUp("13900010004");
        ActivityController<ChatActivity> screen = matchedChat(a, b);
        ChatActivity chat = screen.get();
        dialog(chat, ChooseStep1DialogFra.class);
        b.post("vote1", "agree", "0");
        // The decline reaches the chat asynchronously, so the test waits for the failure dialog
        // under the "menu" tag.
        idleUntil(() -> tagged(chat, "menu") instanceof MatchingFailDialogFra);
        MatchingFailDialogFra fail = dialog(chat, MatchingFailDialogFra.class);
        click(fail, R.id.tvCancel);
        assertTrue(chat.isFinishing());

        // The chat is destroyed before the stray event is posted, so only a receiver that outlives
        // the screen could react.
        screen.close();
        EventBus.getDefault().post(new MatchingEvent("99", "PULL_VIDEO", "0")); // pushed for a later match
        // The condition never holds, so this idles as long as idleUntil allows and any reaction to
        // the event has run.
        idleUntil(() -> false);
        // Every started intent is drained, and none may carry target_id: only the call intent
        // does, as the first test shows.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNull("the closed chat opened a call", i.getStringExtra("target_id"));
        }
    }

    /** A decline pushed before this side's countdown ends shows the failure dialog, and no vote follows. */
    @Test
    public void declineBeforeTheCountdownEndsShowsFailure() throws Exception {
        ServerAccount a = signUp("13900010005");
        ServerAccount b = signUp("13900010006");
        ChatActivity chat = matchedChat(a, b).get();
        b.post("vote1", "agree", "0");
        idleUntil(() -> tagged(chat, "menu") != null);
        assertTrue(tagged(chat, "menu") instanceof MatchingFailDialogFra);
        // 200 s is well past the point where the vote dialog appears (about 155 s in the first
        // test), yet none may come.
        idleFor(200_000);
        assertFalse(chat.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChooseStep1DialogFra));
    }

    /** The same chat delivered again counts down anew, in place of the running countdown; a closed chat counts no more. */
    @Test
    public void countdownRestartsOnceAndStopsWithTheScreen() throws Exception {
        ServerAccount a = signUp("13900010007");
        ServerAccount b = signUp("13900010008");
        ActivityController<ChatActivity> screen = matchedChat(a, b);
        idleFor(100_000);
        // This redelivers the same intent at 100 s. After another 100 s the new countdown is only
        // 100 s in, so no dialog is up yet.
        screen.newIntent(screen.getIntent());
        idleFor(100_000);
        assertNull(tagged(screen.get(), "menu"));
        answered();
        screen.pause().stop().destroy();
        // The screen is destroyed, so 200 s with no toast shows the countdown stopped with it.
        idleFor(200_000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A countdown that ends while the app is in the background leaves the vote for its return. */
    @Test
    public void voteWaitsForTheReturnFromTheBackground() throws Exception {
        ServerAccount a = signUp("13900010009");
        ServerAccount b = signUp("13900010010");
        ActivityController<ChatActivity> screen = matchedChat(a, b);
        // The state is saved after stop, as Android does when the app goes to the background.
        screen.pause().stop().saveInstanceState(new Bundle());
        idleFor(200_000);
        // The countdown ended during the 200 s; the vote dialog must show only now, on the return.
        screen.start().resume();
        ChooseStep1DialogFra vote = dialog(screen.get(), ChooseStep1DialogFra.class);
        assertTrue(vote.getDialog().isShowing());
    }

    private static ChatLayout chatLayout(ChatActivity chat) {
        return chat.findViewById(R.id.chat_layout);
    }

    /** Sends each text through the chat's input. */
    private static void send(ChatActivity chat, String... texts) {
        // Each text is typed and sent at once, with no idling between sends, so all of them are in
        // flight together.
        InputLayout input = chatLayout(chat).getInputLayout();
        for (String text : texts) {
            input.getInputText().setText(text);
            input.getSendButton().performClick();
        }
    }

    private static ListView messages(ChatActivity chat) {
        return chatLayout(chat).getMessageLayout();
    }

    @Test
    public void offlineChatFromProfileAllowsThreeMessages() throws Exception {
        ServerAccount a = signUp("13900012001");
        ServerAccount b = signUp("13900012002");
        openMain(a);
        profile(b.id).findViewById(R.id.tvChat).performClick();
        ChatActivity chat = open(ChatActivity.class, started(ChatActivity.class));
        // An offline chat opened from a profile keeps its back button, unlike a matched chat.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivBack).getVisibility());
        send(chat, "你好", "在吗", "交个朋友", "第四条");
        idleUntil(() -> messages(chat).getCount() >= 3); // all four sends are answered in one pass
        // Exactly three messages show, so the fourth send was refused.
        assertEquals(3, messages(chat).getCount());
        InputLayout input = chatLayout(chat).getInputLayout();
        assertFalse(input.getSendButton().isEnabled());
        // Once the limit is reached, the send button is disabled and the hint says the sends are
        // used up.
        assertEquals("发送条数已用完", input.getInputText().getHint().toString());
    }

    @Test
    public void friendChatSendsAndReceivesAndServiceChatShowsItsLabel() throws Exception {
        ServerAccount a = signUp("13900017001");
        ServerAccount b = signUp("13900017002");
        // Both votes are agreed in both rounds, so a and b are friends before a opens the chat.
        ServerAccount.meet(a, b, true);
        MainActivity main = openMain(a);
        ChatInfo friend = new ChatInfo(); // as the friends list and the call's FRIEND_SUCCESS open it
        friend.setType(1);
        friend.setId(b.id);
        ChatActivity chat = open(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatInfo", friend).putExtra("tag", "normal"));
        View top = chat.getWindow().getDecorView();
        // The partner's nickname is loaded after the screen opens, hence the wait.
        idleUntil(() -> b.nickName.equals(text(top, R.id.tvNickName)));
        assertEquals(b.nickName, text(top, R.id.tvNickName));
        send(chat, "你好");
        IMServerSide.deliverMessage(b.id, a.id, "很高兴认识你");
        // Two messages show: a's own send and the one delivered from b.
        idleUntil(() -> messages(chat).getCount() == 2);
        assertEquals(2, messages(chat).getCount());

        // The customer-service entry on the Mine tab opens a chat of its own.
        mineTab(main).getView().findViewById(R.id.llLxkf).performClick();
        ChatActivity service = open(ChatActivity.class, started(ChatActivity.class));
        // The service chat hides the user header and shows its service label instead.
        assertEquals(View.GONE, service.findViewById(R.id.llUser).getVisibility());
        assertEquals(View.VISIBLE, service.findViewById(R.id.tvKf).getVisibility());
    }
}
