/*
 * Keeps one running DownloaderTask per downloader id and lets callers start and cancel downloads
 * by that id. Each task gets its config's listener wrapped in a proxy, which forwards callbacks on
 * the main thread or on a listener thread, depending on callbackInMainThread. The proxy removes
 * the task from the map when the task reports success or failure, so the same id can then be
 * started again.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download

import com.bytedance.minigame.transfer.sdk.api.plugin.download.utils.DownloaderExecutors
import com.bytedance.minigame.transfer.sdk.api.plugin.download.utils.DownloaderUtils
import com.bytedance.minigame.transfer.sdk.api.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

object SimpleDownloader {

    private const val TAG = "SimpleDownloader"

    /**
     * Keyed by the id from DownloaderUtils.genDownloaderId; an entry stays from its start until
     * its onSuccess or onFail.
     */
    private val downloadTaskMap = ConcurrentHashMap<String, DownloaderTask>()

    /**
     * 开始下载
     * @param initConfig 初始化配置
     * @return 下载任务的id
     */
    @Synchronized
    fun startDownload(initConfig: DownloaderInitConfig): String {
        LogUtils.i(TAG, "start download, config = $initConfig")
        val downloaderId = DownloaderUtils.genDownloaderId(initConfig)
        // A second start with the same id while the task is running only returns the id, and its
        // config and listener are not used. @Synchronized makes this check and the put below one
        // step between callers.
        if (downloadTaskMap[downloaderId] == null) {
            val downloaderTask = DownloaderTask(
                initConfig.updateDownloaderListener(
                    ProxyDownloaderListener(
                        initConfig.downloaderListener,
                        getCallbackExecutor(initConfig.callbackInMainThread)
                    )
                )
            )
            downloadTaskMap[downloaderId] = downloaderTask
            downloaderTask.startDownload()
        }
        return downloaderId
    }

    /**
     * 取消下载
     * @param downloadId 下载id
     */
    fun cancelDownload(downloadId: String) {
        LogUtils.i(TAG, "cancel download, downloadId = $downloadId")
        // An id that is unknown or already finished is ignored.
        downloadTaskMap[downloadId]?.cancelDownload()
    }

    /**
     * 根据配置选择执行器
     */
    private fun getCallbackExecutor(callbackInMainThread: Boolean): Executor {
        return if (callbackInMainThread) {
            DownloaderExecutors.mainThread
        } else {
            DownloaderExecutors.listenerThread
        }
    }

    /**
     * 回调监听器的代理, 处理各执行其线程
     */
    private class ProxyDownloaderListener(
        private val originListener: DownloaderListener?,
        private val executor: Executor
    ) : DownloaderListener {

        override fun onStart(info: DownloaderInfo) {
            // The listener gets the object from copyToAnother instead of the task's own instance,
            // because the callback runs later on another executor.
            val infoAnother = info.copyToAnother()
            executor.execute {
                originListener?.onStart(infoAnother)
            }
        }

        override fun onProgress(info: DownloaderInfo) {
            val infoAnother = info.copyToAnother()
            executor.execute {
                originListener?.onProgress(infoAnother)
            }
        }

        override fun onSuccess(info: DownloaderInfo) {
            // Removed on the download thread before the callback is queued, so the listener's
            // callback can start the same id again.
            downloadTaskMap.remove(DownloaderUtils.genDownloaderId(info))

            val infoAnother = info.copyToAnother()
            executor.execute {
                originListener?.onSuccess(infoAnother)
            }
        }

        override fun onFail(info: DownloaderInfo, exception: DownloaderException) {
            downloadTaskMap.remove(DownloaderUtils.genDownloaderId(info))

            val infoAnother = info.copyToAnother()
            executor.execute {
                originListener?.onFail(infoAnother, exception)
            }
        }

    }
}
