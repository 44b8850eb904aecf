/*
 * Drives a report about another user from their profile: the more menu opens the report screen,
 * which refuses an empty selection with a toast and then sends the checked reasons. The report
 * reaches standard output as a line naming both user ids, so the test captures System.out while
 * sending and reads the reasons from that line.
 */
package com.lantarel.qiyu.ui.fragment.user;

import androidx.recyclerview.widget.RecyclerView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.activity.UserHomeAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportFraTest extends AppTestSupport {

    /** "举报" on a profile opens the report screen; one reason at least; the checked reasons go to the server as their text. */
    @Test
    public void reportSendsCheckedReasons() throws Exception {
        ServerAccount me = signUp("13900020001");
        ServerAccount other = signUp("13900020002");
        me.signIn();
        UserHomeAct home = profile(other.id);
        moreMenu(home, R.id.tvReport);

        FragmentHostAct host = host(shadowOf(home).getNextStartedActivity());
        assertEquals("投诉", text(host.getWindow().getDecorView(), R.id.tvTitle));
        host.findViewById(R.id.tvReport).performClick();
        assertEquals("请选择投诉内容", ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = host.findViewById(R.id.rv);
        // Expected values come from this string array, so the server must receive the reason
        // labels, not their positions.
        String[] texts = host.getResources().getStringArray(R.array.reports);
        // Rows 0 and 2 are checked, so the expected text is texts[0] and texts[2] joined by a
        // comma.
        reasons.getChildAt(0).performClick();
        reasons.getChildAt(2).performClick();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Output goes to a UTF-8 buffer only during the send; finally restores it so a failing
        // wait does not leave System.out redirected.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            host.findViewById(R.id.tvReport).performClick();
            idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        String line = "Report from " + me.id + " about " + other.id + ": ";
        String logged = log.toString("UTF-8");
        // Takes the rest of the first line after the prefix naming both ids, which must be exactly
        // the two labels with a comma.
        assertEquals(texts[0] + "," + texts[2], logged.substring(logged.indexOf(line) + line.length()).split("\n")[0]);
        assertTrue(host.isFinishing());
    }
}
