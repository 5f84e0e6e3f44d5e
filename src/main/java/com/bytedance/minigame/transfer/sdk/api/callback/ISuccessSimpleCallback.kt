/*
 * Success callback with no value; a fun interface, so a lambda can be passed.
 */
package com.bytedance.minigame.transfer.sdk.api.callback

fun interface ISuccessSimpleCallback {

    /**
     * 当调用成功时回调
     */
    fun onSuccess()
}
