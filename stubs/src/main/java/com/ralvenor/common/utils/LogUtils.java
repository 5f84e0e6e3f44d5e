/*
 * Stand-in for the host game SDK (the common SDK that loads this channel; no registry serves it):
 * only the members the channel calls.
 */
package com.ralvenor.common.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "TZSdk";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
