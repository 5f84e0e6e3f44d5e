/*
 * Downloads one file on a background executor, trying the main URL and then each backup URL, each
 * repeated retryCount times, until one attempt finishes. Each attempt streams the body into a
 * temporary file, sends throttled progress reports, asks the interceptor at each report, and on
 * success renames the temporary file to the final name. Every failure inside an attempt becomes a
 * DownloaderException, and the retry loop uses it to choose between waiting 300 ms for the next
 * entry and reporting onFail. cancelDownload may be called from any thread: it sets a volatile
 * flag and aborts the stream stored by the running attempt.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download

import com.bytedance.minigame.transfer.sdk.api.plugin.download.http.DownloaderStream
import com.bytedance.minigame.transfer.sdk.api.plugin.download.utils.DownloaderExecutors
import com.bytedance.minigame.transfer.sdk.api.plugin.download.utils.DownloaderUtils
import com.bytedance.minigame.transfer.sdk.api.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloaderTask(
    private val initConfig: DownloaderInitConfig
) {

    companion object {
        private const val TAG = "DownloaderTask"
        private const val WAIT_TIME = 300L
        /**
         * Minimum gain, in whole percent, between two progress callbacks.
         */
        private const val CALLBACK_PROGRESS_INTERVAL = 3
        /**
         * Used as a bit mask: progress is checked only when the read count's low six bits are
         * zero, that is, on every 64th read.
         */
        private const val CHECK_COUNT = 63
        /**
         * Minimum milliseconds between two progress callbacks; a callback needs both this gap and
         * the percent gain.
         */
        private const val CALLBACK_PROGRESS_INTERVAL_TIME = 1200
        private const val BUFFER_SIZE = 8192
        /**
         * Divisor that turns System.nanoTime differences into milliseconds.
         */
        private const val NANO_UNIT = 1000000L

        // 拦截导致的失败不再重试
        private val completeCodeList = listOf(DownloaderException.EXCEPTION_CODE_INTERCEPTOR_ERROR)
    }

    // 是否被取消
    @Volatile
    private var hasCanceled = false

    // 下载流
    @Volatile
    private var downloaderStream: DownloaderStream? = null

    /**
     * 开始下载任务
     */
    fun startDownload() {
        LogUtils.i(TAG, "startDownload!")
        DownloaderExecutors.downloadIO.execute {
            startDownloadSubThread(initConfig)
        }
    }

    /**
     * 取消下载任务
     */
    fun cancelDownload() {
        // The flag is set before the abort, so an attempt whose stream is not stored yet still
        // sees the flag once it stores one; any failure from cancelRequest is swallowed.
        hasCanceled = true
        runCatching {
            downloaderStream?.cancelRequest()
        }
    }

    /**
     * 子线程中开始下载
     */
    private fun startDownloadSubThread(initConfig: DownloaderInitConfig) {
        val startTime = System.nanoTime()
        val downloaderId = DownloaderUtils.genDownloaderId(initConfig)
        val downloaderInfo = DownloaderInfo(
            downloaderId,
            initConfig.url,
            initConfig.savePath,
            initConfig.fileName,
            initConfig.tempFileName
        )
        // Sets the attempt order: for example, retryCount 2 and one backup URL give [url, url,
        // backup, backup]; a retryCount below 1 adds no entries for that URL.
        val urlList = ArrayList<String>().apply {
            addRepeat(this, initConfig.url, initConfig.retryCount)
            initConfig.backUrls.forEach {
                addRepeat(this, it, initConfig.retryCount)
            }
        }

        initConfig.downloaderListener?.onStart(
            downloaderInfo.withDownloadTime(getDownloadTime(startTime))
        )

        urlList.forEachIndexed { index, url ->
            try {
                downloadOnce(
                    url,
                    startTime,
                    downloaderInfo,
                    initConfig
                )
                initConfig.downloaderListener?.onSuccess(
                    downloaderInfo.withDownloadTime(getDownloadTime(startTime))
                )
                return
            } catch (e: DownloaderException) {
                LogUtils.d(TAG, "downloader error, index = $index, url = $url", e)
                // Stops on the last entry, on an interceptor code, or after a cancel. A cancel is
                // reported with the canceled code whatever the attempt threw, and the original
                // exception is kept as the cause.
                if (index == urlList.size - 1 || isCompleteCode(e.code) || hasCanceled) {
                    if (hasCanceled) {
                        initConfig.downloaderListener?.onFail(
                            downloaderInfo.withDownloadTime(getDownloadTime(startTime)),
                            DownloaderException(
                                DownloaderException.EXCEPTION_CODE_CANCELED_ERROR,
                                "download has been canceled!",
                                e
                            )
                        )
                    } else {
                        initConfig.downloaderListener?.onFail(
                            downloaderInfo.withDownloadTime(getDownloadTime(startTime)),
                            e
                        )
                    }
                    return
                } else {
                    // An interrupted sleep is swallowed, and the next attempt starts at once.
                    runCatching {
                        Thread.sleep(WAIT_TIME)
                    }
                }
            }
        }
    }

    private fun isCompleteCode(code: Int): Boolean {
        return code in completeCodeList
    }

    /**
     * 下载一次
     */
    private fun downloadOnce(
        url: String,
        startTime: Long,
        info: DownloaderInfo,
        initConfig: DownloaderInitConfig
    ) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            // Stored in the volatile field so that cancelDownload on another thread can abort this
            // request.
            downloaderStream = getDownloaderStream(url)
            // A cancel that came before the stream was stored had nothing to abort, so an attempt
            // started after it ends here.
            if (hasCanceled) {
                throw IOException("download has been canceled!")
            }
            inputStream = downloaderStream?.getInputStream()

            // 创建输出文件
            val tempFile = File(info.fullTempFileName)
            outputStream = getOutputStream(tempFile)

            // 下载
            val totalLen = downloaderStream?.getContentLength() ?: 0L
            var currentLen: Long = 0
            val buffer = ByteArray(BUFFER_SIZE)
            var lastProgress = 0L
            var lastTime = 0L
            var downloadCount = 0
            // Each read fills at most 8192 bytes; a null stream counts as already ended.
            var length = inputStream?.read(buffer) ?: -1
            while (length != -1) {
                outputStream?.write(buffer, 0, length)

                downloadCount++
                currentLen += length
                // Example: after 64 reads of 8192 bytes (524288 bytes) of a 10485760-byte body,
                // progress is 5, which passes the 3-point gain; the first report also passes the
                // time check because lastTime starts at 0.
                if ((downloadCount and CHECK_COUNT) == 0) {
                    val progress = currentLen * 100 / totalLen
                    val currentTime = System.currentTimeMillis()
                    if (progress - lastProgress >= CALLBACK_PROGRESS_INTERVAL &&
                        currentTime - lastTime >= CALLBACK_PROGRESS_INTERVAL_TIME
                    ) {
                        initConfig.downloaderListener?.onProgress(
                            info.withProgressInfo(
                                currentLen,
                                totalLen,
                                getDownloadTime(startTime)
                            )
                        )

                        // The interceptor is asked only at these report points, so the reads
                        // between two reports cannot be intercepted.
                        checkIntercept(initConfig.downloaderInterceptor)
                        lastProgress = progress
                        lastTime = currentTime
                    }
                }

                length = inputStream?.read(buffer) ?: -1
            }
            outputStream?.flush()

            // A final report with the full byte count is always sent after the last read, outside
            // the throttle.
            initConfig.downloaderListener?.onProgress(
                info.withProgressInfo(currentLen, totalLen, getDownloadTime(startTime))
            )

            // 下载完成之后，需要把下载文件重命名为最终文件名
            val file = File(info.fullFileName)
            // Any earlier file with the final name is removed so the rename can take its place.
            if (file.exists()) {
                file.delete()
            }
            if (tempFile.exists()) {
                tempFile.renameTo(file)
            }
        } catch (t: Throwable) {
            // 异常，需要删除所有文件
            info.deleteAll()
            // Errors are normalized for the retry loop: DownloaderExceptions keep their code,
            // IOExceptions (including the cancel check above) become IO errors, and anything else
            // gets the default code.
            when (t) {
                is DownloaderException -> {
                    throw t
                }
                is IOException -> {
                    throw DownloaderException(
                        DownloaderException.EXCEPTION_CODE_IO_ERROR,
                        "io exception when download!",
                        t
                    )
                }
                else -> {
                    throw DownloaderException(
                        DownloaderException.EXCEPTION_CODE_DEFAULT,
                        "unknown error when download!",
                        t
                    )
                }
            }
        } finally {
            // 流关闭
            DownloaderUtils.closeSafely(outputStream)
            // Runs on success and on failure; clearing the field stops a later cancelDownload from
            // reaching a finished stream.
            DownloaderUtils.closeSafely(inputStream)
            downloaderStream?.readEnd()
            downloaderStream = null
        }
    }

    /**
     * 向容器中添加相同的地址
     */
    private fun addRepeat(
        list: ArrayList<String>,
        item: String,
        repeatCount: Int
    ) {
        for (i in 1..repeatCount) {
            list.add(item)
        }
    }

    /**
     * Milliseconds since startTime; for example, 2500000000 ns elapsed gives 2500.
     */
    private fun getDownloadTime(startTime: Long) = (System.nanoTime() - startTime) / NANO_UNIT

    /**
     * 创建下载用的流
     */
    private fun getDownloaderStream(url: String): DownloaderStream {
        try {
            return DownloaderStream.createDownloaderStream(url)
        } catch (e: Throwable) {
            // Any failure to create the stream gets the network code, which is not in
            // completeCodeList, so the next entry is still tried.
            throw DownloaderException(
                DownloaderException.EXCEPTION_CODE_NETWORK_ERROR,
                "create downloader stream error!",
                e
            )
        }
    }

    /**
     * 创建下载的文件输出流
     */
    private fun getOutputStream(tempFile: File): FileOutputStream {
        return try {
            // A temp file left by an earlier attempt is deleted, so writing starts from an empty
            // file.
            if (tempFile.exists()) {
                tempFile.delete()
            }
            val parent = tempFile.parentFile
            if (parent != null && !parent.exists()) {
                // mkdirs can return false when the directory appeared in the meantime, so only a
                // parent that is still missing counts as an error.
                if (!parent.mkdirs() && !parent.exists()) {
                    throw IOException("can not create file path, parent path = ${parent.absolutePath}")
                }
            }
            tempFile.createNewFile()
            FileOutputStream(tempFile)
        } catch (t: Throwable) {
            // Every failure here, including the parent-path IOException, is reported as a
            // file-write error.
            throw DownloaderException(
                DownloaderException.EXCEPTION_CODE_FILE_WRITE_ERROR,
                "get output stream error!",
                t
            )
        }
    }

    /**
     * 拦截检测
     */
    private fun checkIntercept(interceptor: DownloaderInterceptor?) {
        // This code is in completeCodeList, so the retry loop stops instead of trying the next
        // entry.
        if (interceptor != null && interceptor.intercept()) {
            throw DownloaderException(
                DownloaderException.EXCEPTION_CODE_INTERCEPTOR_ERROR,
                "download fail by downloader interceptor!"
            )
        }
    }
}
