/*
 * Exposes read-only download details of an app update: link, version code, version name.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.update

interface IAppUpdateInfo {

    val appDownloadUrl: String

    val appDownloadVersionCode: Int

    val appDownloadVersionName: String

}
