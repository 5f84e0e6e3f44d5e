package com.bytedance.minigame.transfer.sdk.api

import android.app.Activity
import android.os.Looper
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.init.callback.IStartCallback
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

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
 * MinigameSDK.init with the app's context, then start on a new activity, waiting for the result.
 */
fun startSdk(config: InitConfig): StartResult {
    MinigameSDK.init(RuntimeEnvironment.getApplication(), config)
    return startOnNewActivity()
}

fun startOnNewActivity(): StartResult {
    val result = StartResult()
    MinigameSDK.start(Robolectric.buildActivity(Activity::class.java).setup().get(), result)
    pumpUntil { result.code != null }
    return result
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

/**
 * A small HTTP server on 127.0.0.1 that the test itself starts: each path answers with its body,
 * any other path with 404. A path in slow sends 8 KiB every 20 ms.
 */
class LoopbackServer(
    private val files: Map<String, ByteArray>,
    private val slow: Set<String> = emptySet()
) : AutoCloseable {
    val hits = ConcurrentHashMap<String, AtomicInteger>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            hits.getOrPut(path) { AtomicInteger() }.incrementAndGet()
            val body = files[path]
            runCatching {
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1)
                } else {
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    val chunk = if (path in slow) 8192 else body.size
                    for (offset in body.indices step chunk) {
                        exchange.responseBody.write(body, offset, minOf(chunk, body.size - offset))
                        exchange.responseBody.flush()
                        if (path in slow) Thread.sleep(20)
                    }
                }
            }
            exchange.close()
        }
        server.start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}
