// Stand-in for the cn.ymex banner (cn.ymex.widget.banner.Banner, not served): a ViewPager whose pages are
// made by the CreateViewCallBack, filled by the BindViewCallBack and report taps to the
// OnClickBannerListener; execute(list) shows one page per item. The user swipes; there is no auto-play.
package cn.ymex.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.CreateViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * execute copies the list into a fresh PagerAdapter, and the ViewPager then builds each page on
 * demand from the create callback, binding its item and wiring taps when those callbacks are set.
 * Callbacks are read at build time, so the create callback must be set before any page is built.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends ViewPager {
    private CreateViewCallBack createViewCallBack;
    private BindViewCallBack bindViewCallBack;
    private OnClickBannerListener onClickBannerListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner createView(CreateViewCallBack callBack) {
        this.createViewCallBack = callBack;
        return this;
    }

    public Banner bindView(BindViewCallBack callBack) {
        this.bindViewCallBack = callBack;
        return this;
    }

    public Banner setOnClickBannerListener(OnClickBannerListener listener) {
        this.onClickBannerListener = listener;
        return this;
    }

    public void execute(List<?> datas) {
        final List<Object> items = new ArrayList<>(datas);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = createViewCallBack.createView(getContext(), container, position);
                Object item = items.get(position);
                if (bindViewCallBack != null) {
                    bindViewCallBack.bindView(page, item, position);
                }
                if (onClickBannerListener != null) {
                    page.setOnClickListener(v -> onClickBannerListener.onClickBanner(page, item, position));
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
