package com.bytedance.minigame.transfer.sdk.api.plugin.download

/**
 * 下载状态监听
 */
interface DownloaderListener {

    /**
     * 开始下载
     */
    fun onStart(info: DownloaderInfo)

    /**
     * 下载进度回调
     */
    fun onProgress(info: DownloaderInfo)

    /**
     * 下载成功
     */
    fun onSuccess(info: DownloaderInfo)

    /**
     * 下载失败
     *
     * @param exception 异常
     */
    fun onFail(info: DownloaderInfo, exception: DownloaderException)
}
