// Stand-in for MagicIndicator's LinePagerIndicator (not served): a rounded line at the bottom of the bar,
// lineWidth wide under the title's centre (MODE_EXACTLY, the only mode the app sets), that slides from title
// to title. Every setting is made by the app; there are no defaults.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator;
    private Interpolator mEndInterpolator;
    private List<Integer> mColors;
    private final List<Rect> mTitleBounds = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLeft;
    private float mRight;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /** The line is always drawn as MODE_EXACTLY. */
    public void setMode(int mode) {
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds.clear();
        mTitleBounds.addAll(titleBounds);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleBounds.isEmpty()) {
            return;
        }
        Rect current = mTitleBounds.get(Math.min(position, mTitleBounds.size() - 1));
        Rect next = mTitleBounds.get(Math.min(position + 1, mTitleBounds.size() - 1));
        float distance = next.centerX() - current.centerX();
        // The two ends move on their own curves, so the line stretches and shrinks on the way.
        mLeft = current.centerX() - mLineWidth / 2 + distance * mStartInterpolator.getInterpolation(positionOffset);
        mRight = current.centerX() + mLineWidth / 2 + distance * mEndInterpolator.getInterpolation(positionOffset);
        mPaint.setColor(mColors.get(position % mColors.size()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF line = new RectF(mLeft, getHeight() - mLineHeight, mRight, getHeight());
        canvas.drawRoundRect(line, mRoundRadius, mRoundRadius, mPaint);
    }
}
