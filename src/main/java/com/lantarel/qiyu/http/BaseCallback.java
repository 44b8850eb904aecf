package com.lantarel.qiyu.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of OkHttpHelper, always called on the main thread. T is the type the body is handed
 * over as: String gives the raw text, any other type is parsed with Gson.
 */
public abstract class BaseCallback<T> {

    /**
     * T, read from the caller's anonymous subclass (every caller writes one, such as
     * new SpotsCallBack<String>(context) {...}).
     */
    public Type mType;

    public BaseCallback() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Before the request is sent.
     */
    public abstract void onBeforeRequest(Request request);

    /**
     * The request could not be completed: no connection, timeout, I/O error. Handed to onError
     * with no response and code 0, unless a caller overrides it.
     */
    public void onFailure(Request request, Exception e) {
        onError(null, 0, e);
    }

    /**
     * Any HTTP response, before onSuccess or onError.
     */
    public abstract void onResponse(Response response);

    /**
     * A 2xx response with its body as T.
     */
    public abstract void onSuccess(Response response, T t);

    /**
     * A response that is not 2xx, or whose body does not parse as T.
     */
    public abstract void onError(Response response, int code, Exception e);
}
