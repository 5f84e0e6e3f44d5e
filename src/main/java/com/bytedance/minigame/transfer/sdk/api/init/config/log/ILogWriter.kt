package com.bytedance.minigame.transfer.sdk.api.init.config.log

/**
 * 接入方的日志输出, 由 InitConfig.Builder.setLogWriter 传入
 */
interface ILogWriter {
    /**
     * @param priority android.util.Log 的日志级别, 如 Log.INFO
     */
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?)
}
