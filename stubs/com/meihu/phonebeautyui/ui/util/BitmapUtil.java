// Stand-in for the beauty UI's filter bitmaps (GL beauty renderer, not available here): a lookup-bitmap filter
// is a small plain bitmap of one tint colour; no filter and name-applied filters have none (null).
package com.meihu.phonebeautyui.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.meihu.phonebeautyui.ui.enums.FilterEnum;

public class BitmapUtil {
    public static Bitmap getFilterBitmap(Context context, FilterEnum filterEnum) {
        int tint;
        switch (filterEnum) {
            case WARM_FILTER:
                tint = 0xFFFFD8B0;
                break;
            case COOL_FILTER:
                tint = 0xFFB0D8FF;
                break;
            default:
                return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(tint);
        return bitmap;
    }
}
