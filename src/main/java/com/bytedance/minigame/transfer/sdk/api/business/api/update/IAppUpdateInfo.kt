package com.bytedance.minigame.transfer.sdk.api.business.api.update

/**
 * Describes the download delivered through IAppUpdateCallback.
 */
interface IAppUpdateInfo {

    fun getAppDownloadUrl(): String

    fun getAppDownloadVersionCode(): Int

    fun getAppDownloadVersionName(): String

}
