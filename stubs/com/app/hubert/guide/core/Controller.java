// Stand-in for NewbieGuide's Controller (not served): lays a dimmed layer over the activity's content and
// shows the guide pages' layouts on it one after another; after the last page the layer goes away. A page
// that is "everywhere cancelable" (the default) moves on when the layer is tapped anywhere. The label is
// remembered in SharedPreferences "NewbieGuide" so a labelled guide is shown only once.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final int DIM_COLOR = 0xB0000000;
    private final Builder builder;
    private FrameLayout layer;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.fragment.requireActivity();
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        if (builder.label != null) {
            if (prefs.getBoolean(builder.label, false)) {
                return;
            }
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(DIM_COLOR);
        layer.setClickable(true); // the activity underneath gets no touches while the guide shows
        content.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    public void showPage(int position) {
        if (layer == null) {
            return;
        }
        if (position >= builder.pages.size()) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            layer = null;
            return;
        }
        current = position;
        GuidePage page = builder.pages.get(position);
        layer.removeAllViews();
        View view = LayoutInflater.from(layer.getContext()).inflate(page.getLayoutRes(), layer, false);
        layer.addView(view);
        layer.setOnClickListener(page.isEverywhereCancelable() ? v -> showPage(current + 1) : null);
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(position);
        }
    }
}
