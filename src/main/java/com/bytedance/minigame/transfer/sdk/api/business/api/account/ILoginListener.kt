/*
 * Callback listener that delivers the logged-in user as IMinigameUserInfo.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.account

import com.bytedance.minigame.transfer.sdk.api.callback.ICallback

interface ILoginListener : ICallback<IMinigameUserInfo>
