package com.lantarel.qiyu.ui.fragment.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.ui.ServerAccount;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.tencent.imsdk.v2.IMServerSide;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatFraTest extends AppTestSupport {

    /** Signs the user in on this device, starts MainActivity and opens tab 1 (XcFra: 聊天, 找回缘分). */
    public static MainActivity openTab1(ServerAccount me) throws Exception {
        me.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> me.id.equals(V2TIMManager.getInstance().getLoginUser()));
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        for (int i = 0; i < 20 && (page(main, 1) == null || page(main, 1).getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // XcFra makes its pages after 500 ms
        }
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, int index) {
        return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
    }

    public static RecyclerView chatList(MainActivity main) {
        return page(main, 0).getView().findViewById(R.id.recyclerView);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String badge(MainActivity main) {
        View tab = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(1);
        return tab.findViewById(R.id.msg_total_unread).getVisibility() == View.VISIBLE ? text(tab, R.id.msg_total_unread) : "";
    }

    static View row(RecyclerView list, String nickName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (nickName.equals(text(list.getChildAt(i), R.id.tvNickName))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** J16: tab 1 lists the server's friends with their conversation's last text and unread count; the tab shows the total. */
    @Test
    public void friendsMergedWithConversations() throws Exception {
        ServerAccount me = new ServerAccount(server, "13900016001");
        ServerAccount friend = new ServerAccount(server, "13900016002");
        ServerAccount.meet(friend, me, true);
        IMServerSide.deliverMessage(friend.id, me.id, "在吗");
        IMServerSide.deliverMessage(friend.id, me.id, "晚上好");

        MainActivity main = openTab1(me);
        RecyclerView list = chatList(main);
        idleUntil(() -> list.getChildCount() == 1 && badge(main).equals("2"));
        View row = list.getChildAt(0);
        assertEquals(friend.nickName, text(row, R.id.tvNickName));
        assertEquals("晚上好", text(row, R.id.tvMessage));
        assertEquals("2", text(row, R.id.conversation_unread));
        assertEquals("2", badge(main));

        row.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("normal", chat.getStringExtra("tag"));
    }

    /** A conversation that changes while the list is open keeps the other rows; a non-friend's conversation is deleted. */
    @Test
    public void changeWhileOpenKeepsOtherRows() throws Exception {
        ServerAccount me = new ServerAccount(server, "13900016011");
        ServerAccount a = new ServerAccount(server, "13900016012");
        ServerAccount b = new ServerAccount(server, "13900016013");
        ServerAccount.meet(a, me, true);
        ServerAccount.meet(b, me, true);
        IMServerSide.deliverMessage(a.id, me.id, "早");
        MainActivity main = openTab1(me);
        RecyclerView list = chatList(main);
        idleUntil(() -> list.getChildCount() == 2 && badge(main).equals("1"));

        IMServerSide.deliverMessage(b.id, me.id, "你好");
        IMServerSide.deliverMessage("99999", me.id, "hi");
        idleUntil(() -> row(list, b.nickName) != null && text(row(list, b.nickName), R.id.tvMessage).equals("你好")
                && badge(main).equals("2"));
        assertEquals("早", text(row(list, a.nickName), R.id.tvMessage));
        assertEquals("1", text(row(list, a.nickName), R.id.conversation_unread));
        assertEquals("2", badge(main));
        List<String> partners = new ArrayList<>();
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation c : result.getConversationList()) {
                    partners.add(c.getUserID());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idleUntil(() -> !partners.isEmpty());
        assertEquals(List.of(b.id, a.id), partners);
    }

    /** J16, J21: without friends or past matches both pages of tab 1 show their empty state. */
    @Test
    public void emptyState() throws Exception {
        MainActivity main = openTab1(new ServerAccount(server, "13900016021"));
        View chat = page(main, 0).getView();
        View yf = page(main, 1).getView();
        idleUntil(() -> chat.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE
                && yf.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, yf.findViewById(R.id.flItem).getVisibility());
    }
}
