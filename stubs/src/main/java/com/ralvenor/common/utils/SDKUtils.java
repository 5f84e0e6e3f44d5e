/*
 * Stand-in for the host game SDK (the common SDK that loads this channel; no registry serves it):
 * only the members the channel calls.
 */
package com.ralvenor.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class SDKUtils {
    private SDKUtils() {
    }

    public static boolean getIsDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
