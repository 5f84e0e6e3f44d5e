package com.bytedance.minigame.transfer.sdk.api.callback

/**
 * Single-method interface, so a lambda can receive the success value.
 */
fun interface ISuccessCallback<T> {

    /**
     * 当调用成功时回调
     *
     * @param result 调用结果
     */
    fun onSuccess(result: T)
}
