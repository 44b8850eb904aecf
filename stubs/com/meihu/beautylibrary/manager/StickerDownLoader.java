// Stand-in for the beauty SDK's sticker downloader (GL beauty renderer and its sticker server, not available
// here): it downloads nothing; it only tells whether a sticker's folder is already on disk.
package com.meihu.beautylibrary.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meihu.beautylibrary.constant.Constants;

import java.io.File;

public class StickerDownLoader {
    public static boolean getStickerIsExist(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return new File(new File(context.getFilesDir(), Constants.VIDEO_TIE_ZHI_RESOURCE_ZIP_PATH), name).exists();
    }
}
