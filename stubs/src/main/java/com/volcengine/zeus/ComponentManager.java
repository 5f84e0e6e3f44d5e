/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus;

import android.content.Context;
import android.content.Intent;

import com.bytedance.minigame.transfer.sdk.impl.PluginServiceLoader;

public final class ComponentManager {
    private ComponentManager() {
    }

    /**
     * Hands the intent to the plugin, which has no screens of its own here.
     */
    public static void startActivity(Context context, Intent intent, String pkg) {
        if (Zeus.getPlugin(pkg) == null) {
            throw new IllegalStateException("plugin not installed: " + pkg);
        }
        PluginServiceLoader.onStartActivity(context, intent);
    }
}
