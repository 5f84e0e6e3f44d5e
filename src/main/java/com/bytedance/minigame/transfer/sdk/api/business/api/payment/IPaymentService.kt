/*
 * Declares the payment service contract: starting a payment for a built OrderInfo and opening a
 * refund page, each reporting through its own callback.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.payment

import android.app.Activity

import com.bytedance.minigame.transfer.sdk.api.service.IBusinessService
import com.bytedance.minigame.transfer.sdk.api.service.PublicService

@PublicService
interface IPaymentService : IBusinessService {

    fun pay(activity: Activity, orderInfo: OrderInfo, callback: IPayCallback)

    fun showRefundPage(activity: Activity, callback: IRefundCallback)

}
