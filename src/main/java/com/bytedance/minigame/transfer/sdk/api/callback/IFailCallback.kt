package com.bytedance.minigame.transfer.sdk.api.callback

/**
 * Single-method interface, so a lambda can be passed directly.
 */
fun interface IFailCallback {
    /**
     * 当调用失败时回调
     *
     * @param code 错误码
     * @param message 错误信息
     */
    fun onFail(code: Int, message: String)
}
