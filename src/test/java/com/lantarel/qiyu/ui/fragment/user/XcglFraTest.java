/*
 * Walks the album screen opened from the user's own page. One picture is posted first, then a
 * picked picture is added, a picture tile opens a viewer dialog, and a long press leads through a
 * fragment tagged sx and a confirm dialog to deletion. The own page's picture count is checked
 * after each change, so the album and that page must stay in step.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.fragment.main.MineFra;
import com.lantarel.qiyu.view.NormalDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertTrue;

public class XcglFraTest extends AppTestSupport {

    /** The album lists, a picked picture is added, viewed, and deleted after the confirm dialog. */
    @Test
    public void album() throws Exception {
        ServerAccount me = signUp("13800002401");
        me.post("pic", "baseImg", ServerAccount.PNG);
        MineFra mineFra = openMine(me);
        View mine = mineFra.getView();
        FragmentHostAct host = openFromMine(mineFra, R.id.llXc);
        XcglFra album = (XcglFra) shown(host);
        GridView grid = album.getView().findViewById(R.id.gvImages);
        settle(() -> grid.getAdapter().getCount() == 2); // the add tile and the picture

        // Position 0 is the add tile, so clicking it starts the picking that pick feeds.
        pick(host, () -> grid.performItemClick(null, 0, 0));
        // Three tiles mean two pictures plus the add tile, and the own page must show the same
        // count of two.
        settle(() -> grid.getAdapter().getCount() == 3 && text(mine, R.id.tvPicNums).equals("2张照片"));
        // Position 1 is a picture, whose click must show a dialog.
        grid.performItemClick(null, 1, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The long-click listener is called directly with a null view, as the item clicks above
        // pass null too.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        settle(() -> album.getChildFragmentManager().findFragmentByTag("sx") != null);
        ((DialogFragment) album.getChildFragmentManager().findFragmentByTag("sx")).getView()
                .findViewById(R.id.tvDelete).performClick();
        // Deletion waits on this confirm; tvLeft is the button that goes ahead, as the count
        // dropping back shows.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof NormalDialog);
        confirm.findViewById(R.id.tvLeft).performClick();
        settle(() -> grid.getAdapter().getCount() == 2 && text(mine, R.id.tvPicNums).equals("1张照片"));
    }
}
