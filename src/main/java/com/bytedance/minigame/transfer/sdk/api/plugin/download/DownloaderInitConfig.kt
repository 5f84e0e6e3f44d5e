/*
 * Holds the settings for one download, and only the nested Builder can create it. The Builder
 * takes the URL, directory and file name up front and adapts the directory and temp name through
 * DownloaderUtils. Optional calls then add retries, backup URLs, a listener with its callback
 * thread, and an interceptor.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download

import android.content.Context

import com.bytedance.minigame.transfer.sdk.api.plugin.download.utils.DownloaderUtils

/**
 * 下载时必传的参数config
 *
 * 参考 [Builder]
 *
 * @property url 下载链接
 * @property savePath 保存目录
 * @property fileName 文件名
 * @property backUrls 备用url队列
 */
class DownloaderInitConfig private constructor(
    val context: Context
) {

    var url: String = ""
        private set

    var savePath: String = ""
        private set

    var fileName: String = ""
        private set

    var tempFileName: String = ""
        private set

    /**
     * Holds the requested retries plus one and is never below 1, so the default of 1 matches
     * asking for zero retries.
     */
    var retryCount: Int = 1
        private set

    /**
     * Public and mutable, so backup URLs can still be added after build; order and duplicates are
     * kept.
     */
    val backUrls = mutableListOf<String>()

    var downloaderListener: DownloaderListener? = null
        private set

    var callbackInMainThread: Boolean = false
        private set

    var downloaderInterceptor: DownloaderInterceptor? = null
        private set

    /**
     * Replaces the listener after build and keeps the earlier callbackInMainThread value.
     */
    fun updateDownloaderListener(downloaderListener: DownloaderListener): DownloaderInitConfig {
        this.downloaderListener = downloaderListener
        return this
    }

    /**
     * DownloaderInitConfig 参数管理类
     *
     * @param url 下载链接
     * @param savePath 保存目录
     * @param fileName 文件名
     */
    class Builder constructor(
        context: Context,
        url: String,
        savePath: String,
        fileName: String,
    ) {
        /**
         * The single config this Builder fills in; every with-call writes to it directly.
         */
        private val initConfig: DownloaderInitConfig = DownloaderInitConfig(context)

        init {
            initConfig.url = url
            // Stores what adaptSavePath returns for the given path, not the raw argument.
            initConfig.savePath = DownloaderUtils.adaptSavePath(context, savePath)
            initConfig.fileName = fileName
            initConfig.tempFileName = DownloaderUtils.adaptTempFileName(fileName)
        }

        /**
         * 下载失败后的重试次数
         *
         * **注意：** 此参数 <= 0 都被认定为0，无论不重试
         *
         * @param retryCount 重试次数
         */
        fun withRetryCount(retryCount: Int): Builder {
            // Adds one, then clamps to at least 1: 3 becomes 4, 0 becomes 1, and -5 gives -4 and
            // then 1. Int.MAX_VALUE wraps to a negative value and also ends as 1.
            initConfig.retryCount = (retryCount + 1).coerceAtLeast(1)
            return this
        }

        /**
         * 单个备用url
         */
        fun withBackUrl(backUrl: String): Builder {
            initConfig.backUrls.add(backUrl)
            return this
        }

        /**
         * 一组备用url
         */
        fun withBackUrls(backUrls: List<String>): Builder {
            initConfig.backUrls.addAll(backUrls)
            return this
        }

        /**
         * 注册下载状态监听
         *
         * doc: [withDownloaderListenerMainThread]
         *
         * 默认会在 子线程 中回调，如果需要在主线程中回调，可以使用 [withDownloaderListenerMainThread]
         */
        fun withDownloaderListener(downloaderListener: DownloaderListener): Builder {
            initConfig.downloaderListener = downloaderListener
            // Whichever listener call comes last decides both the listener and the thread.
            initConfig.callbackInMainThread = false
            return this
        }

        /**
         * 注册下载状态监听，在主线程中回调
         */
        fun withDownloaderListenerMainThread(downloaderListener: DownloaderListener): Builder {
            initConfig.downloaderListener = downloaderListener
            initConfig.callbackInMainThread = true
            return this
        }

        /**
         * Only one interceptor is kept; a second call replaces the first.
         */
        fun withDownloaderInterceptor(downloaderInterceptor: DownloaderInterceptor): Builder {
            initConfig.downloaderInterceptor = downloaderInterceptor
            return this
        }

        fun build(): DownloaderInitConfig {
            // Returns the same instance, not a copy, so with-calls made after build still change
            // the config.
            return this.initConfig
        }
    }

    override fun toString(): String {
        return "DownloaderInitConfig(context=$context, url='$url', savePath='$savePath', fileName='$fileName', " +
               "tempFileName='$tempFileName', retryCount=$retryCount, backUrls=$backUrls, " +
               "downloaderListener=$downloaderListener, callbackInMainThread=$callbackInMainThread, " +
               "downloaderInterceptor=$downloaderInterceptor)"
    }
}
