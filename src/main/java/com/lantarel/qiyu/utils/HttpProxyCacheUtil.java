package com.lantarel.qiyu.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Local cache for the prompt audio. The first play of a url streams it from the network while a
 * copy is downloaded into the cache directory; later plays use the copy.
 */
public class HttpProxyCacheUtil {
    private static Context appContext;
    private static AudioProxy audioProxy;

    /**
     * Called once at start-up with the application context.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The shared audio cache, built on first use, after init.
     */
    public static synchronized AudioProxy getAudioProxy() {
        if (audioProxy == null) {
            audioProxy = new AudioProxy(new File(appContext.getCacheDir(), "audio"));
        }
        return audioProxy;
    }

    public static class AudioProxy {
        private final File dir;
        private final OkHttpClient client = new OkHttpClient();

        AudioProxy(File dir) {
            this.dir = dir;
        }

        /**
         * A file:// url of the cached copy when there is one. Otherwise the url itself, and the
         * copy is downloaded in the background. A url that is not http(s) is returned as it is.
         */
        public String getProxyUrl(String url) {
            if (url == null || !url.startsWith("http")) {
                return url;
            }
            File file = new File(dir, md5(url));
            if (file.exists()) {
                return Uri.fromFile(file).toString();
            }
            download(url, file);
            return url;
        }

        private void download(String url, final File file) {
            dir.mkdirs();
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    File tmp = new File(file.getPath() + ".tmp");
                    try (Response r = response) {
                        if (!r.isSuccessful() || r.body() == null) {
                            return;
                        }
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        // Renamed only when complete, so a partial download is never played.
                        tmp.renameTo(file);
                    } finally {
                        tmp.delete();
                    }
                }
            });
        }

        private static String md5(String s) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                return Integer.toHexString(s.hashCode());
            }
        }
    }
}
