/*
 * Keeps the app-wide foreground/background flag and notifies registered listeners when
 * ActivityLifecycle reports a change. The flag is set before the listeners run, so they read the
 * new value.
 */
package com.bytedance.minigame.transfer.sdk.api.depend.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

object AppLifecycle {

    // 由 ActivityLifecycle 根据已启动的 Activity 数量更新
    var isBackground = false
        private set

    /**
     * A copy-on-write list lets listeners register or unregister during a notification without
     * breaking the loop; addIfAbsent stops a listener from being notified twice.
     */
    private val appLifecycleListeners = CopyOnWriteArrayList<IAppLifecycleListener>()

    fun registerAppLifecycleListener(listener: IAppLifecycleListener) {
        appLifecycleListeners.addIfAbsent(listener)
    }

    fun unregisterAppLifecycleListener(listener: IAppLifecycleListener) {
        appLifecycleListeners.remove(listener)
    }

    fun hasRegisteredAppLifecycleListener(listener: IAppLifecycleListener): Boolean {
        return appLifecycleListeners.contains(listener)
    }

    internal fun notifyAppEnterForeground() {
        isBackground = false
        appLifecycleListeners.forEach {
            it.onAppEnterForeground()
        }
    }

    internal fun notifyAppEnterBackground() {
        isBackground = true
        appLifecycleListeners.forEach {
            it.onAppEnterBackground()
        }
    }

    interface IAppLifecycleListener {
        fun onAppEnterBackground()
        fun onAppEnterForeground()
    }
}
