/*
 * A dialog pinned to the bottom of the screen with two wheel pickers; it returns the pair of
 * selected strings to an OnConfirmClick callback. Before the dialog is shown, the caller supplies
 * both lists, a title and the callback through chainable setters. onResume sizes the window and
 * then fills the wheels, setting both picks to the first items. The picks are kept in first and
 * second: the wheels' selection listeners update them, and the next button reads them.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.AppUtil;

import java.util.List;

public class DoubleChooseDialog extends DialogFragment implements View.OnClickListener{
    View frView;
    OnConfirmClick onConfirmClick;
    /**
     * The current pick of each wheel. Each starts as its list's first item and changes on every
     * selection of that wheel.
     */
    private String first,second;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNext)
    TextView tvNext;
    Unbinder unbinder;
    Window window;
    /**
     * Supplied by setItems; each wheel shows its own list and reports indices into it.
     */
    private List<String> list1,list2;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView= inflater.inflate(R.layout.dialog_fra_choose_double,null);
        unbinder= ButterKnife.bind(this,frView);
        tvCancel.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        return frView;
    }


    /**
     * Both lists must be set and non-empty before the dialog resumes, because initData reads
     * element 0 of each.
     */
    public DoubleChooseDialog setItems(final List<String> list1, final List<String> list2) {
        this.list1 = list1;
        this.list2 = list2;
        return this;
    }

    public DoubleChooseDialog setOnConfirmClick(final OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    public DoubleChooseDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    @BindView(R.id.wheelViewFirst)
    WheelView wheelViewFirst;
    @BindView(R.id.wheelViewSecond)
    WheelView wheelViewSecond;
    /**
     * Needs the bound views and the values from the setters, so it runs from onResume, after
     * onCreateView.
     */
    private void initData() {
        tvTitle.setText(title);
        // With these defaults, tapping next without scrolling returns the first item of each list.
        first= list1.get(0);
        second= list2.get(0);
        wheelViewFirst.setCyclic(false);
        wheelViewSecond.setCyclic(false);
        //设置显示行数
        wheelViewFirst.setItemsVisibleCount(9);
        wheelViewFirst.setTextSize(18);
        wheelViewSecond.setItemsVisibleCount(9);
        wheelViewSecond.setTextSize(18);
        wheelViewFirst.setAdapter(new ArrayWheelAdapter<String>(list1));
        // The index is a position in list1, the same list the adapter shows.
        wheelViewFirst.setOnItemSelectedListener(index -> first= list1.get(index));
        wheelViewSecond.setAdapter(new ArrayWheelAdapter<String>(list2));
        wheelViewSecond.setOnItemSelectedListener(index -> second= list2.get(index));
    }

    @Override
    public void onResume() {
        super.onResume();
        window= getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.BOTTOM;
        layoutParams.width=AppUtil.getScreenWidth(getContext());
        // Height is a fixed 300 dp, converted to pixels by AppUtil.dip2px.
        layoutParams.height=AppUtil.dip2px(getContext(),300);
        window.setAttributes(layoutParams);
        // Runs on every resume, so coming back to the dialog sets both adapters again and resets
        // both picks to the first items.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCancel:
                dismiss();
            break;
            case R.id.tvNext:
                // The callback gets the picks after dismiss is requested; dismissing does not
                // clear first or second.
                dismiss();
                onConfirmClick.onConform(first,second);
                break;
        }
    }

    public interface OnConfirmClick{
        /**
         * Receives the first wheel's pick and then the second wheel's pick.
         */
        void onConform(String first, String second);
    }
}
