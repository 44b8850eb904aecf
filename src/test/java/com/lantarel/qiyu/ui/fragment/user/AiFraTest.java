/*
 * Tests of the match-preference screen reached from the user's own page. Tags and an age range are
 * posted to the test server first, and checks read both the views and the server's stored settings
 * after each choice. Education and height are saved through wheel dialogs, while three rows and
 * the tag taps tried here raise the VIP offer for a non-VIP user. A third test marks the local
 * account as VIP and makes the settings request fail, so a recommended tag tapped before settings
 * arrive must send nothing.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.fragment.main.MineFra;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.view.VipHintDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AiFraTest extends AppTestSupport {

    /** Settings and tags are read, changes are saved, gated fields and tags offer VIP instead. */
    @Test
    public void aiAssistant() throws Exception {
        ServerAccount me = signUp("13800001501");
        // Two posted tags give three children in the own-tags layout: child 0 is the add cell,
        // child 1 is the first tag and child 2 the second.
        me.post("settings", "tags", "旅行,美食", "age", "20-30");
        FragmentHostAct host = openFromMine(openMine(me), R.id.llAi);
        View page = shown(host).getView();
        ViewGroup own = page.findViewById(R.id.flowLayoutXq), recommended = page.findViewById(R.id.flowLayoutTj);
        settle(() -> own.getChildCount() == 3 && recommended.getChildCount() > 0);
        assertEquals("20-30", text(page, R.id.tvAge));
        // The switch is checked as on although no value for it was posted.
        assertTrue(((Switch) page.findViewById(R.id.btnSwitch)).isChecked());
        assertEquals("美食", text(own.getChildAt(2), R.id.tvTag));

        page.findViewById(R.id.llEducation).performClick();
        // The choice must reach the server as education 4 and show the top level label on the
        // page.
        chooseLast(host, R.id.wheelView);
        settle(() -> me.get("settings").toString().contains("\"education\":\"4\""));
        assertEquals("硕士及以上", text(page, R.id.tvEducation));
        page.findViewById(R.id.llHeight).performClick();
        // Height uses the dialog's second wheel; the saved value is the range 140-210 and the page
        // adds cm to it.
        chooseLast(host, R.id.wheelViewSecond);
        settle(() -> me.get("settings").toString().contains("\"height\":\"140-210\""));
        assertEquals("140-210cm", text(page, R.id.tvHeight));

        // The list covers three rows, the add cell, the delete icon of a tag and a recommended
        // tag; each must open a showing VipHintDialog.
        for (View gated : new View[]{page.findViewById(R.id.llJob), page.findViewById(R.id.llIncome),
                page.findViewById(R.id.llBodily), own.getChildAt(0).findViewById(R.id.tvTag),
                own.getChildAt(1).findViewById(R.id.ivDelete), recommended.getChildAt(0).findViewById(R.id.tvTag)}) {
            gated.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VipHintDialog && dialog.isShowing());
            // Dismissed so each tap starts with no offer open.
            dialog.dismiss();
        }
    }

    /** A user without tags yet still gets the add cell (gated for a non-VIP). */
    @Test
    public void addCellWithoutTags() throws Exception {
        ViewGroup own = shown(openFromMine(openMine(signUp("13800001502")), R.id.llAi)).getView()
                .findViewById(R.id.flowLayoutXq);
        // With no tags the own layout holds only the add cell.
        settle(() -> own.getChildCount() == 1);
        own.getChildAt(0).findViewById(R.id.tvTag).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipHintDialog);
    }

    /** A VIP's tap on a recommended tag before the settings have come (their request failed) adds nothing. */
    @Test
    public void recommendedTagBeforeSettings() throws Exception {
        ServerAccount me = signUp("13800001503");
        me.self.addProperty("vipLevel", "1"); // paid, set by the test alone
        MineFra mine = openMine(me);
        // Set up before the screen opens, so the screen's settings request is the one that fails;
        // the count ending at 1 shows the tag tap sent no further settings request.
        AtomicInteger settings = failing("settings", 0, 1);
        ViewGroup recommended = shown(openFromMine(mine, R.id.llAi)).getView().findViewById(R.id.flowLayoutTj);
        settle(() -> recommended.getChildCount() > 0);
        recommended.getChildAt(0).findViewById(R.id.tvTag).performClick();
        // A condition that holds at once gives pending work a chance to run before the count is
        // read.
        settle(() -> true);
        assertEquals(1, settings.get());
    }
}
