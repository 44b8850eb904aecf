package com.lantarel.qiyu.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class WelcomeActivityTest extends AppTestSupport {

    /** J1: without a token the login entries show, and the online count the server gives is cached. */
    @Test
    public void launchWithoutTokenShowsLoginEntries() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());
        assertEquals("9728", ((TextView) activity.findViewById(R.id.tvNum)).getText().toString());
        idleUntil(() -> SharePrefUtil.getString(activity, "count", null) != null);
        assertNotEquals(null, SharePrefUtil.getString(activity, "count", null));
    }
}
