/*
 * Shows a bottom-anchored dialog with one wheel and reports the position the user settles on.
 * Callers chain setItems, setTitle and setOnConfirmClick before showing it. onCreateView inflates
 * the layout and wires Cancel and Next. onResume sizes the window and then calls initData, which
 * binds the list and tracks the selection in index. Next dismisses the dialog and hands index to
 * the listener.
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
 * Bottom dialog with one non-cyclic wheel. Next reports the index of the selected item in the list
 * given to setItems.
 */
public class SingleChooseDialog extends DialogFragment implements View.OnClickListener {
    View frView;
    OnConfirmClick onConfirmClick;
    /**
     * Position in list of the selected row. initData resets it to 0, so confirming without turning
     * the wheel reports 0.
     */
    private int index;
    TextView tvCancel;
    TextView tvTitle;
    TextView tvNext;
    WheelView wheelView;
    Window window;
    private List<String> list;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal must be requested before the content view is set, hence its place before
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_choose_single, null);
        tvCancel = frView.findViewById(R.id.tvCancel);
        tvTitle = frView.findViewById(R.id.tvTitle);
        tvNext = frView.findViewById(R.id.tvNext);
        wheelView = frView.findViewById(R.id.wheelView);
        tvCancel.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        return frView;
    }

    /**
     * The list must be set and non-empty before the dialog resumes.
     */
    public SingleChooseDialog setItems(final List<String> list) {
        this.list = list;
        return this;
    }

    public SingleChooseDialog setOnConfirmClick(final OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    public SingleChooseDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    /**
     * Called on every resume, so the selection resets to the first item each time.
     */
    private void initData() {
        tvTitle.setText(title);
        index = 0;
        wheelView.setCyclic(false);
        wheelView.setItemsVisibleCount(9);
        wheelView.setTextSize(18);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(list));
        // Only the selected position is stored here. The string is never read, so the caller looks
        // it up in its own list.
        wheelView.setOnItemSelectedListener(i -> index = i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists only once the dialog has been created, so sizing is done at resume
        // time.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = AppUtil.getScreenWidth(getContext());
        // The height is 300 dp converted to pixels, and the width comes from
        // AppUtil.getScreenWidth.
        layoutParams.height = AppUtil.dip2px(getContext(), 300);
        window.setAttributes(layoutParams);
        // initData comes last, after layout, and repeats on each resume.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvNext:
                // The dialog is dismissed first and then the listener is called. onConfirmClick
                // must already be set.
                dismiss();
                onConfirmClick.onConform(index);
                break;
        }
    }

    public interface OnConfirmClick {
        /**
         * The index refers to the list passed to setItems.
         */
        void onConform(int index);
    }
}
