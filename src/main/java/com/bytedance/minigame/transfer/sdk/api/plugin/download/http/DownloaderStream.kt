package com.bytedance.minigame.transfer.sdk.api.plugin.download.http

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 一次 HTTP GET 下载的流, 由 DownloaderTask 读取
 */
class DownloaderStream private constructor(private val connection: HttpURLConnection) {

    companion object {
        private const val TIMEOUT_MILLIS = 15000

        /**
         * 打开连接, 非 2xx 的响应抛出 IOException
         */
        fun createDownloaderStream(url: String): DownloaderStream {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            val code = connection.responseCode
            if (code !in 200..299) {
                connection.disconnect()
                throw IOException("http response code $code, url = $url")
            }
            return DownloaderStream(connection)
        }
    }

    fun getInputStream(): InputStream = connection.inputStream

    fun getContentLength(): Long = connection.contentLengthLong

    /**
     * 可在其他线程调用, 中断正在进行的请求
     */
    fun cancelRequest() {
        connection.disconnect()
    }

    fun readEnd() {
        connection.disconnect()
    }
}
