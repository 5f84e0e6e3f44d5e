package com.bytedance.minigame.transfer.sdk.api

import android.os.Looper
import com.bytedance.minigame.transfer.sdk.api.init.callback.IStartCallback
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the paused main looper, 100 ms of its clock at a time, until the condition holds.
 */
@JvmOverloads
fun pumpUntil(timeoutMillis: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMillis ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/**
 * Records what a start callback got: null until it is called, 0 on success, else the fail code.
 */
class StartResult : IStartCallback {
    @Volatile
    var code: Int? = null
    var message = ""
    var calls = 0

    override fun onSuccess() {
        calls++
        code = 0
    }

    override fun onFail(code: Int, message: String) {
        calls++
        this.code = code
        this.message = message
    }
}
