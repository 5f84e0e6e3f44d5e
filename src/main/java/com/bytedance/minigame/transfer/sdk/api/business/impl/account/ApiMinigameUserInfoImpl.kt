/*
 * Wraps an optional user-info object and forwards each getter to it. When the wrapped object is
 * null, each getter substitutes a default instead: an empty string, false, or a new empty
 * JSONObject.
 */
package com.bytedance.minigame.transfer.sdk.api.business.impl.account

import com.bytedance.minigame.transfer.sdk.api.business.api.account.IMinigameUserInfo

import org.json.JSONObject

class ApiMinigameUserInfoImpl(private val originalUserInfo: IMinigameUserInfo?) : IMinigameUserInfo {

    override fun getCode(): String {
        return originalUserInfo?.getCode() ?: ""
    }

    override fun getClientAccessToken(): String {
        return originalUserInfo?.getClientAccessToken() ?: ""
    }

    override fun isAdult(): Boolean {
        return originalUserInfo?.isAdult() ?: false
    }

    override fun isFirstLogin(): Boolean {
        return originalUserInfo?.isFirstLogin() ?: false
    }

    override fun isFirstLoginFromMinigame(): Boolean {
        return originalUserInfo?.isFirstLoginFromMinigame() ?: false
    }

    override fun getNickname(): String {
        return originalUserInfo?.getNickname() ?: ""
    }

    override fun getAvatarUrl(): String {
        return originalUserInfo?.getAvatarUrl() ?: ""
    }

    /**
     * With nothing wrapped, a fresh JSONObject is made on each call, so changes to the returned
     * object are not kept between calls.
     */
    override fun getExtraInfo(): JSONObject {
        return originalUserInfo?.getExtraInfo() ?: JSONObject()
    }

    override fun toString(): String {
        // With nothing wrapped, falls back to the default Any text of class name and hash.
        return originalUserInfo?.toString() ?: super.toString()
    }

}
