package com.lantarel.qiyu.ui.fragment.main;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.view.VipHintDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YfFraTest extends AppTestSupport {

    /** The latest past match on the top card, earlier ones in the grid; a pull reloads them, also after a pull that failed; without VIP a tap offers VIP. */
    @Test
    public void pastMatchesPullAndVipGate() throws Exception {
        ServerAccount me = signUp("13900021001");
        ServerAccount first = signUp("13900021002");
        ServerAccount second = signUp("13900021003");
        ServerAccount.meet(first, me, false);
        ServerAccount.meet(second, me, false);

        MainActivity main = openTab1(me);
        View yf = page(main, 1).getView();
        RecyclerView grid = yf.findViewById(R.id.recyclerView);
        idleUntil(() -> text(yf, R.id.tvNickName).equals(second.nickName) && grid.getChildCount() == 1);
        assertEquals(first.nickName, text(grid.getChildAt(0), R.id.tvNickName));

        View refresh = yf.findViewById(R.id.refreshLayout);
        AtomicInteger pulls = failing("retrieve", 0, 1); // this pull fails, as with no network
        pull(refresh);
        idleUntil(() -> pulls.get() == 1);
        Thread.sleep(200);
        idleFor(0); // the failure reaches the page
        first.post("report", "type", "1", "toUserId", me.id); // first blocks me: no longer to be found
        pull(refresh);
        idleUntil(() -> grid.getAdapter().getItemCount() == 0);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(second.nickName, text(yf, R.id.tvNickName));

        yf.findViewById(R.id.flItem).performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof VipHintDialog && d.isShowing()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A finger drawn down the page and lifted. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {50, 80, 300, 450};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 450, 0));
    }
}
