/*
 * Routes SDK log calls to the host's writer and, in debug mode, to logcat as well. Nothing is
 * logged until init stores a config. The level helpers only choose the Android priority and pass
 * everything to the shared log method.
 */
package com.bytedance.minigame.transfer.sdk.api.utils

import android.util.Log

import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig

/**
 * SDK 日志: 交给接入方的 logWriter, debugMode 时同时输出到 logcat
 */
object LogUtils {

    private var initConfig: InitConfig? = null

    fun init(initConfig: InitConfig) {
        this.initConfig = initConfig
    }

    fun v(tag: String, message: String, throwable: Throwable? = null) = log(Log.VERBOSE, tag, message, throwable)

    fun d(tag: String, message: String, throwable: Throwable? = null) = log(Log.DEBUG, tag, message, throwable)

    fun i(tag: String, message: String, throwable: Throwable? = null) = log(Log.INFO, tag, message, throwable)

    fun w(tag: String, message: String, throwable: Throwable? = null) = log(Log.WARN, tag, message, throwable)

    fun e(tag: String, message: String, throwable: Throwable? = null) = log(Log.ERROR, tag, message, throwable)

    private fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        // Calls made before init are dropped, not buffered.
        val config = initConfig ?: return
        config.logWriter?.log(priority, tag, message, throwable)
        if (config.debugMode) {
            // Logcat gets the stack trace appended to the message text, while the writer receives
            // the throwable as its own argument.
            val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
            Log.println(priority, tag, text)
        }
    }
}
