/*
 * Shows a bottom-anchored dialog with two wheels over the same list, and returns the chosen pair
 * of values. The caller chains setItems, setTitle and setOnConfirmClick before showing it.
 * onCreateView inflates the layout and wires the two buttons. onResume positions and sizes the
 * window, then calls initData, which gives both wheels adapters and links them through the shared
 * first and second indices. Next dismisses the dialog and passes list.get(first) and
 * list.get(second) to the listener.
 */
package com.lantarel.qiyu.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.AppUtil;

import java.util.List;

/**
 * Bottom dialog choosing a range from one ordered list: two non-cyclic wheels, the lower bound
 * on the left and the upper bound on the right. The upper bound never goes below the lower one.
 */
public class SectionSelectDialog extends DialogFragment implements View.OnClickListener {
    View frView;
    OnConfirmClick onConfirmClick;
    /**
     * Indices into list for the lower and upper bound, both reset to 0 in initData. If the wheels
     * are never turned, Next reports list.get(0) twice.
     */
    private int first, second;
    TextView tvCancel;
    TextView tvTitle;
    TextView tvNext;
    WheelView wheelViewFirst;
    WheelView wheelViewSecond;
    Window window;
    private List<String> list;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal has to be requested before the dialog's content is set, so it happens
        // here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_choose_section, null);
        tvCancel = frView.findViewById(R.id.tvCancel);
        tvTitle = frView.findViewById(R.id.tvTitle);
        tvNext = frView.findViewById(R.id.tvNext);
        wheelViewFirst = frView.findViewById(R.id.wheelViewFirst);
        wheelViewSecond = frView.findViewById(R.id.wheelViewSecond);
        // Both buttons share this fragment as their listener; onClick tells them apart by view id.
        tvCancel.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        return frView;
    }

    /**
     * The list must be set, non-empty and in ascending order before the dialog resumes.
     */
    public SectionSelectDialog setItems(final List<String> list) {
        this.list = list;
        return this;
    }

    public SectionSelectDialog setOnConfirmClick(final OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    public SectionSelectDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    /**
     * Called on every resume, so both wheels reset to the first item each time.
     */
    private void initData() {
        tvTitle.setText(title);
        first = 0;
        second = 0;
        wheelViewFirst.setCyclic(false);
        wheelViewSecond.setCyclic(false);
        wheelViewFirst.setItemsVisibleCount(9);
        wheelViewFirst.setTextSize(18);
        wheelViewSecond.setItemsVisibleCount(9);
        wheelViewSecond.setTextSize(18);
        // Each wheel gets its own adapter over the same list, so an index on one wheel names the
        // same item on the other.
        wheelViewFirst.setAdapter(new ArrayWheelAdapter<String>(list));
        wheelViewSecond.setAdapter(new ArrayWheelAdapter<String>(list));
        // Moving one bound past the other drags the other one along.
        wheelViewFirst.setOnItemSelectedListener(index -> {
            first = index;
            // Example: second is at 2 and first is turned to 5, so second becomes 5 and the right
            // wheel jumps to 5.
            if (second < first) {
                second = first;
                wheelViewSecond.setCurrentItem(second);
            }
        });
        wheelViewSecond.setOnItemSelectedListener(index -> {
            second = index;
            // Example: first is at 4 and second is turned to 1, so first drops to 1 and the left
            // wheel follows.
            if (second < first) {
                first = second;
                wheelViewFirst.setCurrentItem(first);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window only exists once the dialog is built, so its layout is set here and not in
        // onCreateView.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = AppUtil.getScreenWidth(getContext());
        // 300 is in dp and is converted to pixels for the window height.
        layoutParams.height = AppUtil.dip2px(getContext(), 300);
        window.setAttributes(layoutParams);
        // Runs after the window setup on each resume, so the title, adapters and listeners are set
        // up again and both indices start from 0.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvNext:
                // The dialog is dismissed before the listener runs. onConfirmClick must be set
                // before Next is pressed.
                dismiss();
                // The first argument is the lower bound and the second the upper, and the second
                // never sorts before the first.
                onConfirmClick.onConform(list.get(first), list.get(second));
                break;
        }
    }

    public interface OnConfirmClick {
        /**
         * Receives the list values themselves, not their indices.
         */
        void onConform(String section1, String section2);
    }
}
