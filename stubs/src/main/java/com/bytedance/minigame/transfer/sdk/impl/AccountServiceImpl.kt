/*
 * Stand-in for the mini-game SDK's plugin (its sign-in, billing, app-update and analytics services,
 * which live in a separate plugin package and are not rebuilt here): plain services that answer
 * from each call's input so the SDK's own code can run.
 */
package com.bytedance.minigame.transfer.sdk.impl

import android.app.Activity
import com.bytedance.minigame.transfer.sdk.api.business.api.account.IAccountService
import com.bytedance.minigame.transfer.sdk.api.business.api.account.ILoginListener
import com.bytedance.minigame.transfer.sdk.api.business.api.account.ILogoutListener
import com.bytedance.minigame.transfer.sdk.api.business.api.account.IMinigameUserInfo
import org.json.JSONObject
import java.util.UUID

/**
 * Sign-in stand-in: each login issues a fresh login code for a new session.
 */
object AccountServiceImpl : IAccountService {

    private var loginListener: ILoginListener? = null
    private var logoutListener: ILogoutListener? = null
    private var userInfo: UserInfo? = null
    private var loginCount = 0
    private var nextLoginFailure: Pair<Int, String>? = null

    /**
     * Whether the person signing in passed the age check; a test's own call may change it.
     */
    @Volatile
    var adult = true

    /**
     * A test's own call: the next login fails with this code and message.
     */
    fun failNextLogin(code: Int, message: String) {
        nextLoginFailure = code to message
    }

    override fun isLogin(): Boolean = userInfo != null

    override fun login(activity: Activity) {
        nextLoginFailure?.let { (code, message) ->
            nextLoginFailure = null
            loginListener?.onFail(code, message)
            return
        }
        loginCount++
        val info = UserInfo(
            UUID.randomUUID().toString(), UUID.randomUUID().toString(),
            "player" + loginCount, adult, loginCount == 1
        )
        userInfo = info
        loginListener?.onSuccess(info)
    }

    override fun getUserInfo(): IMinigameUserInfo? = userInfo

    override fun setLoginListener(listener: ILoginListener) {
        loginListener = listener
    }

    override fun setLogoutListener(listener: ILogoutListener) {
        logoutListener = listener
    }

    override fun logout(activity: Activity) {
        logoutWithScene(ILogoutListener.LOGOUT_SCENE_INTERFACE_LOGOUT)
    }

    /**
     * Ends the session for the given scene; a test's own call may use another scene than
     * interface_logout (e.g. anti_addiction).
     */
    fun logoutWithScene(scene: String) {
        userInfo = null
        logoutListener?.onSuccess(scene)
    }

    data class UserInfo(
        private val code: String,
        private val clientAccessToken: String,
        private val nickname: String,
        private val adult: Boolean,
        private val firstLogin: Boolean
    ) : IMinigameUserInfo {
        override fun getExtraInfo(): JSONObject = JSONObject()
        override fun getCode(): String = code
        override fun getClientAccessToken(): String = clientAccessToken
        override fun getNickname(): String = nickname
        override fun getAvatarUrl(): String = ""
        override fun isAdult(): Boolean = adult
        override fun isFirstLogin(): Boolean = firstLogin
        override fun isFirstLoginFromMinigame(): Boolean = false
    }
}
