/*
 * A confirmation dialog pinned to the bottom of the screen, with delete and cancel buttons. Delete
 * calls the OnItemClick callback and then dismisses; cancel only dismisses. Views are bound when
 * the view is created and unbound in onDestroyView, and the window is placed and widened on each
 * onResume.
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

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.AppUtil;

public class DeleteDialog extends DialogFragment implements View.OnClickListener{
    View frView;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    Unbinder unbinder;
    Window window;
    OnItemClick onItemClick;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog gets its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView= inflater.inflate(R.layout.dialog_fra_bottom_delete,null);
        unbinder= ButterKnife.bind(this,frView);
        tvCancel.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        return frView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume. Its width is set to the screen width so the sheet
        // spans the bottom edge.
        window= getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.BOTTOM;
        layoutParams.width=AppUtil.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
    }

    /**
     * Returns this for chaining. Set it before showing the dialog, because a delete tap calls it
     * without a null check.
     */
    public DeleteDialog setOnItemClick(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvDelete:
                // The callback runs while the dialog is still showing, and then the dialog closes.
                onItemClick.onDeleteClick();
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    public interface OnItemClick{
        void onDeleteClick();
    }
}
