/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus.apm;

public final class ApmUtils {
    private static AbsApm apm;

    private ApmUtils() {
    }

    public static void register(AbsApm absApm) {
        apm = absApm;
        absApm.init();
    }
}
