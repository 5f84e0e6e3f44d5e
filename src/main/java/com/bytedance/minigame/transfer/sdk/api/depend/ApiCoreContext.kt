/*
 * Holds process-wide SDK state: the Application and InitConfig set by attachContext, which also
 * starts activity tracking and refreshes the APK source dir, plus a privacy-consent gate. Reading
 * appContext or initConfig before attachContext throws IllegalStateException. Actions given to
 * postAfterPrivacyAgreed are posted to the UI thread at once if consent is cached; otherwise they
 * are queued until onAgreedPrivacy stores consent and flushes the queue.
 */
package com.bytedance.minigame.transfer.sdk.api.depend

import android.app.Activity
import android.app.Application
import android.content.Context

import com.bytedance.minigame.transfer.sdk.api.depend.lifecycle.ActivityLifecycle
import com.bytedance.minigame.transfer.sdk.api.depend.provider.ApkSourceDirProvider
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig
import com.bytedance.minigame.transfer.sdk.api.utils.CacheDataUtils
import com.bytedance.minigame.transfer.sdk.api.utils.MainThreadUtils

object ApiCoreContext {

    /**
     * Pair of the version name and an integer version code.
     */
    val minigameSDKVersion = "1.0.7" to 10007

    /**
     * 全局的Application上下文. 注意点: 请求外部依赖的接口使用
     */
    val appContext: Application
        get() = innerAppContext ?: throw IllegalStateException("ApiCoreContext.appContext not attached")
    /**
     * 全局的初始化配置. 注意点: 请求外部依赖的接口使用
     */
    val initConfig: InitConfig
        get() = innerInitConfig ?: throw IllegalStateException("ApiCoreContext.initConfig not attached")

    private var innerAppContext: Application? = null
    private var innerInitConfig: InitConfig? = null

    /**
     * 构建ApiCoreContext, 这里的context, initConfig, activity 都是由外部传过来的,
     * context: 用于获取Application实例；
     * activity: 用于构建页面栈
     */
    fun attachContext(context: Context, initConfig: InitConfig, activity: Activity?) {
        // Keeps the application context, so the stored reference does not hold on to a passed
        // Activity or other short-lived Context.
        this.innerAppContext = context.applicationContext as Application
        this.innerInitConfig = initConfig
        // Starts lifecycle tracking and seeds the page stack with the given activity if it is
        // still active.
        ActivityLifecycle.init(context, activity)
        // 在attach的时候更新一次 sourceDir
        ApkSourceDirProvider.updateSourceDirIfNeed(context)
    }

    // ====== 以下是处理 同意隐私弹框 之后的一些逻辑 =======
    private const val CACHE_KEY_IS_AGREED_PRIVACY = "cache_key_is_agreed_privacy"

    fun isAgreedPrivacy(): Boolean {
        return CacheDataUtils.getBoolean(CACHE_KEY_IS_AGREED_PRIVACY, false)
    }

    fun onAgreedPrivacy() {
        CacheDataUtils.putBoolean(CACHE_KEY_IS_AGREED_PRIVACY, true)
        // Consent is stored before flushing, so later postAfterPrivacyAgreed calls take the
        // immediate path instead of queuing.
        runPendingActions()
    }

    private val pendingForPrivacyActions = mutableListOf<(() -> Unit)>()

    /**
     * 如果已经同意隐私，则立即执行。如果同意回调未分发则将其加入等待队列，等同意后再执行
     */
    @Synchronized
    fun postAfterPrivacyAgreed(action: () -> Unit) {
        if (isAgreedPrivacy()) {
            MainThreadUtils.postOnUiThread {
                action()
            }
        } else {
            pendingForPrivacyActions.add(action)
        }
    }

    @Synchronized
    private fun runPendingActions() {
        // Copies and clears the queue first, so each pending action is posted once even if the
        // queue is flushed again later.
        val copyActions = ArrayList(pendingForPrivacyActions)
        pendingForPrivacyActions.clear()
        copyActions.forEach {
            MainThreadUtils.postOnUiThread {
                it()
            }
        }
    }
}
