package com.lantarel.qiyu.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.ui.ServerAccount;
import com.lantarel.qiyu.view.NormalDialog;
import com.lantarel.qiyu.view.UserDoDialog;
import com.lantarel.qiyu.view.UserHomeDialogFra;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ymex.widget.banner.Banner;

import static com.lantarel.qiyu.ui.fragment.main.ChatFraTest.chatList;
import static com.lantarel.qiyu.ui.fragment.main.ChatFraTest.openTab1;
import static com.lantarel.qiyu.ui.fragment.main.ChatFraTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserHomeActTest extends AppTestSupport {

    private static int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** J18: a friend's portrait on tab 1 opens the profile (pictures, tags, badges, distance); the chat's header shows it as a dialog. */
    @Test
    public void profileFromConversationList() throws Exception {
        ServerAccount me = new ServerAccount(server, "13900018001");
        ServerAccount other = new ServerAccount(server, "13900018002", "116.503981", "39.91095");
        other.post("edit", "signature", "爱生活", "tags", "旅行,美食");
        other.post("pic", "baseImg", ServerAccount.PNG);
        ServerAccount.meet(other, me, true);
        MainActivity main = openTab1(me);
        RecyclerView list = chatList(main);
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ivPortrait).performClick();

        UserHomeAct home = Robolectric.buildActivity(UserHomeAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = home.getWindow().getDecorView();
        idleUntil(() -> text(page, R.id.tvNickName).equals(other.nickName));
        assertEquals("爱生活", text(page, R.id.tvSignature));
        assertEquals("8.5km", text(page, R.id.tvDistance));
        assertEquals(2, ((Banner) home.findViewById(R.id.banner)).getAdapter().getCount()); // avatar and album picture
        TagFlowLayout tags = home.findViewById(R.id.flowLayoutBq);
        assertEquals("美食", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(R.mipmap.ic_sjrz_1, icon(page, R.id.ivSjrz)); // phone verified
        assertEquals(R.mipmap.ic_zsxz_1, icon(page, R.id.ivZszp)); // real photo
        assertEquals(R.mipmap.ic_smrz_0, icon(page, R.id.ivSmrz));

        home.findViewById(R.id.tvChat).performClick();
        Intent toChat = shadowOf(home).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        chat.findViewById(R.id.llUser).performClick();
        idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("tag") != null);
        UserHomeDialogFra dialog = (UserHomeDialogFra) chat.getSupportFragmentManager().findFragmentByTag("tag");
        idleUntil(() -> text(dialog.getView(), R.id.tvNickName).equals(other.nickName));
        assertEquals("8.5km", text(dialog.getView(), R.id.tvDistance));
        assertEquals(R.mipmap.ic_sjrz_1, icon(dialog.getView(), R.id.ivSjrz));
    }

    /** J19: "拉黑" on a profile, once confirmed, blocks the user, who leaves the friends list. */
    @Test
    public void blockAfterConfirm() throws Exception {
        ServerAccount me = new ServerAccount(server, "13900019001");
        ServerAccount other = new ServerAccount(server, "13900019002");
        ServerAccount.meet(other, me, true);
        me.signIn(RuntimeEnvironment.getApplication());
        UserHomeAct home = Robolectric.buildActivity(UserHomeAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomeAct.class).putExtra("id", other.id)).setup().get();
        home.findViewById(R.id.ivMore).performClick();
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("menu") != null);
        ((UserDoDialog) home.getSupportFragmentManager().findFragmentByTag("menu")).getDialog()
                .findViewById(R.id.tvAddBlack).performClick();
        NormalDialog confirm = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定拉黑该用户？", text(confirm.getWindow().getDecorView(), R.id.tvContent));
        assertEquals(1, me.post("friends").getAsJsonArray("message").size());
        confirm.findViewById(R.id.tvLeft).performClick();
        idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.post("friends").getAsJsonArray("message").isEmpty());
    }
}
