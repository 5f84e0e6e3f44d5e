/*
 * Defines the error raised by downloads: an integer code from the companion constants, a message,
 * an optional cause and optional JSON extras, with accessors that never return null for the
 * message or the extras.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download

import org.json.JSONObject

/**
 * 异常
 *
 * @param code [EXCEPTION_CODE_SUCCESS, EXCEPTION_CODE_NETWORK_ERROR,
 * EXCEPTION_CODE_FILE_WRITE_ERROR, EXCEPTION_CODE_IO_ERROR, EXCEPTION_CODE_INTERCEPTOR_ERROR,
 * EXCEPTION_CODE_CANCELED_ERROR, EXCEPTION_CODE_DEFAULT]
 * @param message 异常message
 * @param extraInfo 其他自定义信息
 */
class DownloaderException @JvmOverloads constructor(
    val code: Int = EXCEPTION_CODE_DEFAULT,
    message: String = MESSAGE_UNKNOWN,
    cause: Throwable? = null,
    private val extraInfo: JSONObject? = null
) : RuntimeException(message, cause) {

    companion object {
        /**
         * Codes run from 0 to 5, plus -1 for unknown; the constructor uses -1 when no code is
         * passed.
         */
        const val EXCEPTION_CODE_SUCCESS = 0

        // 网络错误
        const val EXCEPTION_CODE_NETWORK_ERROR = 1

        // 文件写入失败
        const val EXCEPTION_CODE_FILE_WRITE_ERROR = 2

        // 文件操作异常
        const val EXCEPTION_CODE_IO_ERROR = 3

        // 拦截器异常
        const val EXCEPTION_CODE_INTERCEPTOR_ERROR = 4

        // 主动抛出的异常，表示已被操作者cancel
        const val EXCEPTION_CODE_CANCELED_ERROR = 5

        // 未知错误
        const val EXCEPTION_CODE_DEFAULT = -1

        private const val MESSAGE_UNKNOWN = "unknown error!"
    }

    /**
     * Falls back to "unknown error!" when Throwable.message is null.
     */
    val exceptionMessage: String
        get() = this.message ?: MESSAGE_UNKNOWN

    /**
     * Returns a new empty JSONObject on each call when no extras were given, so keys added to that
     * object are not kept.
     */
    fun getExtraInfo() = extraInfo ?: JSONObject()
}
