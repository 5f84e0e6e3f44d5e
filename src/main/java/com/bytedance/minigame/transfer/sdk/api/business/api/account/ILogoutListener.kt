/*
 * Callback listener for logout, typed on a String payload.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.account

import com.bytedance.minigame.transfer.sdk.api.callback.ICallback

interface ILogoutListener : ICallback<String> {

    /**
     * These are const String values inlined at compile time, so callers must be recompiled for a
     * changed value to take effect.
     */
    companion object {

        /**
         * 定义logoutScene
         */
        const val LOGOUT_SCENE_ANTI_ADDICTION = "anti_addiction"
        const val LOGOUT_SCENE_ACCESS_TOKEN_INVALID = "access_token_invalid"
        const val LOGOUT_SCENE_INTERFACE_LOGOUT = "interface_logout"
        const val LOGOUT_SCENE_SDK_LOGOUT = "sdk_logout"
        const val LOGOUT_SCENE_ELSE = "else"
    }

}
