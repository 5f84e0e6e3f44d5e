/*
 * Passes update-info requests to the IAppUpdateService that PluginServiceManager exposes at call
 * time. If none is registered, the request is dropped and the callback never fires.
 */
package com.bytedance.minigame.transfer.sdk.api.business.impl.update

import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateCallback
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateService
import com.bytedance.minigame.transfer.sdk.api.service.PluginServiceManager

internal object ApiAppUpdateServiceImpl : IAppUpdateService {

    private val realService: IAppUpdateService?
        get() = PluginServiceManager.getPublicService(IAppUpdateService::class.java)

    override fun getAppUpdateInfo(callback: IAppUpdateCallback) {
        realService?.getAppUpdateInfo(callback)
    }
}
