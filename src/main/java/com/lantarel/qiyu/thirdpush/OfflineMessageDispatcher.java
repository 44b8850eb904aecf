package com.lantarel.qiyu.thirdpush;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * Reads the chat target from an intent opened by an offline push. Such an intent carries the
 * push payload as the String extra "ext": a JSON object whose "entity" holds the message,
 * e.g. {"entity":{"chatType":1,"sender":"10001"}}.
 */
public class OfflineMessageDispatcher {
    private static final String EXT = "ext";

    /**
     * The payload's message, or null for an intent that no push opened (no "ext") or whose
     * payload cannot be read.
     */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        String ext = intent.getStringExtra(EXT);
        if (ext == null) {
            return null;
        }
        try {
            // An empty payload parses as JSON null, which is not an object.
            JsonElement root = JsonParser.parseString(ext);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject entity = root.getAsJsonObject().getAsJsonObject("entity");
            if (entity == null) {
                return null;
            }
            return new Gson().fromJson(entity, OfflineMessageBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
