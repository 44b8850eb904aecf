package com.lantarel.qiyu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views. Glide does the loading (Picasso is not part of the build).
 */
public class PicassoUtil {
    /**
     * Loads the url into the view. A null or empty url clears the view. A null context falls back
     * to the view's own.
     */
    public static void setImag(Context context, String url, ImageView imageView) {
        Glide.with(context != null ? context : imageView.getContext())
                .load(StringUtil.isEmpty(url) ? null : url)
                .into(imageView);
    }

    /**
     * Loads a drawable resource into the view.
     */
    public static void setImag(Context context, int resId, ImageView imageView) {
        Glide.with(context != null ? context : imageView.getContext())
                .load(resId)
                .into(imageView);
    }
}
