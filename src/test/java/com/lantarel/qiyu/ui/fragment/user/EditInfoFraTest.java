/*
 * Tests of the profile editing screen opened from the user's own page. openEdit stores the
 * account, host activity and page view in fields that the helpers and both tests share, so it must
 * run first in each test. Text fields change through the input dialog, pickers through wheels, and
 * every check reads the profile JSON the test server returns for userHome with the user's id, so a
 * value counts as saved only once the server holds it.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EditInfoFraTest extends AppTestSupport {

    private ServerAccount me;
    private FragmentHostAct host;
    private View page;

    /**
     * Fetches the whole profile as one JSON string; checks match quoted key-value fragments inside
     * it.
     */
    private String profile() {
        return me.get("userHome/" + me.id).toString();
    }

    private void openEdit(String phone) throws Exception {
        me = signUp(phone);
        host = openFromMine(openMine(me), R.id.ivEdit);
        page = shown(host).getView();
    }

    /**
     * Works on the most recently shown dialog, so it must follow the tap that opened the input
     * dialog.
     */
    private static void input(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText(text);
        dialog.findViewById(R.id.tvRight).performClick();
    }

    /** Each field is saved with edit and the screen shows the reloaded profile. */
    @Test
    public void editEachField() throws Exception {
        openEdit("13800002301");
        assertEquals("小雨2301", text(page, R.id.tvNickName));
        page.findViewById(R.id.llNickName).performClick();
        input("阿青");
        page.findViewById(R.id.llSignature).performClick();
        input("山高水长");
        page.findViewById(R.id.llBirthday).performClick();
        // The date picker's OK button is reached by child position under the dialog content, so a
        // layout change inside the picker breaks this step.
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick(); // OK
        // Each row takes the last wheel entry; the expected values below are those entries, for
        // example height 209 and weight 149.
        for (int row : new int[]{R.id.llHeight, R.id.llEducation, R.id.llMaritalStatus, R.id.llWeight, R.id.llJob,
                R.id.llIncome}) {
            page.findViewById(row).performClick();
            chooseLast(host, R.id.wheelView);
        }
        // Income is the last row set, so the test waits on it before checking the other fields.
        settle(() -> profile().contains("\"income\":\"5万以上\""));
        for (String field : new String[]{"nickName\":\"阿青", "signature\":\"山高水长", "birthday\":\"1990-02-01",
                "height\":\"209", "education\":\"4", "maritalStatus\":\"4", "weight\":\"149", "job\":\"其他"}) {
            assertTrue(field, profile().contains(field));
        }
        // Marital status stored as 4 is shown as its label, the widowed text.
        assertEquals("丧偶", text(page, R.id.tvMaritalStatus));
    }

    /** A picked avatar is uploaded; tags are added, taken from the recommended ones and deleted. */
    @Test
    public void avatarAndTags() throws Exception {
        openEdit("13800002302");
        // Captures the portrait value before the upload; the regex keeps only the string value of
        // the portrait key.
        String before = profile().replaceAll(".*\"portrait\":\"([^\"]*)\".*", "$1");
        pick(host, () -> page.findViewById(R.id.llHead).performClick());
        // Saved once the profile still has a portrait key but no longer the captured value.
        settle(() -> profile().contains("portrait") && !profile().contains(before));

        ViewGroup own = page.findViewById(R.id.flowLayoutXq), recommended = page.findViewById(R.id.flowLayoutTj);
        // Child 0 is the add cell; the typed tag becomes child 1.
        own.getChildAt(0).findViewById(R.id.tvTag).performClick();
        input("爬山");
        settle(() -> own.getChildCount() == 2);
        String first = text(recommended.getChildAt(0), R.id.tvTag);
        recommended.getChildAt(0).findViewById(R.id.tvTag).performClick();
        // The recommended tag goes after the typed one, so the stored tags read the typed tag, a
        // comma, then the recommended tag.
        settle(() -> own.getChildCount() == 3 && profile().contains("\"tags\":\"爬山," + first + "\""));
        // Child 1 is the typed tag; deleting it leaves only the recommended tag in the stored
        // string.
        own.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        settle(() -> own.getChildCount() == 2 && profile().contains("\"tags\":\"" + first + "\""));
    }
}
