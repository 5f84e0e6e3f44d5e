/*
 * Captures the hosting APK's install path (applicationInfo.sourceDir) into a process-wide static
 * when Android creates this provider, and exposes it read-only through apkSourceDir.
 * updateSourceDirIfNeed can fill it later from any Context while it is still blank. The provider
 * serves no data: every query and mutation returns null or 0.
 */
package com.bytedance.minigame.transfer.sdk.api.depend.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * 用于提供 apk 源文件中 sourceDir 信息
 */
class ApkSourceDirProvider : ContentProvider() {

    companion object {
        /**
         * 由 [ApkSourceDirProvider] 所在的 apk 提供
         */
        private var sourceDir: String = ""

        val apkSourceDir: String get() = sourceDir

        /**
         * Writes only while the value is blank, so a path already stored by onCreate is never
         * replaced; a Throwable leaves the previous value.
         */
        fun updateSourceDirIfNeed(context: Context) {
            try {
                if (sourceDir.isBlank()) {
                    sourceDir = context.applicationInfo?.sourceDir ?: ""
                }
            } catch (t : Throwable) {

            }
        }
    }

    override fun onCreate(): Boolean {
        try {
            // Overwrites unconditionally; with no context or applicationInfo the stored value
            // becomes an empty string.
            sourceDir = context?.applicationInfo?.sourceDir ?: ""
        } catch (t : Throwable) {

        }
        // Reports success even when reading the path failed.
        return true
    }


    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
