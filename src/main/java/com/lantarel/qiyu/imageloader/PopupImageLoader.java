/*
 * Loads each picture of the popup image viewer with Glide, tied to the target ImageView; the
 * position argument is not used.
 */
package com.lantarel.qiyu.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * The image viewer's loading, done with Glide.
 */
public class PopupImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }
}
