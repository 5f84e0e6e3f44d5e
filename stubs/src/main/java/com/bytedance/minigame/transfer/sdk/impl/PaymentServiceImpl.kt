/*
 * Stand-in for the mini-game SDK's plugin (its sign-in, billing, app-update and analytics services,
 * which live in a separate plugin package and are not rebuilt here): plain services that answer
 * from each call's input so the SDK's own code can run.
 */
package com.bytedance.minigame.transfer.sdk.impl

import android.app.Activity
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IPayCallback
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IPaymentService
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IRefundCallback
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.OrderInfo
import com.bytedance.minigame.transfer.sdk.api.callback.Result
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Billing stand-in: every order answers unpaid unless a test's own call set paid.
 */
object PaymentServiceImpl : IPaymentService {

    const val CODE_UNPAID = -2001

    @Volatile
    var paid = false

    val refundPageActivities = CopyOnWriteArrayList<Activity>()

    override fun pay(activity: Activity, orderInfo: OrderInfo, callback: IPayCallback) {
        if (paid) {
            callback.onResult(Result.success(orderInfo))
        } else {
            callback.onResult(Result.fail(CODE_UNPAID, "order ${orderInfo.cpOrderNo} is not paid", data = orderInfo))
        }
    }

    override fun showRefundPage(activity: Activity, callback: IRefundCallback) {
        refundPageActivities.add(activity)
        callback.onSuccess()
        callback.onExit("refund page of ${activity.localClassName} closed")
    }
}
