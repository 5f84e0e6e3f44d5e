/*
 * Forwards payment and refund-page requests to the IPaymentService that PluginServiceManager
 * exposes at call time. If none is registered, both calls do nothing and the callback is never
 * invoked.
 */
package com.bytedance.minigame.transfer.sdk.api.business.impl.payment

import android.app.Activity
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IPayCallback
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IPaymentService
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IRefundCallback
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.OrderInfo
import com.bytedance.minigame.transfer.sdk.api.service.PluginServiceManager

internal object ApiPaymentServiceImpl : IPaymentService {

    /**
     * Looked up again on each access rather than cached, so a service registered later is used by
     * the next call.
     */
    private val realService: IPaymentService?
        get() = PluginServiceManager.getPublicService(IPaymentService::class.java)


    override fun pay(
        activity: Activity,
        orderInfo: OrderInfo,
        callback: IPayCallback
    ) {
        realService?.pay(activity, orderInfo, callback)
    }

    override fun showRefundPage(
        activity: Activity,
        callback: IRefundCallback
    ) {
        realService?.showRefundPage(activity, callback)
    }


}
