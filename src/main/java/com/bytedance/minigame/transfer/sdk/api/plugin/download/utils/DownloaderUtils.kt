/*
 * Resolves download directories to absolute paths, creating them when missing, and builds temp
 * file names and downloader ids. A blank save path falls back to an app-specific external
 * directory. Both id overloads feed one method that joins the url, the save path and the file
 * name.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download.utils

import android.content.Context
import com.bytedance.minigame.transfer.sdk.api.plugin.download.DownloaderInfo
import com.bytedance.minigame.transfer.sdk.api.plugin.download.DownloaderInitConfig
import com.bytedance.minigame.transfer.sdk.api.utils.LogUtils
import java.io.Closeable
import java.io.File

object DownloaderUtils {

    private const val TAG = "DownloaderUtils"
    private const val DEFAULT_PATH = "minigame_download"
    private const val TEMP_SUFFIX = ".tmp"

    fun adaptSavePath(context: Context, savePath: String): String {
        // if path is blank, use default path.
        if (savePath.isNotBlank()) {
            // One trailing slash is stripped before the directory is made, so "a/b/" and "a/b"
            // give the same absolute path.
            return if (savePath.endsWith("/")) {
                mkdirAndGetPath(File(savePath.substring(0, savePath.length - 1)))
            } else {
                mkdirAndGetPath(File(savePath))
            }
        }
        // Returns an empty string when getExternalFilesDir gives null, for example when external
        // storage is unavailable.
        val defFile = context.getExternalFilesDir(DEFAULT_PATH) ?: return ""
        return mkdirAndGetPath(defFile)
    }

    private fun mkdirAndGetPath(dest: File): String {
        try {
            if (!dest.exists()) {
                dest.mkdirs()
            }
        } catch (e: Exception) {
            LogUtils.i(TAG, "mkdir error", e)
        }

        return dest.absolutePath
    }

    fun adaptTempFileName(fileName: String): String {
        return fileName + TEMP_SUFFIX
    }

    fun genDownloaderId(initConfig: DownloaderInitConfig): String {
        return genDownloaderId(initConfig.url, initConfig.savePath, initConfig.fileName)
    }

    fun genDownloaderId(info: DownloaderInfo): String {
        return genDownloaderId(info.url, info.savePath, info.fileName)
    }

    fun genDownloaderId(url: String, savePath: String, fileName: String): String {
        // The three parts are joined by '#'. For example, url "u", path "/d" and name "f.apk" give
        // "u#/d#f.apk".
        return "$url#$savePath#$fileName"
    }

    fun closeSafely(closeable: Closeable?) {
        closeable ?: return
        try {
            closeable.close()
        } catch (ignore: Throwable) {
        }
    }

}
