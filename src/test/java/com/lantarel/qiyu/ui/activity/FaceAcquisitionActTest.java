package com.lantarel.qiyu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;
import android.view.View;

import com.google.gson.Gson;
import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.ui.fragment.login.CompleteInfo1;
import com.lantarel.qiyu.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FaceAcquisitionActTest extends AppTestSupport {

    /** Camera frames give a face crop, uploaded once; the detected sex shows and CompleteInfo1 opens. */
    @Test
    public void faceCaptureRoutesToCompleteInfo1() throws Exception {
        FaceAcquisitionAct activity = openCapture("13800000501");
        // Detection starts after 500 ms; every 10th frame (100 ms apart) gives a crop.
        idleFor(2000);
        idleUntil(() -> activity.llNv.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.llNv.getVisibility());
        String user = SharePrefUtil.getString(activity, "user", "");
        assertEquals("2", new Gson().fromJson(user, UserBean.class).faceSex);

        idleFor(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteInfo1.class.getName(), next.getStringExtra("fragment"));
    }

    /** An upload that gets an HTTP error says so, one that comes back undecided ("0") is taken again; both detect anew. */
    @Test
    public void failedOrUndecidedUploadDetectsAgain() throws Exception {
        FaceAcquisitionAct activity = openCapture("13800000502");
        Object camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "faceDetectManager"), "imageSource");
        int[] flat = new int[240 * 320];
        Arrays.fill(flat, 0xFFE0A880); // all skin: the crop shows nothing the server can tell
        ReflectionHelpers.setField(camera, "picture", flat);
        AtomicInteger uploads = failing("upload", 502, 1);
        idleFor(2000);
        idleUntil(() -> uploads.get() == 1 && "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        settle(() -> uploads.get() == 2);
        ReflectionHelpers.setField(camera, "picture", null); // the face comes into view
        settle(() -> activity.llNv.getVisibility() == View.VISIBLE);
        assertEquals(3, uploads.get());
    }

    /** FaceAcquisitionAct signed in, with the camera's permissions granted. */
    private static FaceAcquisitionAct openCapture(String phone) {
        ServerAccount.loggedIn(phone).signIn();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceAcquisitionAct activity = open(FaceAcquisitionAct.class, null);
        // Robolectric's TextureView has no surface (lockCanvas gives null): draw on a bitmap instead.
        activity.mTextureView = new TextureView(activity) {
            private final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));

            @Override
            public Canvas lockCanvas() {
                return canvas;
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };
        return activity;
    }
}
