/*
 * Cross-fades an ImageView from what it shows now to a new bitmap, using a two-layer
 * TransitionDrawable. On the first call it wraps the current image in a new transition. On later
 * calls it reuses that transition: the old top layer moves down and the new bitmap goes on top.
 */
package com.lantarel.qiyu.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class ViewSwitchUtils {
    public static void startSwitchBackgroundAnim(ImageView imageView, Bitmap bitmap) {
        Drawable drawable = imageView.getDrawable();
        TransitionDrawable transitionDrawable = null;
        if(drawable instanceof TransitionDrawable) {
            transitionDrawable = (TransitionDrawable)drawable;
            // Layer id 1 holds the bitmap that the last transition faded to, so that bitmap
            // becomes the start of this fade.
            drawable = transitionDrawable.findDrawableByLayerId(transitionDrawable.getId(1));
        } else if(!(drawable instanceof BitmapDrawable)) {
            // Any drawable that is not a bitmap, null included, is swapped for a fixed solid color
            // as the starting layer.
            drawable = new ColorDrawable(0xFFC2C2C2);
        }

        if(transitionDrawable == null) {
            transitionDrawable = new TransitionDrawable(new Drawable[]{drawable, new BitmapDrawable(bitmap)});
            // Fixed layer ids let later calls find and replace each layer by id.
            transitionDrawable.setId(0, 0);
            transitionDrawable.setId(1, 1);
            transitionDrawable.setCrossFadeEnabled(true);
            imageView.setImageDrawable(transitionDrawable);
        } else {
            transitionDrawable.setDrawableByLayerId(transitionDrawable.getId(0), drawable);
            transitionDrawable.setDrawableByLayerId(transitionDrawable.getId(1), new BitmapDrawable(bitmap));
        }

        // Fades from layer 0 to layer 1 over 1000 ms.
        transitionDrawable.startTransition(1000);
    }
}
