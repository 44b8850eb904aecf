/*
 * Drives the avatar step, the last of sign-up. The upload tap must start the picture picker. The
 * picker's result is then fed straight to the fragment's onActivityResult, first with a file that
 * is not an image and then with a PNG. The helper builds the result intent the picker library
 * returns.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ServerAccount;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompleteInfo2Test extends AppTestSupport {

    /** A file that is no picture shows the hint ("4000"); a picture from the gallery finishes sign-up into MainActivity. */
    @Test
    public void avatarFinishesSignUp() throws Exception {
        ServerAccount.registered("13800000701").signIn();
        // Storage permissions are granted beforehand so the upload tap reaches the picker the next
        // assertion expects.
        shadowOf(app()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentHostAct act = host(CompleteInfo2.class, new Bundle());
        act.findViewById(R.id.tvSc).performClick();
        assertTrue(shadowOf(act).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture"));
        // The fragment is taken from the host's container so results can be delivered to it
        // without running the picker.
        CompleteInfo2 fra = (CompleteInfo2) act.getSupportFragmentManager().findFragmentById(R.id.flContainer);

        File notPicture = new File(act.getCacheDir(), "note.jpg");
        // Text bytes under a .jpg name: the extension says picture, the content does not.
        Files.write(notPicture.toPath(), "not a picture".getBytes());
        // Both results use the same request code 2.
        fra.onActivityResult(2, Activity.RESULT_OK, picked(notPicture));
        View tvHint = act.findViewById(R.id.tvHint);
        idleUntil(() -> tvHint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tvHint.getVisibility());

        fra.onActivityResult(2, Activity.RESULT_OK, picked(png(new File(act.getCacheDir(), "me.png"))));
        idleUntil(act::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("", SharePrefUtil.getString(act, AppConsts.UID, ""));
    }

    /** The result PictureSelector hands back for one cropped picture. */
    private static Intent picked(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Path and crop path both name the file and the item is marked cut, so whichever path the
        // fragment reads points here.
        media.setCutPath(file.getPath());
        media.setCut(true);
        // List.of is immutable, so it is copied into an ArrayList for putIntentResult.
        return PictureSelector.putIntentResult(new ArrayList<>(List.of(media)));
    }
}
