/*
 * Holds shared executors for download work: a two-thread pool for I/O, one single thread that runs
 * listener callbacks in order, and an Executor that posts to the Android main looper.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.download.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object DownloaderExecutors {

    val downloadIO: ExecutorService = Executors.newFixedThreadPool(2)
    val listenerThread: ExecutorService = Executors.newSingleThreadExecutor()

    val mainThread: Executor = object : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable?) {
            // Null commands are ignored rather than posted.
            command ?: return
            mainThreadHandler.post(command)
        }
    }

}
