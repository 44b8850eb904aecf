// Stand-in for versionchecklib v2's DownloadBuilder (not served). executeMission shows the app's custom
// dialog; its view with id "versionchecklib_version_dialog_commit" (the app's layout declares it; looked up
// by name) starts the download, one with id "versionchecklib_version_dialog_cancel" closes the dialog.
// The download is a plain HttpURLConnection GET into the app's files dir (file named after the URL's last
// path segment), reported to the APKDownloadListener on the main thread. Nothing is installed. The app
// asks for a fresh download each time and for no progress dialog, which is all this stand-in does.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {
    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;
    private APKDownloadListener apkDownloadListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        this.apkDownloadListener = listener;
        return this;
    }

    /** Every download fetches the file again. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    /** No progress dialog is shown. */
    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    public void executeMission(Context context) {
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        findById(context, dialog, "versionchecklib_version_dialog_commit").setOnClickListener(v -> {
            dialog.dismiss();
            download(context);
        });
        findById(context, dialog, "versionchecklib_version_dialog_cancel").setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static View findById(Context context, Dialog dialog, String idName) {
        return dialog.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    private void download(Context context) {
        String url = uiData.getDownloadUrl();
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        File file = new File(context.getFilesDir(), name == null || name.isEmpty() ? "update.apk" : name);
        new Thread(() -> {
            boolean ok = false;
            try {
                fetch(url, file);
                ok = true;
            } catch (IOException | RuntimeException e) {
                file.delete();
            }
            final boolean success = ok;
            mainHandler.post(() -> {
                if (success) {
                    apkDownloadListener.onDownloadSuccess(file);
                } else {
                    apkDownloadListener.onDownloadFail();
                }
            });
        }).start();
    }

    private void fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> apkDownloadListener.onDownloading(percent));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
