/*
 * Public business service for login state, login, user info and logout. Login and logout listeners
 * are registered through setters, and getUserInfo may return null.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.account

import android.app.Activity
import com.bytedance.minigame.transfer.sdk.api.service.IBusinessService
import com.bytedance.minigame.transfer.sdk.api.service.PublicService

@PublicService
interface IAccountService : IBusinessService {

    fun isLogin(): Boolean

    fun login(activity: Activity)

    fun getUserInfo(): IMinigameUserInfo?

    fun setLoginListener(listener: ILoginListener)

    fun setLogoutListener(listener: ILogoutListener)

    fun logout(activity: Activity)

}
