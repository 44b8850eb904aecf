package com.lantarel.qiyu.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A BaseCallback that shows a loading dialog while the request runs. Only onSuccess and onError are
 * left to the caller; a request that fails (no response) reaches onError too, with no response.
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {

    /**
     * Private fields are named apart from the callers' own fields (mContext, context): inside an
     * anonymous subclass a private field of the same name would hide the outer one from javac.
     */
    private Context spotsContext;
    private ProgressDialog spotsDialog;

    public SpotsCallBack(Context context) {
        spotsContext = context;
    }

    @Override
    public void onBeforeRequest(Request request) {
        // A dialog needs a live activity window.
        if (!(spotsContext instanceof Activity) || ((Activity) spotsContext).isFinishing()) {
            return;
        }
        spotsDialog = new ProgressDialog(spotsContext);
        spotsDialog.setCanceledOnTouchOutside(false);
        spotsDialog.show();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        dismissDialog();
        super.onFailure(request, e);
    }

    @Override
    public void onResponse(Response response) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (spotsDialog == null) {
            return;
        }
        // The activity may have been closed while the request ran: its window is gone then.
        if (spotsDialog.isShowing() && !((Activity) spotsContext).isDestroyed()) {
            spotsDialog.dismiss();
        }
        spotsDialog = null;
    }
}
