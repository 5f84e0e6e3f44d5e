/*
 * Holds the SDK start-up settings, filled in by a Builder that writes straight into one InitConfig
 * instance rather than into a separate draft. The Builder(appId, clientKey, orientation)
 * constructor creates a new config with those three values. newBuilder and updateBuilder both wrap
 * the existing instance, so edits made through either one change that same object. build returns
 * the instance the builder has been changing all along. Scalar settings have private setters, so
 * outside code changes them only through Builder. The scope set, the permission lists and
 * extraInfo are exposed as mutable objects, so callers can also change them directly.
 */
package com.bytedance.minigame.transfer.sdk.api.init.config

import com.bytedance.minigame.transfer.sdk.api.init.config.log.ILogWriter
import com.bytedance.minigame.transfer.sdk.api.init.config.permission.IPermissionHandler
import com.bytedance.minigame.transfer.sdk.api.init.config.permission.PermissionInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so outside code gets a fresh instance only through Builder's
 * three-argument constructor.
 */
class InitConfig private constructor() {
    companion object {
        private const val LOGIN_SCOPE_USER_INFO = "user_info"
    }

    var debugMode: Boolean = false
        private set

    var logWriter: ILogWriter? = null
        private set

    var pluginUpdateEnable: Boolean = true
        private set

    var pluginLoadLocalFirst: Boolean = false
        private set

    var pluginLoadAfterPrivacy: Boolean = false
        private set

    var pluginUpdateAfterPrivacy: Boolean = false
        private set

    /**
     * A LinkedHashSet keeps scopes in the order they were added and drops repeats. For example,
     * adding "user_info" twice leaves a single entry.
     */
    val loginScopes: MutableSet<String> = LinkedHashSet()

    var loginPanelCloseEnable: Boolean = true
        private set

    var loginToastWhenFail: Boolean = false
        private set

    var loginToastWhenSuccess: Boolean = true
        private set

    var loginUiEnable: Boolean = true
        private set

    var autoLoginUiEnable: Boolean = true
        private set

    var payToastWhenFail: Boolean = false
        private set

    var payLoading: Boolean = true
        private set

    var refundToastWhenFail: Boolean = false
        private set

    var refundLoading: Boolean = true
        private set

    /**
     * Replacement permission entries are kept in call order, and duplicates are kept.
     */
    val permissionInfoReplace: MutableList<PermissionInfo> = mutableListOf()

    /**
     * Additional permission entries are kept in call order, and duplicates are kept.
     */
    val permissionInfoAdd: MutableList<PermissionInfo> = mutableListOf()

    var permissionHandler: IPermissionHandler? = null
        private set

    var privacyShowInNewWindow: Boolean = true
        private set

    var appId: String = ""
        private set

    var clientKey: String = ""
        private set

    var orientation: Orientation = Orientation.PORTRAIT
        private set

    var showAntiPanel: Boolean = false
        private set

    /**
     * This JSON object collects extras from addExtra and addExtras. A later write to the same key
     * overwrites the earlier value.
     */
    val extraInfo: JSONObject = JSONObject()

    /**
     * Returns a builder over this same instance, not over a copy, so its setters change this
     * object.
     */
    fun newBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Behaves exactly like newBuilder: the builder edits this instance in place.
     */
    fun updateBuilder(): Builder {
        return Builder(this)
    }

    enum class Orientation(val value: String) {
        PORTRAIT("portrait"),
        LANDSCAPE("landscape");
    }

    /**
     * Every setter writes into the wrapped initConfig and returns this builder so calls can be
     * chained. The wrapped config is never copied.
     */
    class Builder(private val initConfig: InitConfig) {

        /**
         * Builds a new config using the private InitConfig constructor, then sets the three values
         * that have no public setters.
         */
        constructor(appId: String, clientKey: String, orientation: Orientation) : this(
            InitConfig().apply {
                this.appId = appId
                this.clientKey = clientKey
                this.orientation = orientation
            }
        )

        fun setDebugMode(debugMode: Boolean): Builder {
            initConfig.debugMode = debugMode
            return this
        }

        fun setLogWriter(logWriter: ILogWriter?): Builder {
            initConfig.logWriter = logWriter
            return this
        }

        fun setPluginUpdateEnable(pluginUpdateEnable: Boolean): Builder {
            initConfig.pluginUpdateEnable = pluginUpdateEnable
            return this
        }

