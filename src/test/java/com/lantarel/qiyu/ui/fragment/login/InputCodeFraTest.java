/*
 * Covers the SMS code screen: reaching it from WelcomeActivity through LoginFra, how a correct
 * code routes a new or a complete user, the countdown and resend, a wrong code, and the FAQ link.
 * Codes come from server.lastCode, so each test reads the code the test server issued for its own
 * number. code() opens the screen directly with the arguments LoginFra would pass.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.ui.activity.WelcomeActivity;
import com.lantarel.qiyu.ui.fragment.system.WebFra;
import com.lantarel.qiyu.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class InputCodeFraTest extends AppTestSupport {

    /** A new user enters the phone, gets the SMS code, and the full code logs in to onboarding. */
    @Test
    public void newUserLogsInWithSmsCode() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        welcome.findViewById(R.id.tvLogin).performClick();
        // Each screen is a FragmentHostAct started by the previous one, so the next host is built
        // from the last started intent.
        FragmentHostAct login = host(shadowOf(welcome).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800000301");
        login.findViewById(R.id.tvNext).performClick();
        FragmentHostAct input = host(shadowOf(login).getNextStartedActivity());
        // The toast marks the send request's reply; the countdown text is read only after it.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送，其注意查收", ShadowToast.getTextOfLatestToast());
        assertEquals("60s", ((TextView) input.findViewById(R.id.tvDone)).getText().toString());

        ((EditText) input.findViewById(R.id.etCode)).setText(server.lastCode("13800000301"));
        idleUntil(input::isFinishing);
        assertEquals(WelcomeFra.class.getName(), shadowOf(input).getNextStartedActivity().getStringExtra("fragment"));
        // A new user's login still stores a token before onboarding.
        assertNotEquals("", SharePrefUtil.getString(input, "token", ""));
    }

    /** A signed-up user's code ("0000") logs in by token to MainActivity, keeping the user id under "uid". */
    @Test
    public void completeUserLogsInToMain() throws Exception {
        // A fully signed-up account makes the same code path route to MainActivity instead of
        // onboarding.
        signUp("13800000302");
        FragmentHostAct input = code("13800000302");
        ((EditText) input.findViewById(R.id.etCode)).setText(server.lastCode("13800000302"));
        idleUntil(input::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("", SharePrefUtil.getString(input, AppConsts.UID, ""));
    }

    /** After the countdown "重新获取" sends a new code; a wrong code clears the box with the server's message. */
    @Test
    public void resendAfterCountdownAndWrongCode() throws Exception {
        FragmentHostAct input = code("13800000303");
        TextView tvDone = input.findViewById(R.id.tvDone);
        // Letting the whole 60 s pass turns the countdown back into the resend label.
        idleFor(60_000);
        assertEquals("重新获取", tvDone.getText().toString());
        // Cleared so the wait below sees only the toast of the resend request.
        ShadowToast.reset();
        tvDone.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("60s", tvDone.getText().toString());

        String right = server.lastCode("13800000303");
        EditText etCode = input.findViewById(R.id.etCode);
        // The first digit is raised by one modulo 10, so the code keeps its length and always
        // differs in one place: 1234 becomes 2234, 9876 becomes 0876.
        etCode.setText((char) ('0' + (right.charAt(0) - '0' + 1) % 10) + right.substring(1));
        // The emptied box marks the error reply, whose toast is then checked.
        idleUntil(() -> etCode.length() == 0);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
    }

    /** The FAQ link on the code screen opens the announcement page in WebFra. */
    @Test
    public void faqLinkOpensWebPage() throws Exception {
        FragmentHostAct input = code("13800000304");
        input.findViewById(R.id.tvQuestion).performClick();
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(WebFra.class.getName(), next.getStringExtra("fragment"));
        // The page address travels in the extra named bundle, under url.
        assertEquals(Url.announcement, next.getBundleExtra("bundle").getString("url"));
    }

    /** InputCodeFra for the phone as LoginFra opens it, once the server has sent the code. */
    private static FragmentHostAct code(String phone) throws Exception {
        Bundle b = new Bundle();
        b.putString("phoneNum", phone);
        FragmentHostAct input = host(InputCodeFra.class, b);
        // Waiting for the send toast makes sure the server has issued the code before any test
        // reads lastCode.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return input;
    }
}
