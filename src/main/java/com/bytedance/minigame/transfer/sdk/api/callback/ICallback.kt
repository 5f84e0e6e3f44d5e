/*
 * Combines the failure callback and the typed success callback into one interface.
 */
package com.bytedance.minigame.transfer.sdk.api.callback

interface ICallback<T> : IFailCallback, ISuccessCallback<T>
