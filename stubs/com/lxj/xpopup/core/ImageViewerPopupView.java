// Stand-in for XPopup's ImageViewerPopupView (not served): a full-screen Dialog with one ImageView that the
// app's XPopupImageLoader fills; a tap on the image closes it. There is no save button: the app turns it off.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView {
    private final Context context;
    private final Object url;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context, Object url, XPopupImageLoader imageLoader) {
        this.context = context;
        this.url = url;
        this.imageLoader = imageLoader;
    }

    public ImageViewerPopupView isShowSaveButton(boolean showSaveButton) {
        return this;
    }

    public ImageViewerPopupView show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        imageLoader.loadImage(0, url, imageView);
        dialog.show();
        return this;
    }
}
