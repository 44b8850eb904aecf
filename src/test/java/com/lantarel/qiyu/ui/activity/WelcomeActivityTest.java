package com.lantarel.qiyu.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.login.LoginFra;
import com.lantarel.qiyu.ui.fragment.login.WelcomeFra;
import com.lantarel.qiyu.utils.SharePrefUtil;

import org.junit.Test;

import static com.lantarel.qiyu.ServerAccount.loggedIn;
import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestSupport {

    /** Without a token the login entries show, and the online count the server gives is cached. */
    @Test
    public void launchWithoutTokenShowsLoginEntries() throws Exception {
        WelcomeActivity activity = open(WelcomeActivity.class, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());
        assertEquals("9728", ((TextView) activity.findViewById(R.id.tvNum)).getText().toString());
        idleUntil(() -> SharePrefUtil.getString(activity, "count", null) != null);
        assertNotEquals(null, SharePrefUtil.getString(activity, "count", null));
    }

    /** A stored token of a signed-up user logs in by token to MainActivity; the user id is kept under "uid". */
    @Test
    public void tokenOfSignedUpUserOpensMain() throws Exception {
        Intent next = launchWithToken(signUp("13800000101").token);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals("", SharePrefUtil.getString(app(), AppConsts.UID, ""));
    }

    /** "0001" (profile incomplete) goes to onboarding, an unknown token ("3001") to login. */
    @Test
    public void incompleteOrUnknownTokenRoutes() throws Exception {
        assertEquals(WelcomeFra.class.getName(), launchWithToken(loggedIn("13800000102").token).getStringExtra("fragment"));
        assertEquals(LoginFra.class.getName(), launchWithToken("unknown").getStringExtra("fragment"));
    }

    /** The user agreement opens in WebFra under its title. */
    @Test
    public void agreementOpensInWebFra() throws Exception {
        WelcomeActivity activity = open(WelcomeActivity.class, null);
        activity.findViewById(R.id.tvYhxy).performClick();
        FragmentHostAct web = host(shadowOf(activity).getNextStartedActivity());
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Url.YHXY, shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Launches with the token stored and returns the screen loginByToken opens (about 2.4 s later). */
    private static Intent launchWithToken(String token) throws Exception {
        SharePrefUtil.saveString(app(), "token", token);
        WelcomeActivity activity = open(WelcomeActivity.class, null);
        idleFor(400);
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
