// Stand-in for the beauty SDK's constants (GL beauty renderer, not available here): the folder, under the
// app's files folder, where downloaded stickers are kept.
package com.meihu.beautylibrary.constant;

public class Constants {
    public static final String VIDEO_TIE_ZHI_RESOURCE_ZIP_PATH = "stickers";
}
