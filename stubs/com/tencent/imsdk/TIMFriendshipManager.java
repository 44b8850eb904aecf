// Stand-in for the Tencent IM SDK's old-API TIMFriendshipManager (the SDK is left out of the build): sets the
// signed-in user's nickname ("Tag_Profile_IM_Nick") and avatar URL ("Tag_Profile_IM_Image") in the in-memory
// IM server's profile store (IMServerSide), where other users' conversations show them. Other keys are ignored.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.IMServerSide;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

public class TIMFriendshipManager {

    private static final String KEY_NICK = "Tag_Profile_IM_Nick";
    private static final String KEY_FACE_URL = "Tag_Profile_IM_Image";
    private static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            main.post(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        Object nick = profileMap.get(KEY_NICK);
        Object face = profileMap.get(KEY_FACE_URL);
        IMServerSide.setProfile(self, nick == null ? null : nick.toString(), face == null ? null : face.toString());
        main.post(callback::onSuccess);
    }
}
