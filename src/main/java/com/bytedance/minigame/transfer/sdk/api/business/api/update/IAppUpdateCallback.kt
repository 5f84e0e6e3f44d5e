/*
 * Fixes the generic result callback's payload type to IAppUpdateInfo for update checks.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.update

import com.bytedance.minigame.transfer.sdk.api.callback.IResultCallback

interface IAppUpdateCallback : IResultCallback<IAppUpdateInfo>
