/*
 * Maps a requested business service interface to its fixed singleton implementation.
 * MinigameSDK.getBusinessService calls it only after the SDK has started.
 */
package com.bytedance.minigame.transfer.sdk.api.business

import com.bytedance.minigame.transfer.sdk.api.business.api.IMinigameCommonService
import com.bytedance.minigame.transfer.sdk.api.business.api.account.IAccountService
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IPaymentService
import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateService
import com.bytedance.minigame.transfer.sdk.api.business.impl.ApiMinigameCommonServiceImpl
import com.bytedance.minigame.transfer.sdk.api.business.impl.account.ApiAccountServiceImpl
import com.bytedance.minigame.transfer.sdk.api.business.impl.payment.ApiPaymentServiceImpl
import com.bytedance.minigame.transfer.sdk.api.business.impl.update.ApiAppUpdateServiceImpl
import com.bytedance.minigame.transfer.sdk.api.service.IBusinessService

/**
 * 通过BusinessManager可以访问接入方需要用到的接口
 */
internal object BusinessManager {

    /**
     * Matching compares Class objects by equality, so only the four exact interface classes
     * resolve, and a subinterface or implementation class returns null. For example,
     * IAccountService::class.java yields ApiAccountServiceImpl. The cast to T is unchecked, so
     * each object must implement the interface it is paired with.
     */
    fun <T : IBusinessService> getBusinessService(serviceClass: Class<T>): T? {
        if (serviceClass == IMinigameCommonService::class.java) {
            return ApiMinigameCommonServiceImpl as T
        }
        if (serviceClass == IAccountService::class.java) {
            return ApiAccountServiceImpl as T
        }
        if (serviceClass == IPaymentService::class.java) {
            return ApiPaymentServiceImpl as T
        }
        if (serviceClass == IAppUpdateService::class.java) {
            return ApiAppUpdateServiceImpl as T
        }
        return null
    }

}
