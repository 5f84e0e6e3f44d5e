/*
 * Opens an HTTP GET for a download URL and wraps the connection so that reading can be stopped
 * from another thread. createDownloaderStream connects and checks the status before any instance
 * exists. The reader then uses getInputStream and getContentLength, and finishes with readEnd,
 * which releases the connection. Any thread may call cancelRequest, which only sets a volatile
 * flag that each array read checks.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download.http

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 一次 HTTP GET 下载的流, 由 DownloaderTask 读取
 */
class DownloaderStream private constructor(private val connection: HttpURLConnection) {

    companion object {
        /**
         * One value serves as both the connect timeout and the read timeout. The read timeout
         * applies to each wait for data, not to the whole transfer.
         */
        private const val TIMEOUT_MILLIS = 15000

        /**
         * 打开连接, 非 2xx 的响应抛出 IOException
         */
        fun createDownloaderStream(url: String): DownloaderStream {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            // Reading responseCode sends the request. For example, a 404 disconnects and throws
            // before a DownloaderStream is built, so callers never get a stream over an error
            // body.
            val code = connection.responseCode
            if (code !in 200..299) {
                connection.disconnect()
                throw IOException("http response code $code, url = $url")
            }
            return DownloaderStream(connection)
        }
    }

    @Volatile
    private var canceled = false

    /**
     * 取消后, 下一次读取抛出 IOException
     */
    fun getInputStream(): InputStream = object : FilterInputStream(connection.inputStream) {
        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (canceled) throw IOException("request canceled")
            return super.read(b, off, len)
        }
    }

    /**
     * Taken from the Content-Length header. It is -1 when the server sends none.
     */
    fun getContentLength(): Long = connection.contentLengthLong

    /**
     * 可在其他线程调用: 读取中的线程在下一次读取时中断请求 (disconnect 会等正在进行的读取)
     */
    fun cancelRequest() {
        canceled = true
    }

    fun readEnd() {
        connection.disconnect()
    }
}
