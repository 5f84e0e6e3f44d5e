package com.bytedance.minigame.transfer.sdk.api.debug

/**
 * Every getter may return null; DebugManager then treats that as off or "prod".
 */
interface IDebugProvider {
    /**
     * 是否开启boe
     */
    fun isBoeOpen(): Boolean?

    /**
     * boe env
     */
    fun getBoeEnv(): String?

    /**
     * 是否开启ppe
     */
    fun isPpeOpen(): Boolean?
    /**
     * ppe env
     */
    fun getPpeEnv(): String?
}
