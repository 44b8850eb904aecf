// Stand-in for the LiteAV SDK's error codes (video call service, not served here): only the code the app
// checks. The value is the one the app itself compares against (chat/FilterActivity: errCode == -3301).
package com.tencent.liteav;

public class TXLiteAVCode {
    /** Entering the room failed. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
}
