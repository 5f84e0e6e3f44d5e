/*
 * Runs SimpleDownloader against a local server with three files: a 20,000-byte random APK, a 2 MiB
 * file of zeros, and the same zeros served slowly. Each download is set up through
 * DownloaderInitConfig.Builder with a Recorder listener, and the test waits for onSuccess or
 * onFail. The tests check where the file lands, that no .tmp file remains, failover to a backup
 * URL, retry counts, and the interceptor and cancel codes. They also check that failures leave no
 * file.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download

import com.bytedance.minigame.transfer.sdk.api.LoopbackServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class SimpleDownloaderTest {

    /**
     * A fixed seed gives the same bytes on every run, so a byte mismatch can be reproduced.
     */
    private val small = Random(1).nextBytes(20_000)
    private val large = ByteArray(2 * 1024 * 1024)
    /**
     * Only /slow.bin is throttled, at 8 KiB every 20 ms. Its 2 MiB is then 256 chunks, about five
     * seconds, so a cancel can land mid-transfer.
     */
    private val server = LoopbackServer(
        mapOf("/plugin.apk" to small, "/large.bin" to large, "/slow.bin" to large), setOf("/slow.bin")
    )
    /**
     * Downloads go under the app's files directory. Each file's .tmp sibling here is checked after
     * the download ends.
     */
    private val saveDir = File(RuntimeEnvironment.getApplication().filesDir, "downloads")

    @After
    fun stopServer() = server.close()

    /**
     * Keeps every callback; onSuccess and onFail end the download.
     */
    private class Recorder : DownloaderListener {
        val progress = mutableListOf<Long>()
        // A blocking queue passes the end result across threads and lets await block, with a
        // 20-second limit.
        val end = LinkedBlockingQueue<Any>()
        override fun onStart(info: DownloaderInfo) {}
        override fun onProgress(info: DownloaderInfo) {
            // Keeps curBytes from each progress callback.
            progress.add(info.curBytes)
        }
        override fun onSuccess(info: DownloaderInfo) {
            end.add(info)
        }
        override fun onFail(info: DownloaderInfo, exception: DownloaderException) {
            end.add(exception)
        }
        fun await(): Any = end.poll(20, TimeUnit.SECONDS) ?: error("download did not end")
    }

    private fun builder(url: String, fileName: String, recorder: Recorder) =
        DownloaderInitConfig.Builder(RuntimeEnvironment.getApplication(), url, saveDir.path, fileName)
            .withDownloaderListener(recorder)

    @Test
    fun downloadsLandAtSavePathAndFailOverToBackupUrls() {
        val direct = Recorder()
        SimpleDownloader.startDownload(builder(server.url("/plugin.apk"), "direct.apk", direct).build())
        val info = direct.await() as DownloaderInfo
        assertArrayEquals(small, File(saveDir, "direct.apk").readBytes())
        assertEquals(small.size.toLong(), info.totalBytes)
        // The last progress value equals the full 20,000 bytes, so the whole body was counted.
        assertEquals(small.size.toLong(), direct.progress.last())
        // The .tmp sibling must be gone once the download succeeds.
        assertFalse(File(saveDir, "direct.apk.tmp").exists())

        val failover = Recorder()
        // The main URL answers 404, so success can only come from the backup URL, and the file
        // still lands under the requested name.
        SimpleDownloader.startDownload(
            builder(server.url("/missing.apk"), "backup.apk", failover).withBackUrl(server.url("/plugin.apk")).build()
        )
        assertTrue(failover.await() is DownloaderInfo)
        assertArrayEquals(small, File(saveDir, "backup.apk").readBytes())
    }

    @Test
    fun failuresReportTheirCodeAndLeaveNoFile() {
        val unreachable = Recorder()
        // With withRetryCount(1), the first try plus one retry give the two server hits checked
        // below. The 404 is reported with the network error code.
        SimpleDownloader.startDownload(builder(server.url("/missing.apk"), "none.apk", unreachable).withRetryCount(1).build())
        assertEquals(DownloaderException.EXCEPTION_CODE_NETWORK_ERROR, (unreachable.await() as DownloaderException).code)
        assertEquals(2, server.hits["/missing.apk"]!!.get())
        assertFalse(File(saveDir, "none.apk").exists())
        // A failed download leaves neither the file nor its .tmp sibling.
        assertFalse(File(saveDir, "none.apk.tmp").exists())

        val intercepted = Recorder()
        // The interceptor returns true, which ends the download with the interceptor code after
        // one request. The single hit shows that the two allowed retries were not used.
        SimpleDownloader.startDownload(
            builder(server.url("/large.bin"), "large.bin", intercepted).withRetryCount(2)
                .withDownloaderInterceptor(object : DownloaderInterceptor {
                    override fun intercept() = true
                }).build()
        )
        assertEquals(DownloaderException.EXCEPTION_CODE_INTERCEPTOR_ERROR, (intercepted.await() as DownloaderException).code)
        assertEquals(1, server.hits["/large.bin"]!!.get())
        assertFalse(File(saveDir, "large.bin").exists())
    }

    @Test
    fun cancelDownloadReportsCanceled() {
        val canceled = Recorder()
        // The slow file keeps the transfer running long enough to cancel it partway.
        val id = SimpleDownloader.startDownload(builder(server.url("/slow.bin"), "cancel.bin", canceled).build())
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until the server has seen the request, then 200 ms more, so some chunks have been
        // read before the cancel.
        while (server.hits["/slow.bin"] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        Thread.sleep(200)
        // The cancel comes from the test thread, and the failure arrives through onFail with the
        // canceled code.
        SimpleDownloader.cancelDownload(id)
        assertEquals(DownloaderException.EXCEPTION_CODE_CANCELED_ERROR, (canceled.await() as DownloaderException).code)
        assertFalse(File(saveDir, "cancel.bin").exists())

        // Canceled before any stream exists: no attempt may go on to succeed.
        val early = Recorder()
        // The id is canceled right after startDownload. The small file would otherwise download
        // quickly, so a success here would mean the cancel was lost.
        SimpleDownloader.cancelDownload(SimpleDownloader.startDownload(builder(server.url("/plugin.apk"), "early.apk", early).build()))
        assertEquals(DownloaderException.EXCEPTION_CODE_CANCELED_ERROR, (early.await() as DownloaderException).code)
        assertFalse(File(saveDir, "early.apk").exists())
    }
}
