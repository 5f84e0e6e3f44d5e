/*
 * Forwards common minigame calls to whatever implementation PluginServiceManager.getService
 * returns, looking it up again on every call. When none is found, the version name falls back to
 * an empty string and the version code to 0, and onExitApp does nothing.
 */
package com.bytedance.minigame.transfer.sdk.api.business.impl

import android.app.Activity

import com.bytedance.minigame.transfer.sdk.api.business.api.IMinigameCommonService
import com.bytedance.minigame.transfer.sdk.api.service.PluginServiceManager

object ApiMinigameCommonServiceImpl : IMinigameCommonService {

    private fun getRealService(): IMinigameCommonService? {
        return PluginServiceManager.getService(IMinigameCommonService::class.java)
    }

    override fun getPluginVersionName(): String = getRealService()?.getPluginVersionName() ?: ""

    override fun getPluginVersionCode(): Int = getRealService()?.getPluginVersionCode() ?: 0

    override fun onExitApp(activity: Activity) {
        getRealService()?.onExitApp(activity)
    }


}
