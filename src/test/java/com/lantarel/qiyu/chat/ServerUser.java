package com.lantarel.qiyu.chat;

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
 * A user signed up through the stub server's HTTP API (send, login with the SMS code, register,
 * avatar upload), as the login and profile screens would do it.
 */
final class ServerUser {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    final String base;
    final String token;
    final String id;
    /** loginByToken's message: what the login screens store as pref "user". */
    final JsonObject self;

    ServerUser(StubServer server, String phone) throws Exception {
        base = "http://127.0.0.1:" + server.getPort() + "/";
        http("POST", "send", null, "phone", phone);
        token = http("POST", "login", null, "phone", phone, "code", server.lastCode(phone))
                .getAsJsonObject("message").get("token").getAsString();
        http("POST", "register", token, "nickName", "u" + phone.substring(7), "sex", "2",
                "birthdayStr", "1995-05-05", "job", "设计师");
        http("POST", "upload", token, "type", "2", "img", PNG);
        self = http("POST", "loginByToken", token).getAsJsonObject("message");
        id = self.get("id").getAsString();
    }

    /** Signed in on this device, as the login screens leave it. */
    ServerUser signIn(Context context) {
        SharePrefUtil.saveString(context, "token", token);
        SharePrefUtil.saveString(context, "uid", id);
        SharePrefUtil.saveString(context, "user", self.toString());
        return this;
    }

    private JsonObject http(String method, String path, String withToken, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (withToken != null) {
            c.setRequestProperty("token", withToken);
        }
        if (method.equals("POST")) {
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

    /** This user's own call with the token. */
    JsonObject call(String method, String path, String... fields) throws Exception {
        return http(method, path, token, fields);
    }

    /** The event of this user's match as matcherInfo reports it, or null. */
    JsonObject lastMatcher() throws Exception {
        JsonObject message = call("GET", "matcherInfo").getAsJsonObject("message");
        return message.has("lastMatcher") ? message.getAsJsonObject("lastMatcher") : null;
    }

    /** lastMatcher's event, or null. */
    String event() {
        try {
            JsonObject m = lastMatcher();
            return m == null ? null : m.get("event").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Paired by the server: this user waits (an earlier test's waiting user may take the first join), the partner joins. */
    void matchWith(ServerUser partner) throws Exception {
        do {
            call("POST", "join");
        } while (lastMatcher() != null);
        partner.call("POST", "join");
    }
}
