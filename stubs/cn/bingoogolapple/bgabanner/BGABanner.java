// Stand-in for BGABanner (cn.bingoogolapple.bgabanner, served only as an unusable support-library build):
// the cn.ymex banner stand-in with one ImageView page per model, each filled by the Adapter. Tips are not
// shown (the app passes none). The user swipes; there is no auto-play.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import cn.ymex.widget.banner.Banner;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BGABanner extends Banner {
    private Adapter adapter;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView((ctx, parent, position) -> new ImageView(ctx));
        bindView((view, model, position) -> adapter.fillBannerItem(this, view, model, position));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setData(List<?> models, List<String> tips) {
        execute(models);
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }
}
