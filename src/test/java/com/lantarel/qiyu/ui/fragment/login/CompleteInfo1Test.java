/*
 * Walks the first profile step hosted in FragmentHostAct, pressing next after each field so the
 * validation toasts appear one at a time, and ends on CompleteInfo2 with the profile saved in
 * shared preferences. A recursive helper clicks dialog buttons found by their text.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.view.DoubleChooseDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompleteInfo1Test extends AppTestSupport {

    /** Nickname, sex, birthday, job and income register and open CompleteInfo2; a missing field is refused. */
    @Test
    public void registerProfileStep1() throws Exception {
        // The account has a token but an incomplete profile, which is what this step fills in.
        ServerAccount.loggedIn("13800000601").signIn();
        FragmentHostAct act = host(CompleteInfo1.class, new Bundle());
        ((EditText) act.findViewById(R.id.etNickName)).setText("小明");
        act.findViewById(R.id.tvNext).performClick();
        // With only a nickname, the birthday is the first missing field reported.
        assertEquals("请选择出生年月", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.tvAge).performClick();
        // The date picker is accepted unchanged through its OK button, found by the platform's own
        // string.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), act.getString(android.R.string.ok));
        assertEquals("1990-02-01", ((TextView) act.findViewById(R.id.tvAge)).getText().toString());
        act.findViewById(R.id.tvNext).performClick();
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.tvZy).performClick();
        // The job picker is a DialogFragment whose show is committed through the main looper, so
        // the looper is idled before the lookup by tag.
        ShadowLooper.idleMainLooper();
        DoubleChooseDialog jobs = tagged(act, "menu");
        click(jobs, R.id.tvNext);
        // Confirming without scrolling keeps the first entry of the jobs array.
        assertEquals(act.getResources().getStringArray(R.array.jobs)[0],
                ((TextView) act.findViewById(R.id.tvZy)).getText().toString());
        // Sex is set last, and no toast is checked for it.
        act.findViewById(R.id.llNan).performClick();
        act.findViewById(R.id.tvNext).performClick();
        idleUntil(act::isFinishing);
        assertTrue(act.isFinishing());
        assertEquals(CompleteInfo2.class.getName(), shadowOf(act).getNextStartedActivity().getStringExtra("fragment"));
        assertTrue(SharePrefUtil.getString(act, "user", "").contains("小明"));
    }

    /** Clicks the view under root that shows this text. */
    private static boolean click(View view, String text) {
        // Depth-first: a TextView whose text equals the string is clicked and its performClick
        // result returned; a false result lets the search go on to later siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // The instanceof test in the condition makes the loop run zero times for a plain View.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
