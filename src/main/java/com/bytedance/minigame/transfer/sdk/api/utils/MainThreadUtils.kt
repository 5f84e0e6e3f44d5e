/*
 * Runs lambdas on the Android main thread through one Handler bound to the main looper.
 */
package com.bytedance.minigame.transfer.sdk.api.utils

import android.os.Handler
import android.os.Looper

object MainThreadUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    fun runOnUiThread(action: () -> Unit) {
        // Runs the action inline when already on the main thread. The post methods always enqueue,
        // even when called from the main thread.
        if (isMainThread()) {
            action()
        } else {
            mainHandler.post {
                action()
            }
        }
    }

    fun postOnUiThread(action: () -> Unit) {
        mainHandler.post { action() }
    }

    fun postOnUiThreadDelay(delay: Long, action: () -> Unit) {
        mainHandler.postDelayed({ action() }, delay)
    }
}
