// Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup, not served): the app loads the viewer's images.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    /** Loads the image at uri into imageView; position is its index among the viewer's images. */
    void loadImage(int position, Object uri, ImageView imageView);
}
