/*
 * Supplies the picture selector with image loading through Glide, from one shared instance
 * returned by createGlideEngine. Thumbnails, folder covers and GIFs load straight into their
 * ImageView. Both preview overloads go through loadPreview, which first decodes a Bitmap so its
 * size can pick between the plain view and the long-image view, and which reports the start and
 * end of loading to the optional callback.
 */
package com.lantarel.qiyu.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The picture selector's image loading, done with Glide.
 */
public class GlideEngine implements ImageEngine {
    /**
     * The single instance, created on first use and then reused.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance; every call
     * after the first returns the same object.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Both preview overloads share loadPreview; this one passes the caller's callback so it
        // can show and hide its loading indicator.
        loadPreview(context, url, imageView, longImageView, callback);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // With a null callback, no loading indicator is shown or hidden.
        loadPreview(context, url, imageView, longImageView, null);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded at 180 by 180 pixels and centre-cropped to fill the view; grid
        // cells below use 200 by 200.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif makes Glide decode an animated GIF instead of a still bitmap.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }

    /**
     * Preview of one picture: a long picture goes into the long-image view, any other into the
     * image view; the other view is hidden.
     */
    private void loadPreview(Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // The indicator is shown before the request starts; the ready path and the failed path
        // both hide it again.
        if (callback != null) {
            callback.onShowLoading();
        }
        // Loading into a CustomTarget rather than into the view gives the decoded width and height
        // before anything is displayed.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // When no long-image view is supplied, every picture takes the plain path whatever
                // its shape; otherwise MediaUtils.isLongImg decides from the bitmap's width and
                // height.
                boolean isLong = longImageView != null && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (isLong) {
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    // The long-image view may be null here, so it is hidden only when present.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure only the indicator is hidden; both views keep whatever they already
                // showed.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Glide may reuse the bitmap from here on.
                imageView.setImageDrawable(placeholder);
            }
        });
    }
}
