// Stand-in for the beauty UI's panel factory (GL beauty renderer, not available here).
package com.meihu.phonebeautyui.ui.views;

import android.content.Context;
import android.view.ViewGroup;

public class BeautyViewHolderFactory {
    public static BaseBeautyViewHolder getBeautyViewHolder(Context context, ViewGroup container) {
        return new BaseBeautyViewHolder(context, container);
    }
}
