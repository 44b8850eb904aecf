/*
 * Wraps one shared OkHttpClient: get, post and delete each build a request and hand it to request,
 * which adds the stored token and enqueues it. The body is read on OkHttp's thread, then deliver
 * runs on the main thread and, by status and the callback's type, picks onError, raw-text
 * onSuccess or Gson-parsed onSuccess. Only post passes a context, used just to read the token.
 */
package com.lantarel.qiyu.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lantarel.qiyu.utils.SharePrefUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * All server calls. Requests run in the background; every callback method runs on the main
 * thread. The stored token goes with every request in the "token" header.
 */
public class OkHttpHelper {

    /**
     * Created on the first getInstance and kept for the process, so all calls share one client and
     * its connection pool.
     */
    private static OkHttpHelper mInstance;

    private final OkHttpClient mHttpClient;
    private final Gson mGson;
    private final Handler mHandler;

    private OkHttpHelper() {
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    public <T> void get(String url, BaseCallback<T> callback) {
        get(url, null, callback);
    }

    /**
     * params go into the query string. Null values are left out.
     */
    public <T> void get(String url, Map<String, String> params, BaseCallback<T> callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL; that happens on the
        // caller's thread and no callback runs.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        request(null, new Request.Builder().url(urlBuilder.build()).get(), callback);
    }

    /**
     * params are sent as a form. Null values are left out, others are sent as their text.
     */
    public <T> void post(Context context, String url, Map<String, ?> params, BaseCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    // String.valueOf turns, for example, an Integer 3 into "3".
                    body.add(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        request(context, new Request.Builder().url(url).post(body.build()), callback);
    }

    public <T> void delete(String url, BaseCallback<T> callback) {
        // Request.Builder.url likewise throws at once on a malformed URL, here and in post.
        request(null, new Request.Builder().url(url).delete(), callback);
    }

    private <T> void request(Context context, Request.Builder builder, final BaseCallback<T> callback) {
        // A null context reads the preferences through the application context.
        String token = SharePrefUtil.getString(context, "token", null);
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        final Request request = builder.build();
        // This and the result both go through the same main queue, this one first, so
        // onBeforeRequest runs before any other callback even when called off the main thread.
        runOnMain(() -> callback.onBeforeRequest(request));
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMain(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read here, off the main thread.
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    runOnMain(() -> callback.onFailure(request, e));
                    return;
                } finally {
                    // Closes the response whether or not reading worked; callbacks get it closed,
                    // so they can read its code and headers but not its body.
                    response.close();
                }
                runOnMain(() -> deliver(response, body, callback));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(Response response, String body, BaseCallback<T> callback) {
        callback.onResponse(response);
        if (!response.isSuccessful()) {
            // A non-2xx reply: the body read above is dropped, e is null, and onSuccess is not
            // called.
            callback.onError(response, response.code(), null);
            return;
        }
        if (callback.mType == String.class) {
            // Raw text for String callbacks; an empty body arrives as "".
            callback.onSuccess(response, (T) body);
            return;
        }
        T t;
        try {
            // Gson returns null for an empty body, so onSuccess can receive a null t; malformed
            // JSON reaches onError with the 2xx code.
            t = mGson.fromJson(body, callback.mType);
        } catch (JsonParseException e) {
            callback.onError(response, response.code(), e);
            return;
        }
        callback.onSuccess(response, t);
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread: runs now, in order with the caller.
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
