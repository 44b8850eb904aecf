package com.lantarel.qiyu.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu: one row per item and a cancel button. A tap on a row dismisses the menu and reports
 * the row's position.
 */
public class BottomMenuFra extends DialogFragment {
    View frView;
    @BindView(R.id.lvItem)
    ListView lvItem;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    Unbinder unbinder;
    Window window;
    List<String> items = new ArrayList<>();
    OnItemClick onItemClick;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_bottom_menu, null);
        unbinder = ButterKnife.bind(this, frView);
        lvItem.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        lvItem.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (onItemClick != null) {
                onItemClick.onItemClick(position);
            }
        });
        tvCancel.setOnClickListener(v -> dismiss());
        return frView;
    }

    @Override
    public void onResume() {
        super.onResume();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
    }

    /**
     * Returns this for chaining. Set before show.
     */
    public BottomMenuFra setItems(List<String> items) {
        this.items = items;
        return this;
    }

    public BottomMenuFra setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
