package com.lantarel.qiyu;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantarel.qiyu.utils.SharePrefUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A user of the stub server, through its HTTP API as the login and profile screens use it (send,
 * login with the SMS code, register, avatar), and the matching steps that pair two users.
 */
public final class ServerAccount {
    /** A picture (PNG, 1 x 1), Base64 as the API takes it. */
    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private static final OkHttpClient HTTP = new OkHttpClient();

    public final String token;
    public final String nickName;
    public String id;
    /** loginByToken's message: what the login screens store as pref "user". */
    public JsonObject self;

    private ServerAccount(String phone) {
        call(null, "send", "phone", phone);
        token = call(null, "login", "phone", phone, "code", AppTestSupport.server.lastCode(phone))
                .getAsJsonObject("message").get("token").getAsString();
        nickName = "小雨" + phone.substring(7);
    }

    /** Logged in with the SMS code: a new user is left at "0001" (profile incomplete). */
    public static ServerAccount loggedIn(String phone) {
        return new ServerAccount(phone);
    }

    /** loggedIn, then the first profile step registered. */
    public static ServerAccount registered(String phone) {
        ServerAccount a = loggedIn(phone);
        a.post("register", "nickName", a.nickName, "sex", "2", "birthdayStr", "1995-05-05", "job", "教师");
        return a;
    }

    /** registered, then an avatar and a signature: a user who has finished signing up; loginByToken at lon, lat if given. */
    public static ServerAccount signUp(String phone, String... lonLat) {
        ServerAccount a = registered(phone);
        a.post("upload", "type", "2", "img", PNG);
        a.post("edit", "signature", "今天也要开心");
        a.self = a.post("loginByToken", lonLat.length == 2 ? new String[]{"lon", lonLat[0], "lat", lonLat[1]}
                : new String[0]).getAsJsonObject("message");
        a.id = a.self.get("id").getAsString();
        return a;
    }

    /** Signed in on this device, as the login screens leave it (the token only, before loginByToken). */
    public ServerAccount signIn() {
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "token", token);
        if (self != null) {
            SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "uid", id);
            SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "user", self.toString());
        }
        return this;
    }

    /** This user's POST of the form; the reply. */
    public JsonObject post(String path, String... form) {
        return call(token, path, form);
    }

    /** This user's GET; the reply. */
    public JsonObject get(String path) {
        return send(new Request.Builder().url(System.getProperty("qiyu.server") + path).header("token", token));
    }

    /** The event of this user's match as matcherInfo reports it, or null. */
    public JsonObject lastMatcher() {
        JsonObject message = get("matcherInfo").getAsJsonObject("message");
        return message.has("lastMatcher") ? message.getAsJsonObject("lastMatcher") : null;
    }

    /** Joins until this user waits (an earlier test's waiting user may take the first join). */
    public void join() {
        do {
            post("join");
        } while (lastMatcher() != null);
    }

    /** Paired by the server: this user waits, the partner joins. */
    public void matchWith(ServerAccount partner) {
        join();
        partner.post("join");
    }

    /** The two are paired and vote: as friends (both votes agreed) or a past match (the first declines). */
    public static void meet(ServerAccount first, ServerAccount second, boolean friends) {
        first.matchWith(second);
        first.post("vote1", "agree", friends ? "1" : "0");
        if (friends) {
            second.post("vote1", "agree", "1");
            first.post("vote2", "agree", "1");
            second.post("vote2", "agree", "1");
        }
    }

    private static JsonObject call(String token, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(System.getProperty("qiyu.server") + path).post(body.build());
        return send(token == null ? request : request.header("token", token));
    }

    private static JsonObject send(Request.Builder request) {
        try (okhttp3.Response reply = HTTP.newCall(request.build()).execute()) {
            return JsonParser.parseString(reply.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
