// Stand-in for the beauty SDK's device grading (GL beauty renderer, not available here): the level follows the
// number of processors (0: fewer than 4, 1: fewer than 8, 2: 8 or more).
package com.meihu.beautylibrary.utils;

import android.content.Context;

public class ThemisUtil {
    public static int judgeDeviceLevel(Context context) {
        int processors = Runtime.getRuntime().availableProcessors();
        return processors >= 8 ? 2 : processors >= 4 ? 1 : 0;
    }
}
