// Stand-in for versionchecklib's APKDownloadListener (not served): download progress and outcome, called on
// the main thread.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
