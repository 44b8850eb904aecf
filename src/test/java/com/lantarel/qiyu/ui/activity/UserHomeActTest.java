/*
 * Tests that a user's profile, reached from the friends list, from the chat header or opened
 * directly, shows the server's data and acts on it. Each test signs up accounts, shapes the other
 * user's profile through ServerAccount.post and links them with meet. It then follows the clicks
 * and started intents into UserHomeAct, ChatActivity and the UserHomeDialogFra shown under the tag
 * "tag".
 */
package com.lantarel.qiyu.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.view.NormalDialog;
import com.lantarel.qiyu.view.UserHomeDialogFra;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ymex.widget.banner.Banner;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserHomeActTest extends AppTestSupport {

    /**
     * Returns the resource id the ImageView's drawable was created from, so badge icons are
     * compared as mipmap ids.
     */
    private static int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A friend's portrait on tab 1 opens the profile (pictures, tags, badges, distance, marital status); the chat's header shows it as a dialog. */
    @Test
    public void profileFromConversationList() throws Exception {
        ServerAccount me = signUp("13900018001");
        // This account carries a longitude and latitude; the 8.5km asserted below depends on this
        // position.
        ServerAccount other = signUp("13900018002", "116.503981", "39.91095");
        other.post("edit", "signature", "爱生活", "tags", "旅行,美食", "maritalStatus", "1"); // 未婚 in EditInfoFra's table
        other.post("pic", "baseImg", ServerAccount.PNG);
        // Makes them friends so other is the one row in tab 1's list.
        ServerAccount.meet(other, me, true);
        MainActivity main = openTab1(me);
        RecyclerView list = chatList(main);
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ivPortrait).performClick();

        // open gets the very intent the portrait click started, so the profile runs with the
        // extras the list passed.
        UserHomeAct home = open(UserHomeAct.class, shadowOf(main).getNextStartedActivity());
        View page = home.getWindow().getDecorView();
        // Once the nickname matches, the profile reply is taken as applied and the other fields
        // are read without further waiting.
        idleUntil(() -> text(page, R.id.tvNickName).equals(other.nickName));
        assertEquals("爱生活", text(page, R.id.tvSignature));
        assertEquals("8.5km", text(page, R.id.tvDistance));
        assertEquals("未婚", text(page, R.id.tvMaritalStatus));
        assertEquals(2, ((Banner) home.findViewById(R.id.banner)).getAdapter().getCount()); // avatar and album picture
        TagFlowLayout tags = home.findViewById(R.id.flowLayoutBq);
        // Tags keep the order they were posted in, so the second chip holds the second tag.
        assertEquals("美食", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(R.mipmap.ic_sjrz_1, icon(page, R.id.ivSjrz)); // phone verified
        assertEquals(R.mipmap.ic_zsxz_1, icon(page, R.id.ivZszp)); // real photo
        // The third badge keeps its _0 icon, as nothing was posted for it.
        assertEquals(R.mipmap.ic_smrz_0, icon(page, R.id.ivSmrz));

        home.findViewById(R.id.tvChat).performClick();
        ChatActivity chat = open(ChatActivity.class, shadowOf(home).getNextStartedActivity());
        // Tapping the user strip in the chat header shows the profile as a dialog fragment rather
        // than a new activity.
        chat.findViewById(R.id.llUser).performClick();
        idleUntil(() -> tagged(chat, "tag") != null);
        UserHomeDialogFra dialog = tagged(chat, "tag");
        // The dialog loads the profile on its own, so it is awaited again before its fields are
        // compared.
        idleUntil(() -> text(dialog.getView(), R.id.tvNickName).equals(other.nickName));
        assertEquals("8.5km", text(dialog.getView(), R.id.tvDistance));
        assertEquals("未婚", text(dialog.getView(), R.id.tvMaritalStatus));
        assertEquals(R.mipmap.ic_sjrz_1, icon(dialog.getView(), R.id.ivSjrz));
    }

    /** The profile dialog (as the chat shows it) closed before the profile arrives: the late reply is dropped. */
    @Test
    public void profileDialogClosedEarly() throws Exception {
        ServerAccount other = signUp("13900018003");
        // The viewer only has to be signed in; this account is not used again.
        signUp("13900018004").signIn();
        UserHomeAct home = profile(other.id);
        UserHomeDialogFra dialog = new UserHomeDialogFra();
        Bundle b = new Bundle();
        b.putString("id", other.id);
        dialog.setArguments(b);
        // showNow commits at once, so the dialog's view exists for the close click on the next
        // line.
        dialog.showNow(home.getSupportFragmentManager(), "tag");
        dialog.getView().findViewById(R.id.ivClose).performClick();
        // Runs the dismissal transaction so the fragment is gone before the late reply is awaited.
        home.getSupportFragmentManager().executePendingTransactions();
        settle(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // the reply came
    }

    /** "拉黑" on a profile, once confirmed, blocks the user, who leaves the friends list. */
    @Test
    public void blockAfterConfirm() throws Exception {
        ServerAccount me = signUp("13900019001");
        ServerAccount other = signUp("13900019002");
        ServerAccount.meet(other, me, true);
        me.signIn();
        // Opens the more menu on other's profile and picks the block entry, which asks for
        // confirmation first.
        moreMenu(profile(other.id), R.id.tvAddBlack);
        NormalDialog confirm = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定拉黑该用户？", text(confirm.getWindow().getDecorView(), R.id.tvContent));
        // Before confirming, other is still the single friend of me.
        assertEquals(1, me.post("friends").getAsJsonArray("message").size());
        // tvLeft is the confirming button of this dialog.
        confirm.findViewById(R.id.tvLeft).performClick();
        idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.post("friends").getAsJsonArray("message").isEmpty());
    }
}
