/*
 * Wraps a Zeus RequestCallback with a timeout on the main thread. The constructor schedules a
 * runnable, and the isCallbackDone flag lets only the first of the real result or the timeout
 * reach onCallback.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import android.os.Handler
import android.os.Looper

import com.volcengine.zeus.download.PluginDownloadBean
import com.volcengine.zeus.download.RequestCallback

abstract class ZeusRequestCallback : RequestCallback {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var isCallbackDone = false
    private val autoCallbackRunnable = Runnable {
        // 检查回调标识，如果未调用结果回调，则超时标识结果
        if(isCallbackDone) return@Runnable
        isCallbackDone = true
        onCallback(true, null)
    }

    constructor(timeOutMillis: Long) {

        var checkTimeMillis = timeOutMillis
        // Zero or negative timeouts become 5000 ms. For example, 0 becomes 5000, while 3000 stays
        // 3000.
        if (timeOutMillis <= 0) checkTimeMillis = 5000
        mainHandler.postDelayed(autoCallbackRunnable, checkTimeMillis)
    }

    abstract fun onCallback(isTimeOut: Boolean, remoteData: MutableList<out PluginDownloadBean>?)

    override fun result(remoteData: MutableList<out PluginDownloadBean>?) {
        // Cancels the pending timeout before checking the flag, so a result that arrives in time
        // stops the later timeout call.
        mainHandler.removeCallbacks(autoCallbackRunnable)
        if (isCallbackDone) return
        isCallbackDone = true
        onCallback(false, remoteData)
    }
}
