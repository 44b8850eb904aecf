/*
 * Tests tab 1 of MainActivity, where the server's friend list is joined with the IM conversations:
 * row text, per-row unread counts, the tab badge total, live updates, recycled rows, recreation
 * and empty pages. Messages are delivered with IMServerSide before or after the screen opens. Each
 * test waits until the list's child count and the badge reach the expected state before asserting.
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.tencent.imsdk.v2.IMServerSide;
import com.tencent.imsdk.v2.V2TIMConversation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;

public class ChatFraTest extends AppTestSupport {

    /**
     * Searches only the RecyclerView's current children for the nickname and returns null when no
     * such row is laid out, which callers treat as not there yet.
     */
    private static View row(RecyclerView list, String nickName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (nickName.equals(text(list.getChildAt(i), R.id.tvNickName))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Tab 1 lists the server's friends with their conversation's last text and unread count; the tab shows the total. */
    @Test
    public void friendsMergedWithConversations() throws Exception {
        ServerAccount me = signUp("13900016001");
        ServerAccount friend = signUp("13900016002");
        ServerAccount.meet(friend, me, true);
        // Two unread messages: the row must show the later text and a count of 2.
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
        // A row click opens ChatActivity with the tag extra set to normal.
        assertEquals("normal", started(ChatActivity.class).getStringExtra("tag"));
    }

    /** A conversation that changes while the list is open keeps the other rows; a non-friend's conversation is deleted. */
    @Test
    public void changeWhileOpenKeepsOtherRows() throws Exception {
        ServerAccount me = signUp("13900016011");
        ServerAccount a = signUp("13900016012");
        ServerAccount b = signUp("13900016013");
        ServerAccount.meet(a, me, true);
        ServerAccount.meet(b, me, true);
        IMServerSide.deliverMessage(a.id, me.id, "早");
        IMServerSide.deliverMessage(b.id, me.id, "在");
        MainActivity main = openTab1(me);
        RecyclerView list = chatList(main);
        idleUntil(() -> list.getChildCount() == 2 && badge(main).equals("2"));

        IMServerSide.deliverMessage(b.id, me.id, "你好");
        // 99999 never signed up nor met me, so it is no friend, and its message must add neither a
        // row nor to the count.
        IMServerSide.deliverMessage("99999", me.id, "hi");
        idleUntil(() -> row(list, b.nickName) != null && text(row(list, b.nickName), R.id.tvMessage).equals("你好")
                && badge(main).equals("3"));
        assertEquals("早", text(row(list, a.nickName), R.id.tvMessage));
        assertEquals("1", text(row(list, a.nickName), R.id.conversation_unread));
        assertEquals("3", badge(main));
        // b, whose message is newer, comes before a in the IM conversation list, and no
        // conversation with 99999 is left.
        assertEquals(List.of(b.id, a.id), conversations().stream().map(V2TIMConversation::getUserID).toList());
    }

    /** A new friend without a conversation gets a row with no text, not the text the reused row showed. */
    @Test
    public void newFriendRowShowsNoText() throws Exception {
        ServerAccount me = signUp("13900016031");
        ServerAccount a = signUp("13900016032");
        ServerAccount b = signUp("13900016033");
        ServerAccount.meet(a, me, true);
        IMServerSide.deliverMessage(a.id, me.id, "早");
        MainActivity main = openTab1(me);
        RecyclerView list = chatList(main);
        idleUntil(() -> list.getChildCount() == 1 && badge(main).equals("1"));

        ServerAccount.meet(b, me, true);
        // A message to a arrives with the new friendship, so the list is refreshed with two rows.
        IMServerSide.deliverMessage(a.id, me.id, "晚上好");
        idleUntil(() -> list.getChildCount() == 2 && badge(main).equals("2"));
        // b has no conversation, so its row text must be empty.
        assertEquals("", text(row(list, b.nickName), R.id.tvMessage));
        assertEquals("晚上好", text(row(list, a.nickName), R.id.tvMessage));
    }

    /** Tab 1's pages show again after the screen is made anew on another tab, as on turning the phone. */
    @Test
    public void pagesComeBackWhenRecreated() throws Exception {
        signUp("13900016041").signIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab 1 is opened once so its pages exist, then the screen goes back to tab 0 before being
        // recreated.
        tab(screen.get(), 1).performClick();
        idleFor(1000);
        tab(screen.get(), 0).performClick();
        screen.recreate();
        tab(screen.get(), 1).performClick();
        idleFor(1000);
        ViewPager pager = screen.get().findViewById(R.id.viewPager);
        // Both pages of tab 1 must be back in the ViewPager after recreation.
        assertEquals(2, pager.getChildCount());
    }

    /** Without friends or past matches both pages of tab 1 show their empty state. */
    @Test
    public void emptyState() throws Exception {
        // This account has neither friends nor messages.
        MainActivity main = openTab1(signUp("13900016021"));
        View chat = page(main, 0).getView();
        View yf = page(main, 1).getView();
        idleUntil(() -> chat.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE
                && yf.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        // With no data, each page hides its content view and shows the no-data layout.
        assertEquals(View.GONE, chat.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, yf.findViewById(R.id.flItem).getVisibility());
    }
}
