/*
 * Counterpart of IResultCallback for calls without data, receiving a SimpleResult.
 */
package com.bytedance.minigame.transfer.sdk.api.callback

fun interface IResultSimpleCallback {

    /**
     * 当调用结束时的回调，无论成功还是失败都会回调
     */
    fun onResult(result: SimpleResult)
}
