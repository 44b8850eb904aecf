// Stand-in for MagicIndicator's IPagerIndicator (not served): the mark under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Bounds of each title, in the indicator's coordinates, after the titles are laid out. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
