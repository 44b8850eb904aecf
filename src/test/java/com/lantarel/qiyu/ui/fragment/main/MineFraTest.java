/*
 * Robolectric tests of the signed-in user's own page. Each test signs up a fresh account on the
 * test server through ServerAccount, opens the page through the shared support class, and checks
 * what the page shows or starts. Album pictures are posted before the page opens, so the page's
 * first load already sees them. One test tears the screen down right after showing it and then
 * requires the HTTP client to have no running calls. The others follow taps to the verification
 * centre, card sharing and the app's system settings.
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.ui.fragment.user.RzzxFra;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFraTest extends AppTestSupport {

    /** My page shows the signed-in user and the first pictures of the album. */
    @Test
    public void myPage() throws Exception {
        // Each test uses its own phone number, so accounts and albums don't mix across tests; the
        // nickname asserted below ends in the same four digits.
        ServerAccount me = signUp("13800002201");
        // Posting twice means the count text must read two photos and the strip must hold exactly
        // two child views.
        me.post("pic", "baseImg", ServerAccount.PNG);
        me.post("pic", "baseImg", ServerAccount.PNG);
        View page = openMine(me).getView();
        ImageView head = page.findViewById(R.id.ivHead);
        // The condition ties three loads together: the picture count, a drawable on the head
        // image, and that drawable not coming from a resource id, as a resource placeholder would.
        settle(() -> text(page, R.id.tvPicNums).equals("2张照片")
                && head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() == -1); // the portrait Glide loaded
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.llPics)).getChildCount());
        assertEquals("小雨2201", text(page, R.id.tvNickName));
        assertEquals("今天也要开心", text(page, R.id.tvSignature));
        // The VIP badge is checked by the resource its drawable was made from, not just by
        // visibility.
        assertEquals(R.mipmap.ic_vip,
                shadowOf(((ImageView) page.findViewById(R.id.ivVip)).getDrawable()).getCreatedFromResId());
    }

    /** My page closed within a second of showing: its delayed loads don't run against the closed page. */
    @Test
    public void closedRightAfterShowing() throws Exception {
        ServerAccount me = signUp("13800002202").signIn();
        me.post("pic", "baseImg", ServerAccount.PNG);
        // The activity is built directly so the test holds its controller and can pause, stop and
        // destroy it itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        mineTab(screen.get());
        // Torn down right after the mine tab is selected, before any delayed load comes due.
        screen.pause().stop().destroy();
        // Advancing one second lets those delayed tasks come due after destruction, where a crash
        // would fail the test.
        idleFor(1000);
        // The client is read from the helper's private field mHttpClient; the test ends only once
        // its dispatcher has no running calls.
        OkHttpClient http = ReflectionHelpers.getField(OkHttpHelper.getInstance(), "mHttpClient");
        idleUntil(() -> http.dispatcher().runningCallsCount() == 0);
    }

    /** The verification centre opens with its four rows. */
    @Test
    public void verificationCentre() throws Exception {
        FragmentHostAct host = openFromMine(openMine(signUp("13800002501")), R.id.llRzzx);
        assertTrue(shown(host) instanceof RzzxFra);
        for (int row : new int[]{R.id.llRxrz, R.id.llSmrz, R.id.llXlrz, R.id.llZyrz}) {
            assertEquals(View.VISIBLE, host.findViewById(row).getVisibility());
        }
    }

    /** My card goes to the share SDK, which finds no chat app to hand it to. */
    @Test
    public void shareMyCard() throws Exception {
        View page = openMine(signUp("13800002701")).getView();
        page.findViewById(R.id.llSjmp).performClick();
        // The toast shows before the hand-off; the SDK's log line then shows the request was made
        // and refused at its signature check.
        assertEquals("正在跳转微信...", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed")));
    }

    /** The system settings page of this app opens. */
    @Test
    public void permissionSettings() throws Exception {
        MineFra mine = openMine(signUp("13800002801"));
        mine.getView().findViewById(R.id.llQxys).performClick();
        // The started intent is read from the hosting activity, and its data must be the package
        // URI of this app's own id.
        Intent intent = shadowOf(mine.requireActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.lantarel.qiyu", intent.getDataString());
    }
}
