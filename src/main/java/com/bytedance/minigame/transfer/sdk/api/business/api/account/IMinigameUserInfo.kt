/*
 * Read-only view of a logged-in user: a login code, a client access token, nickname and avatar
 * URL, an extra JSON object and three boolean flags.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.account

import org.json.JSONObject

interface IMinigameUserInfo {

    fun getExtraInfo(): JSONObject

    fun getCode(): String

    fun getClientAccessToken(): String

    fun getNickname(): String

    fun getAvatarUrl(): String

    // 判断是否成年
    fun isAdult(): Boolean

    // 是否是首次登录
    fun isFirstLogin(): Boolean

    // 是否是游戏从小程序转移过来的首次登录
    fun isFirstLoginFromMinigame(): Boolean

}
