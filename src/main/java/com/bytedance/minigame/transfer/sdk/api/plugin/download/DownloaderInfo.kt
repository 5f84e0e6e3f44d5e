/*
 * Describes one download: its id, URL, target directory, final and temporary file names, and
 * progress counters that only the chainable setters can change. Paths join the directory and a
 * name with the platform separator. The delete helpers remove the final file, the temp file or
 * both, and ignore failures.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download

import java.io.File

/**
 * 单个下载文件的信息
 *
 * @param id 下载标识
 * @param url 下载链接
 * @param savePath 保存目录
 * @param fileName 保存文件名
 * @param tempFileName 下载中的临时文件名
 * @property curBytes 当前下载完成字节数
 * @property totalBytes 下载文件总字节数
 */
class DownloaderInfo internal constructor(
    val id: String,
    val url: String,
    val savePath: String,
    val fileName: String,
    val tempFileName: String
) {

    var curBytes: Long = 0L
        private set

    var totalBytes: Long = 0L
        private set

    var downloadTime: Long = 0L
        private set

    /**
     * Sets all three counters at once and returns this, so calls can be chained.
     */
    fun withProgressInfo(curBytes: Long, totalBytes: Long, downloadTime: Long): DownloaderInfo {
        this.curBytes = curBytes
        this.totalBytes = totalBytes
        this.downloadTime = downloadTime
        return this
    }

    fun withDownloadTime(downloadTime: Long): DownloaderInfo {
        this.downloadTime = downloadTime
        return this
    }

    /**
     * Gives a separate object, so later progress updates on this one do not show in the copy.
     */
    fun copyToAnother(): DownloaderInfo {
        return DownloaderInfo(id, url, savePath, fileName, tempFileName).withProgressInfo(curBytes, totalBytes, downloadTime)
    }

    /**
     * With savePath "/data/dl" and fileName "a.zip" on Android, this yields "/data/dl/a.zip".
     */
    val fullFileName: String
        get() = savePath.plus(File.separator).plus(fileName)

    val fullTempFileName: String
         get() = savePath.plus(File.separator).plus(tempFileName)

    fun deleteCompletedFile() {
        deleteFile(File(fullFileName))
    }

    fun deleteTempFile() {
        deleteFile(File(fullTempFileName))
    }

    /**
     * Deletes the final file first and then the temp file; a failure on one does not stop the
     * other.
     */
    fun deleteAll() {
        deleteCompletedFile()
        deleteTempFile()
    }

    private fun deleteFile(file: File) {
        // Any exception from exists or delete is swallowed, and a false result from delete is
        // ignored.
        runCatching {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    override fun toString(): String {
        return "DownloaderInfo(id='$id', url='$url', savePath='$savePath', " +
                "fileName='$fileName', tempFileName='$tempFileName', curBytes=$curBytes, " +
                "totalBytes=$totalBytes, downloadTime=$downloadTime)"
    }
}
