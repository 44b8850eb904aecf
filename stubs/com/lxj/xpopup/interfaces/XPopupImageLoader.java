// Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup, not served): the app loads the viewer's images.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    /** Loads the image at uri into imageView; position is its index among the viewer's images. */
    void loadImage(int position, Object uri, ImageView imageView);

    /** The image at uri as a local file, for a save button; the stand-in's viewer has none and never asks. */
    File getImageFile(Context context, Object uri);
}
