package com.lantarel.qiyu.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.event.MatchingEvent;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.ui.activity.UserHomeAct;
import com.lantarel.qiyu.view.ChooseStep1DialogFra;
import com.lantarel.qiyu.view.MatchingFailDialogFra;
import com.tencent.imsdk.v2.IMServerSide;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends AppTestSupport {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen from the intent the app gave. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void closeOpened() {
        closeScreens();
    }

    /** Destroys the screens opened here, as the system does once they are finished or left. */
    static void closeScreens() {
        screens.forEach(ActivityController::close);
        screens.clear();
    }

    /**
     * The screen of this class the app starts next. Screens left open by earlier tests stay on the
     * event bus and may start one too; the bus calls the newest subscriber last.
     */
    static Intent started(Class<?> screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] last = new Intent[1];
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                last[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : last[0];
            }
            return last[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " not started", last[0]);
        return last[0];
    }

    static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Home, signed in as `a` (IM and push too), polls the match with `b` and opens the timed chat. */
    static ChatActivity matchedChat(ServerUser a, ServerUser b) throws Exception {
        a.signIn(RuntimeEnvironment.getApplication());
        a.matchWith(b);
        Robolectric.buildActivity(MainActivity.class).setup();
        return open(ChatActivity.class, started(ChatActivity.class));
    }

    /** Runs the countdown out until the vote dialog shows; a second later it is locked. */
    static <T extends Fragment> T dialog(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        for (int i = 0; i < 600 && !type.isInstance(screen.getSupportFragmentManager().findFragmentByTag("menu")); i++) {
            idleFor(1);
        }
        idleFor(1);
        return type.cast(screen.getSupportFragmentManager().findFragmentByTag("menu"));
    }

    static void click(androidx.fragment.app.DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    // J10
    @Test
    public void matchedChatShowsHintsCountsDownVotesAndOpensVideoCall() throws Exception {
        ServerUser a = new ServerUser(server, "13900010001");
        ServerUser b = new ServerUser(server, "13900010002");
        ChatActivity chat = matchedChat(a, b);
        assertNotNull(chat.getFragmentManager().findFragmentById(R.id.empty_view));
        assertEquals(View.GONE, chat.findViewById(R.id.ivBack).getVisibility());
        idleUntil(() -> chat.questions != null);
        TextView hint = chat.findViewById(R.id.tvHint);
        assertEquals(chat.questions.get(0), hint.getText().toString());
        idleFor(40);
        assertEquals(chat.questions.get(1), hint.getText().toString());
        idleFor(115);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tvSecond).getVisibility());
        assertTrue(((TextView) chat.findViewById(R.id.tvSecond)).getText().toString().matches("[12]?[0-9]s"));

        ChooseStep1DialogFra vote = dialog(chat, ChooseStep1DialogFra.class);
        assertFalse(shadowOf(vote.getDialog()).isCancelable());
        click(vote, R.id.tvAccept);
        b.call("POST", "vote1", "agree", "1");
        Intent video = started(VideoCallActivity.class);
        assertEquals(a.lastMatcher().get("target").getAsString(), video.getStringExtra("room_id"));
        assertEquals(a.id, video.getStringExtra("user_id"));
        assertEquals(b.id, video.getStringExtra("target_id"));
        assertEquals(a.self.get("tencentIMSig").getAsString(), video.getStringExtra("user_sig"));
        assertTrue(chat.isFinishing());
    }

    /** J10: the partner declines: the failure dialog closes the chat, which then ignores later matches. */
    @Test
    public void declinedVoteShowsFailureAndTheClosedChatIgnoresLaterMatches() throws Exception {
        ServerUser a = new ServerUser(server, "13900010003");
        ServerUser b = new ServerUser(server, "13900010004");
        ChatActivity chat = matchedChat(a, b);
        dialog(chat, ChooseStep1DialogFra.class);
        b.call("POST", "vote1", "agree", "0");
        idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("menu") instanceof MatchingFailDialogFra);
        MatchingFailDialogFra fail = dialog(chat, MatchingFailDialogFra.class);
        click(fail, R.id.tvCancel);
        assertTrue(chat.isFinishing());

        closeScreens();
        EventBus.getDefault().post(new MatchingEvent("99", "PULL_VIDEO", "0")); // pushed for a later match
        idleUntil(() -> false);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull("the closed chat opened a call", i.getStringExtra("target_id"));
        }
    }

    /** J10: a decline pushed before this side's countdown ends shows the failure dialog, and no vote follows. */
    @Test
    public void declineBeforeTheCountdownEndsShowsFailure() throws Exception {
        ServerUser a = new ServerUser(server, "13900010005");
        ServerUser b = new ServerUser(server, "13900010006");
        ChatActivity chat = matchedChat(a, b);
        b.call("POST", "vote1", "agree", "0");
        idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("menu") != null);
        assertTrue(chat.getSupportFragmentManager().findFragmentByTag("menu") instanceof MatchingFailDialogFra);
        idleFor(200);
        assertFalse(chat.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChooseStep1DialogFra));
    }

    static ChatLayout chatLayout(ChatActivity chat) {
        return chat.findViewById(R.id.chat_layout);
    }

    /** Sends each text through the chat's input. */
    static void send(ChatActivity chat, String... texts) {
        InputLayout input = chatLayout(chat).getInputLayout();
        for (String text : texts) {
            input.getInputText().setText(text);
            input.getSendButton().performClick();
        }
    }

    static ListView messages(ChatActivity chat) {
        return chatLayout(chat).getMessageLayout();
    }

    // J12
    @Test
    public void offlineChatFromProfileAllowsThreeMessages() throws Exception {
        ServerUser a = new ServerUser(server, "13900012001").signIn(RuntimeEnvironment.getApplication());
        ServerUser b = new ServerUser(server, "13900012002");
        Robolectric.buildActivity(MainActivity.class).setup();
        UserHomeAct home = Robolectric.buildActivity(UserHomeAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomeAct.class).putExtra("id", b.id)).setup().get();
        home.findViewById(R.id.tvChat).performClick();
        ChatActivity chat = open(ChatActivity.class, started(ChatActivity.class));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivBack).getVisibility());
        send(chat, "你好", "在吗", "交个朋友", "第四条");
        idleUntil(() -> messages(chat).getCount() >= 3); // all four sends are answered in one pass
        assertEquals(3, messages(chat).getCount());
        InputLayout input = chatLayout(chat).getInputLayout();
        assertFalse(input.getSendButton().isEnabled());
        assertEquals("发送条数已用完", input.getInputText().getHint().toString());
    }

    // J17
    @Test
    public void friendChatSendsAndReceivesAndServiceChatShowsItsLabel() throws Exception {
        ServerUser a = new ServerUser(server, "13900017001");
        ServerUser b = new ServerUser(server, "13900017002");
        a.matchWith(b);
        for (String vote : new String[]{"vote1", "vote2"}) {
            a.call("POST", vote, "agree", "1");
            b.call("POST", vote, "agree", "1");
        }
        a.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatInfo friend = new ChatInfo(); // as the friends list and the call's FRIEND_SUCCESS open it
        friend.setType(1);
        friend.setId(b.id);
        ChatActivity chat = open(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatInfo", friend).putExtra("tag", "normal"));
        idleUntil(() -> b.self.get("nickName").getAsString().equals(((TextView) chat.findViewById(R.id.tvNickName)).getText().toString()));
        assertEquals(b.self.get("nickName").getAsString(), ((TextView) chat.findViewById(R.id.tvNickName)).getText().toString());
        send(chat, "你好");
        IMServerSide.deliverMessage(b.id, a.id, "很高兴认识你");
        idleUntil(() -> messages(chat).getCount() == 2);
        assertEquals(2, messages(chat).getCount());

        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.llLxkf).performClick();
        ChatActivity service = open(ChatActivity.class, started(ChatActivity.class));
        assertEquals(View.GONE, service.findViewById(R.id.llUser).getVisibility());
        assertEquals(View.VISIBLE, service.findViewById(R.id.tvKf).getVisibility());
    }
}
