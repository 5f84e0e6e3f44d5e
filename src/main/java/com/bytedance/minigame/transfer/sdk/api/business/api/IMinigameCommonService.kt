/*
 * Public business service giving plugin version name and code, plus an exit hook that takes the
 * current Activity. It is obtained through MinigameSDK.getBusinessService.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api

import android.app.Activity
import com.bytedance.minigame.transfer.sdk.api.service.IBusinessService
import com.bytedance.minigame.transfer.sdk.api.service.PublicService

@PublicService
interface IMinigameCommonService : IBusinessService {

    fun getPluginVersionName(): String

    fun getPluginVersionCode(): Int

    fun onExitApp(activity: Activity)

}
