/*
 * Combines the failure callback and the no-argument success callback for calls without data.
 */
package com.bytedance.minigame.transfer.sdk.api.callback

interface ISimpleCallback : IFailCallback, ISuccessSimpleCallback
