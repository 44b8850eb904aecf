package com.lantarel.qiyu.ui;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantarel.qiyu.utils.SharePrefUtil;

import server.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A user who signed up through the stub server's HTTP API (send, login with the SMS code,
 * register, avatar), as the login screens do; and the matching steps that leave two users as
 * friends or as a past match.
 */
public final class ServerAccount {
    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private final String base;
    public final String token;
    public final String id;
    public final String nickName;
    /** loginByToken's message: what the login screens store as pref "user". */
    public final JsonObject self;

    public ServerAccount(StubServer server, String phone, String... lonLat) throws Exception {
        base = "http://127.0.0.1:" + server.getPort() + "/";
        call(null, "send", "phone", phone);
        token = call(null, "login", "phone", phone, "code", server.lastCode(phone))
                .getAsJsonObject("message").get("token").getAsString();
        nickName = "u" + phone.substring(7);
        call(token, "register", "nickName", nickName, "sex", "2", "birthdayStr", "1995-05-05", "job", "设计师");
        call(token, "upload", "type", "2", "img", PNG);
        self = call(token, "loginByToken", lonLat.length == 2 ? new String[]{"lon", lonLat[0], "lat", lonLat[1]}
                : new String[0]).getAsJsonObject("message");
        id = self.get("id").getAsString();
    }

    /** Signed in on this device, as the login screens leave it. */
    public void signIn(Context context) {
        SharePrefUtil.saveString(context, "token", token);
        SharePrefUtil.saveString(context, "uid", id);
        SharePrefUtil.saveString(context, "user", self.toString());
    }

    /** This user's POST (GET for a path ending in '?') with the token; the reply. */
    public JsonObject post(String path, String... fields) throws Exception {
        return call(token, path, fields);
    }

    /** The two are paired (first joins again while it meets someone else's waiting user) and vote. */
    public static void meet(ServerAccount first, ServerAccount second, boolean friends) throws Exception {
        do {
            first.post("join");
        } while (first.post("matcherInfo?").getAsJsonObject("message").has("lastMatcher"));
        second.post("join");
        first.post("vote1", "agree", friends ? "1" : "0");
        if (friends) {
            second.post("vote1", "agree", "1");
            first.post("vote2", "agree", "1");
            second.post("vote2", "agree", "1");
        }
    }

    private JsonObject call(String withToken, String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        boolean get = path.endsWith("?");
        HttpURLConnection c = (HttpURLConnection) new URL(base + (get ? path.substring(0, path.length() - 1) : path))
                .openConnection();
        if (withToken != null) {
            c.setRequestProperty("token", withToken);
        }
        if (!get) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
