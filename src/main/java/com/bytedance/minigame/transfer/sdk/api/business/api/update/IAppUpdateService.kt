/*
 * Declares a public business service that delivers app update information through
 * IAppUpdateCallback instead of a return value.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.update

import com.bytedance.minigame.transfer.sdk.api.service.IBusinessService
import com.bytedance.minigame.transfer.sdk.api.service.PublicService

@PublicService
interface IAppUpdateService : IBusinessService {

    fun getAppUpdateInfo(callback: IAppUpdateCallback)

}
