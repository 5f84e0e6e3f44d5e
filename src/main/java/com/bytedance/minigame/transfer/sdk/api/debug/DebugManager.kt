/*
 * Forwards each debug query to the attached provider, answering false for the open flags and
 * "prod" for the env names when none is attached or it returns null.
 */
package com.bytedance.minigame.transfer.sdk.api.debug

/**
 * Debug 配置提供者 - 切换boe调试使用
 */
object DebugManager: IDebugProvider {
    private var debugProvider: IDebugProvider? = null

    /**
     * 附加debug提供方, 用于根据提供方的配置动态调整数据获取. 例如用于Boe调试
     */
    fun attachDebugProvider(debugProvider: IDebugProvider) {
        DebugManager.debugProvider = debugProvider
    }

    override fun isBoeOpen() = debugProvider?.isBoeOpen() ?: false

    override fun getBoeEnv() = debugProvider?.getBoeEnv() ?: "prod"

    override fun isPpeOpen() = debugProvider?.isPpeOpen() ?: false

    override fun getPpeEnv() = debugProvider?.getPpeEnv() ?: "prod"
}
