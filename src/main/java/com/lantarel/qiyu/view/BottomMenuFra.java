package com.lantarel.qiyu.view;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.lantarel.qiyu.R;

/**
 * Bottom menu (layout dialog_fra_bottom_menu). Nothing in the app opens it: it only holds the two
 * views that BottomMenuFra_ViewBinding binds.
 */
public class BottomMenuFra extends DialogFragment {
    @BindView(R.id.lvItem)
    ListView lvItem;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
}
