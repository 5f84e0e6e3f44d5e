/*
 * Adds one extra hook, onExit, to the simple callback; it receives a string.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.payment

import com.bytedance.minigame.transfer.sdk.api.callback.ISimpleCallback

interface IRefundCallback : ISimpleCallback {

    /**
     * 退款完成关闭回调
     * @param info String
     */
    fun onExit(info: String)
}
