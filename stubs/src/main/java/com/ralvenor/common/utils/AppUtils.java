/*
 * Stand-in for the host game SDK (the common SDK that loads this channel; no registry serves it):
 * only the members the channel calls.
 */
package com.ralvenor.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The application's meta-data string for the key, or null when it is absent or not a string.
     */
    public static String getMetaInfo(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
