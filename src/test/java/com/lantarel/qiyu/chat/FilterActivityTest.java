/*
 * Opens FilterActivity from Home's llSj button with the camera's permissions already granted. It
 * checks that the preview sits in a TextureView and that the resource-failure alert is shown. Then
 * it drives the beauty panel: two filters, a whitening drag that the "original" button resets, and
 * a sticker whose name is saved in preferences.
 */
package com.lantarel.qiyu.chat;

import android.Manifest;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.lantarel.qiyu.ServerAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilterActivityTest extends AppTestSupport {

    @Test
    public void homeOpensCameraWithBeautyPanelAndKeepsTheSticker() throws Exception {
        // The permissions are granted before the screen opens, so it starts the camera instead of
        // asking for them.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMain(signUp("13900014001"));
        tagged(main, "home").getView().findViewById(R.id.llSj).performClick();
        FilterActivity filter = open(FilterActivity.class, started(FilterActivity.class));

        assertTrue(((ViewGroup) filter.findViewById(R.id.trtc_tc_cloud_view_main)).getChildAt(0) instanceof TextureView);
        assertEquals("资源获取失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ViewGroup panel = (ViewGroup) ((ViewGroup) filter.findViewById(R.id.beauty_view_container)).getChildAt(0);
        ViewGroup filters = (ViewGroup) panel.getChildAt(0);
        filters.getChildAt(1).performClick(); // a lookup-bitmap filter
        filters.getChildAt(3).performClick(); // a filter by name
        SeekBar whitening = (SeekBar) ((ViewGroup) panel.getChildAt(1)).getChildAt(1);
        whitening.setProgress(60);
        // setProgress alone reports the change with fromUser false; calling the listener with true
        // stands in for a real drag.
        shadowOf(whitening).getOnSeekBarChangeListener().onProgressChanged(whitening, 60, true); // as dragged
        panel.getChildAt(panel.getChildCount() - 1).performClick(); // original
        // The last child of the panel, "original", resets the whitening slider to 0.
        assertEquals(0, whitening.getProgress());

        RecyclerView stickers = filter.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView creates no children, and getChildAt
        // would return null.
        stickers.measure(0, 0);
        stickers.layout(0, 0, 2000, 200);
        stickers.getChildAt(1).performClick();
        // Tapping the second sticker saves its name under StickerName.
        assertEquals("mianshi_002", SharePrefUtil.getString(filter, "StickerName", ""));
    }
}
