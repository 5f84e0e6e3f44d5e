/*
 * Wraps a possibly null IAppUpdateInfo and replaces missing values with defaults: an empty string
 * for the URL and the version name, and 0 for the version code. Each property reads through to the
 * wrapped object on every access.
 */
package com.bytedance.minigame.transfer.sdk.api.business.impl.update

import com.bytedance.minigame.transfer.sdk.api.business.api.update.IAppUpdateInfo

/**
 * App版本更新信息
 *
 * 用于返回App版本的更新信息，包含下载地址、版本名称和版本号。
 *
 *
 * @property appDownloadUrl App下载链接
 * @property appDownloadVersionName App下载版本名称，如"1.2.3"
 * @property appDownloadVersionCode App下载版本号，内部版本标识符
 *
 */
class ApiAppUpdateInfoImpl(private val originalAppUpdateInfo: IAppUpdateInfo?) : IAppUpdateInfo {
    override val appDownloadUrl: String
        get() = originalAppUpdateInfo?.appDownloadUrl ?: ""
    override val appDownloadVersionName: String
        get() = originalAppUpdateInfo?.appDownloadVersionName ?: ""
    override val appDownloadVersionCode: Int
        get() = originalAppUpdateInfo?.appDownloadVersionCode ?: 0

    /**
     * Uses the default Any string only when there is no wrapped info.
     */
    override fun toString(): String = originalAppUpdateInfo?.toString() ?: super.toString()
}
