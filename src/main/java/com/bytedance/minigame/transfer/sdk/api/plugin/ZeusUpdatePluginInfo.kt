/*
 * Holds a remote plugin version and a force flag, and decides whether that version is newer than
 * both the SDK version and any installed plugin.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import com.bytedance.minigame.transfer.sdk.api.depend.ApiCoreContext
import com.volcengine.zeus.Zeus

class ZeusUpdatePluginInfo(
    val pluginVersion: Int,
    val forceUpdate: Boolean
) {
    companion object {
        val defaultInstance = ZeusUpdatePluginInfo(0, false)
    }

    fun isNeedUpdate(): Boolean {
        // Example with an SDK version of 5 and installed version 7: version 7 gives false and
        // version 8 gives true.
        if (pluginVersion <= ApiCoreContext.minigameSDKVersion.second) return false
        if (Zeus.isPluginInstalled(ZeusPluginContext.PLUGIN_PKG_NAME) && pluginVersion <= (Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)?.version
                ?: 0)
        ) return false
        return true
    }
}
