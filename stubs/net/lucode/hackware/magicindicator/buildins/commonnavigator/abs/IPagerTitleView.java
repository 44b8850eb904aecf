// Stand-in for MagicIndicator's IPagerTitleView (not served): a title that follows the pager.
// onEnter/onLeave percent: 0 = where it starts, 1 = fully entered (selected) / fully left (deselected).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
