/*
 * Checks that the onboarding fragment's next button hands over to FaceAcquisitionAct and closes
 * its host.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.os.Bundle;

import com.lantarel.qiyu.AppTestSupport;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ui.activity.FaceAcquisitionAct;
import com.lantarel.qiyu.ui.activity.FragmentHostAct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeFraTest extends AppTestSupport {

    /** The onboarding entry opens the face capture in its place. */
    @Test
    public void onboardingLeadsToFaceCapture() {
        FragmentHostAct onboarding = host(WelcomeFra.class, new Bundle());
        onboarding.findViewById(R.id.tvNext).performClick();
        assertEquals(FaceAcquisitionAct.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        // Finishing the host means onboarding is replaced by the face capture, not left under it.
        assertTrue(onboarding.isFinishing());
    }
}
