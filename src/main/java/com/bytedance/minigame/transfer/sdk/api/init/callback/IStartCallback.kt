/*
 * Marks start-up callbacks as an ISimpleCallback type that declares no members of its own.
 */
package com.bytedance.minigame.transfer.sdk.api.init.callback

import com.bytedance.minigame.transfer.sdk.api.callback.ISimpleCallback

interface IStartCallback: ISimpleCallback
