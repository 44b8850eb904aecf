// Stand-in for the beauty UI's panel (GL beauty renderer, not available here): plain views added to the given
// container: one row of filter names, a whitening, a smoothing and a tenderness slider (0-100) and an
// "original" button. Each choice is reported through the effect listener (the manager renders nothing, so the
// panel does not use it); "original" puts the sliders at 0.
package com.meihu.phonebeautyui.ui.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meihu.beautylibrary.manager.MHBeautyManager;
import com.meihu.phonebeautyui.ui.bean.FilterBean;
import com.meihu.phonebeautyui.ui.enums.FilterEnum;
import com.meihu.phonebeautyui.ui.interfaces.DefaultBeautyEffectListener;
import com.meihu.phonebeautyui.ui.interfaces.IBeautyViewHolder;

public class BaseBeautyViewHolder implements IBeautyViewHolder {
    private static final FilterBean[] FILTERS = {
            new FilterBean(FilterEnum.NO_FILTER, "none"),
            new FilterBean(FilterEnum.WARM_FILTER, "warm"),
            new FilterBean(FilterEnum.COOL_FILTER, "cool"),
            new FilterBean(FilterEnum.PRO_FILTER, "soft"),
    };

    private final ViewGroup container;
    private final LinearLayout root;
    private final SeekBar[] sliders = new SeekBar[3];
    private DefaultBeautyEffectListener effectListener;
    private VisibleListener visibleListener;

    BaseBeautyViewHolder(Context context, ViewGroup container) {
        this.container = container;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout filterRow = new LinearLayout(context);
        for (FilterBean filter : FILTERS) {
            TextView item = label(context, filter.getmFilterName());
            item.setOnClickListener(v -> {
                if (effectListener != null) {
                    effectListener.onFilterChanged(filter);
                }
            });
            filterRow.addView(item);
        }
        root.addView(filterRow);

        String[] names = {"whitening", "smoothing", "tenderness"};
        for (int i = 0; i < sliders.length; i++) {
            final int which = i;
            LinearLayout row = new LinearLayout(context);
            row.addView(label(context, names[i]));
            SeekBar slider = new SeekBar(context);
            slider.setMax(100);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser || effectListener == null) {
                        return;
                    }
                    if (which == 0) {
                        effectListener.onMeiBaiChanged(progress);
                    } else if (which == 1) {
                        effectListener.onMoPiChanged(progress);
                    } else {
                        effectListener.onFengNenChanged(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            row.addView(slider, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            sliders[i] = slider;
            root.addView(row);
        }

        TextView origin = label(context, "original");
        origin.setOnClickListener(v -> {
            for (SeekBar slider : sliders) {
                slider.setProgress(0);
            }
            if (effectListener != null) {
                effectListener.onBeautyOrigin();
            }
        });
        root.addView(origin);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    @Override
    public void setMhBeautyManager(MHBeautyManager manager) {
    }

    @Override
    public void setEffectListener(DefaultBeautyEffectListener listener) {
        effectListener = listener;
    }

    @Override
    public void setVisibleListener(VisibleListener listener) {
        visibleListener = listener;
    }

    @Override
    public void show() {
        if (root.getParent() == null) {
            container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (visibleListener != null) {
            visibleListener.onVisibleChanged(true);
        }
    }

    @Override
    public void release() {
        container.removeView(root);
    }
}
