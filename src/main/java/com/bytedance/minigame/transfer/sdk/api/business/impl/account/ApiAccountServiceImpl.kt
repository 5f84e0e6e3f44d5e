/*
 * Acts as a singleton front that resolves the real IAccountService from
 * PluginServiceManager.getPublicService on every call and forwards each method to it. Without a
 * real service, listener registration, login and logout are silently dropped and isLogin reports
 * false. Because the lookup repeats per call, a listener set while no service is available never
 * reaches the service later.
 */
package com.bytedance.minigame.transfer.sdk.api.business.impl.account

import android.app.Activity

import com.bytedance.minigame.transfer.sdk.api.business.api.account.IAccountService
import com.bytedance.minigame.transfer.sdk.api.business.api.account.ILoginListener
import com.bytedance.minigame.transfer.sdk.api.business.api.account.ILogoutListener
import com.bytedance.minigame.transfer.sdk.api.business.api.account.IMinigameUserInfo
import com.bytedance.minigame.transfer.sdk.api.service.PluginServiceManager

object ApiAccountServiceImpl : IAccountService {

    private fun getRealService(): IAccountService? {
        return PluginServiceManager.getPublicService(IAccountService::class.java)
    }

    override fun setLoginListener(listener: ILoginListener) {
        getRealService()?.setLoginListener(listener)
    }

    override fun setLogoutListener(listener: ILogoutListener) {
        getRealService()?.setLogoutListener(listener)
    }

    override fun login(activity: Activity) {
        getRealService()?.login(activity)
    }

    override fun isLogin(): Boolean {
        return getRealService()?.isLogin() ?: false
    }

    override fun getUserInfo(): IMinigameUserInfo {
        // Wrapping null makes every getter of ApiMinigameUserInfoImpl return its empty default, so
        // callers never receive null here.
        return getRealService()?.getUserInfo() ?: ApiMinigameUserInfoImpl(null)
    }

    override fun logout(activity: Activity) {
        getRealService()?.logout(activity)
    }

}
