/*
 * Fixes the generic result callback's payload type to OrderInfo for payments.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.payment

import com.bytedance.minigame.transfer.sdk.api.callback.IResultCallback

interface IPayCallback : IResultCallback<OrderInfo>
