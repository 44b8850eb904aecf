// Stand-in for NewbieGuide (com.app.hubert.guide, not served): entry point; builds a guide for a fragment's
// activity.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