        fun setPluginLoadLocalFirst(pluginLoadLocalFirst: Boolean): Builder {
            initConfig.pluginLoadLocalFirst = pluginLoadLocalFirst
            return this
        }

        fun setPluginLoadAfterPrivacy(pluginLoadAfterPrivacy: Boolean): Builder {
            initConfig.pluginLoadAfterPrivacy = pluginLoadAfterPrivacy
            return this
        }

        fun setPluginUpdateAfterPrivacy(pluginUpdateAfterPrivacy: Boolean): Builder {
            initConfig.pluginUpdateAfterPrivacy = pluginUpdateAfterPrivacy
            return this
        }

        /**
         * Because loginScopes is a set, adding a scope that is already present changes nothing.
         */
        fun addLoginScope(scope: String): Builder {
            initConfig.loginScopes.add(scope)
            return this
        }

        /**
         * Adds the user_info scope constant, so callers do not have to spell out the string.
         */
        fun addLoginScopeUserInfo(): Builder {
            initConfig.loginScopes.add(LOGIN_SCOPE_USER_INFO)
            return this
        }

        fun setLoginPanelCloseEnable(loginPanelCloseEnable: Boolean): Builder {
            initConfig.loginPanelCloseEnable = loginPanelCloseEnable
            return this
        }

        fun setLoginToastWhenFail(loginToastWhenFail: Boolean): Builder {
            initConfig.loginToastWhenFail = loginToastWhenFail
            return this
        }

        fun setLoginToastWhenSuccess(loginToastWhenSuccess: Boolean): Builder {
            initConfig.loginToastWhenSuccess = loginToastWhenSuccess
            return this
        }

        fun setShowAntiPanel(showAntiPanel: Boolean): Builder {
            initConfig.showAntiPanel = showAntiPanel
            return this
        }

        fun setLoginUiEnable(loginUiEnable: Boolean): Builder {
            initConfig.loginUiEnable = loginUiEnable
            return this
        }

        fun setAutoLoginUiEnable(autoLoginUiEnable: Boolean): Builder {
            initConfig.autoLoginUiEnable = autoLoginUiEnable
            return this
        }

        fun setPayToastWhenFail(payToastWhenFail: Boolean): Builder {
            initConfig.payToastWhenFail = payToastWhenFail
            return this
        }

        fun setPayLoading(payLoading: Boolean): Builder {
            initConfig.payLoading = payLoading
            return this
        }

        fun setRefundToastWhenFail(refundToastWhenFail: Boolean): Builder {
            initConfig.refundToastWhenFail = refundToastWhenFail
            return this
        }

        fun setRefundLoading(refundLoading: Boolean): Builder {
            initConfig.refundLoading = refundLoading
            return this
        }

        fun addPermissionInfoReplace(permissionInfoReplace: PermissionInfo): Builder {
            initConfig.permissionInfoReplace.add(permissionInfoReplace)
            return this
        }

        fun addPermissionInfoAdd(permissionInfoAdd: PermissionInfo): Builder {
            initConfig.permissionInfoAdd.add(permissionInfoAdd)
            return this
        }

        fun setPermissionHandler(permissionHandler: IPermissionHandler?): Builder {
            initConfig.permissionHandler = permissionHandler
            return this
        }

        fun setPrivacyShowInNewWindow(privacyShowInNewWindow: Boolean): Builder {
            initConfig.privacyShowInNewWindow = privacyShowInNewWindow
            return this
        }

        /**
         * JSONObject.put replaces any earlier value stored under the same key. It throws
         * JSONException when the value is a NaN or infinite number.
         */
        @Throws(JSONException::class)
        fun addExtra(key: String, value: Any): Builder {
            initConfig.extraInfo.put(key, value)
            return this
        }

        @Throws(JSONException::class)
        fun addExtras(jsonObject: JSONObject): Builder {
            // Copies each key of the argument into extraInfo. Keys that are present in both take
            // the argument's value, and keys found only in extraInfo are left unchanged.
            jsonObject.keys().forEach { key ->
                initConfig.extraInfo.put(key, jsonObject.opt(key))
            }

            return this
        }

        /**
         * Returns the same object the setters changed. Any setter called after build still changes
         * the config that build already returned.
         */
        fun build(): InitConfig {
            return initConfig
        }
    }
}
