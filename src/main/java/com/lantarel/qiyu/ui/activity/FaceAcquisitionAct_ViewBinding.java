package com.lantarel.qiyu.ui.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.aip.face.TexturePreviewView;
import com.lantarel.qiyu.R;

public class FaceAcquisitionAct_ViewBinding implements Unbinder {
    private FaceAcquisitionAct target;

    @UiThread
    public FaceAcquisitionAct_ViewBinding(FaceAcquisitionAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceAcquisitionAct_ViewBinding(FaceAcquisitionAct target, View source) {
        this.target = target;

        target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", TexturePreviewView.class);
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", TextureView.class);
        target.llNan = Utils.findRequiredViewAsType(source, R.id.llNan, "field 'llNan'", LinearLayout.class);
        target.ivNv = Utils.findRequiredViewAsType(source, R.id.ivNv, "field 'ivNv'", ImageView.class);
        target.tvNv = Utils.findRequiredViewAsType(source, R.id.tvNv, "field 'tvNv'", TextView.class);
        target.llNv = Utils.findRequiredViewAsType(source, R.id.llNv, "field 'llNv'", LinearLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
        target.ivScanMove = Utils.findRequiredViewAsType(source, R.id.ivScanMove, "field 'ivScanMove'", ImageView.class);
        target.flScan = Utils.findRequiredViewAsType(source, R.id.flScan, "field 'flScan'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceAcquisitionAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.previewView = null;
        target.mTextureView = null;
        target.llNan = null;
        target.ivNv = null;
        target.tvNv = null;
        target.llNv = null;
        target.rootView = null;
        target.ivScanMove = null;
        target.flScan = null;
    }
}
