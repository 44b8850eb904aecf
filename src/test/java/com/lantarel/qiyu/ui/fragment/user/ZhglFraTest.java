/*
 * Tests the account screen opened from the user's own page. Logging out and deleting the account
 * must end in the same state, which one shared assertion checks: empty token and uid preferences,
 * isLogin false, both the account screen and the main screen finishing, and the welcome screen
 * started with its login button visible. Deletion also passes a confirm dialog and is checked
 * against the server by a token login.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.fragment.main.MineFra;
import com.lantarel.qiyu.ui.activity.WelcomeActivity;
import com.lantarel.qiyu.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZhglFraTest extends AppTestSupport {

    /** The session is cleared, the main screen closed and WelcomeActivity offers the login again. */
    private static void assertBackAtWelcome(MineFra mine, FragmentHostAct host) throws Exception {
        // With a null default these checks pass only if the keys hold empty strings, not if they
        // are gone.
        assertEquals("", SharePrefUtil.getString(app(), "token", null));
        assertEquals("", SharePrefUtil.getString(app(), "uid", null));
        // The default is true, so this passes only if isLogin is stored as false.
        assertFalse(SharePrefUtil.getBoolean(app(), "isLogin", true));
        assertTrue(host.isFinishing());
        assertTrue(mine.requireActivity().isFinishing());
        // The welcome intent is read from the account screen, which is the one that starts it.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        WelcomeActivity welcome = open(WelcomeActivity.class, next);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tvLogin).getVisibility());
    }

    /** Log out. */
    @Test
    public void logOut() throws Exception {
        MineFra mine = openMine(signUp("13800002901"));
        FragmentHostAct host = openFromMine(mine, R.id.llZhgl);
        shown(host).getView().findViewById(R.id.tvLogout).performClick();
        assertBackAtWelcome(mine, host);
    }

    /** Delete my account after the confirm dialog; the server no longer knows the token. */
    @Test
    public void deleteAccount() throws Exception {
        ServerAccount me = signUp("13800003001");
        MineFra mine = openMine(me);
        FragmentHostAct host = openFromMine(mine, R.id.llZhgl);
        shown(host).getView().findViewById(R.id.llZxzh).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("注销账号", text(confirm.getWindow().getDecorView(), R.id.tvTitle));
        confirm.findViewById(R.id.tvLeft).performClick();
        // Deletion goes through a server call, so the test waits for the screen to finish before
        // checking the rest.
        settle(host::isFinishing);
        assertBackAtWelcome(mine, host);
        // A token login with the deleted account's token must get code 3001 back.
        assertTrue(me.post("loginByToken").toString().contains("\"code\":\"3001\""));
    }
}
