package com.bytedance.minigame.transfer.sdk.api.plugin.download

/**
 * 下载拦截器
 */
interface DownloaderInterceptor {

    /**
     * 下载拦截，可用于校验是否下载或者其他前置事项
     */
    fun intercept(): Boolean
}
