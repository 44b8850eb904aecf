// Stand-in for the beauty SDK's log writer (GL beauty renderer, not available here): writes to the Android log.
package com.meihu.beautylibrary.manager;

import android.util.Log;

public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void writeData(String data) {
        Log.i("MHSDK", data);
    }
}
