/*
 * Holds a shared default error code constant.
 */
package com.bytedance.minigame.transfer.sdk.api.utils

object Constants {
    const val ERROR_CODE_DEFAULT = -999999
}
