/*
 * Holds one empty AbsServerManager subclass, PushServerManager, which adds no behaviour of its
 * own.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import com.volcengine.zeus.servermanager.AbsServerManager

/**
 * 占位用 AbsServerManager 类
 */
class StubServerManager {
    class PushServerManager : AbsServerManager()
}
