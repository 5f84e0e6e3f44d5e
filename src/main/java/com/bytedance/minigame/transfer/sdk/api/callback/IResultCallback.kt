/*
 * Receives the finished call's Result through one method, whatever the outcome.
 */
package com.bytedance.minigame.transfer.sdk.api.callback

fun interface IResultCallback<T> {

    /**
     * 当调用结束时的回调，无论成功还是失败都会回调
     */
    fun onResult(result: Result<T>)
}
