/*
 * Brings up a single plugin package through the Zeus plugin framework and hands the caller one
 * success callback once that plugin is loaded. loadPlugin runs the setup in order: custom tags,
 * logger, APM and a SimpleDownloader-backed download provider on GlobalParam, then a state
 * listener, then Zeus.init, then install and update steps on the single-thread workThread, which
 * can wait for privacy consent. Each plugin state event is moved onto workThread and sent to the
 * fetch-mode or load-mode handler according to updateMode. The fetch-mode handler keeps failure
 * flags and falls back to the internal plugin, while the load-mode handler mostly reports events.
 * Success comes from a load-success event or from a delayed recheck, and loadPluginSuccess uses
 * hasLoadSuccess so the stored callback runs at most once, on the UI thread.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.minigame.transfer.sdk.api.applog.ApiAppLog
import com.bytedance.minigame.transfer.sdk.api.callback.ISuccessSimpleCallback
import com.bytedance.minigame.transfer.sdk.api.depend.ApiCoreContext
import com.bytedance.minigame.transfer.sdk.api.plugin.depend.ZeusConfig
import com.bytedance.minigame.transfer.sdk.api.plugin.download.DownloaderException
import com.bytedance.minigame.transfer.sdk.api.plugin.download.DownloaderInfo
import com.bytedance.minigame.transfer.sdk.api.plugin.download.DownloaderInitConfig
import com.bytedance.minigame.transfer.sdk.api.plugin.download.DownloaderInterceptor
import com.bytedance.minigame.transfer.sdk.api.plugin.download.DownloaderListener
import com.bytedance.minigame.transfer.sdk.api.plugin.download.SimpleDownloader
import com.bytedance.minigame.transfer.sdk.api.utils.LogUtils
import com.bytedance.minigame.transfer.sdk.api.utils.MainThreadUtils
import com.volcengine.zeus.GlobalParam
import com.volcengine.zeus.Zeus
import com.volcengine.zeus.ZeusPluginStateListener
import com.volcengine.zeus.apm.AbsApm
import com.volcengine.zeus.apm.ApmUtils
import com.volcengine.zeus.download.IZeusDownloader
import com.volcengine.zeus.download.PluginDownloadBean
import com.volcengine.zeus.log.IZeusLogger
import com.volcengine.zeus.plugin.Plugin
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * Within this object, the failure flags, loadTimes and the load and recheck steps are reached from
 * tasks submitted to workThread, so those steps run one after another.
 */
internal object ZeusManager {
    private const val TAG = "ZeusManager"

    /**
     * Reported as user_type in both the custom tags and every event. userType derives it from the
     * cached host version.
     */
    private const val USER_TYPE_NEW = 0
    private const val USER_TYPE_UPGRADE = 1
    private const val USER_TYPE_ACTIVE = 2

    /**
     * Caps tryLoadPlugin. The 6th counted attempt (8 - 2) also reinstalls the internal plugin.
     * Attempts after the 8th are counted but skip Zeus.loadPlugin.
     */
    private const val MAX_RETRY_LOAD = 8
    /**
     * Default wait before checkUpdateResultAndReload looks at whether the plugin ended up loaded.
     */
    private const val CHECK_RESULT_DELAY_MILLIS = 2000L

    /**
     * Kept as 1/0 because it goes into a string tag and an event parameter. loadPlugin overwrites
     * it from initConfig before the tags are built.
     */
    private var pluginUpdateEnable = 1
    /**
     * Read again at each state event, so it decides which handler runs. loadPlugin forces
     * UPDATE_MODE_LOAD_PLUGIN when pluginLoadLocalFirst is set.
     */
    internal var updateMode = ZeusConfig.instance.updateMode
    /**
     * Given to ZeusRequestCallback as the time limit for the plugin info request.
     */
    private val fetchTimeoutMillis = ZeusConfig.instance.fetchTimeoutMillis
    /**
     * Cached last host version 0 gives NEW, a value equal to the current SDK version's second
     * component gives ACTIVE, and anything else gives UPGRADE. Being lazy, it is first computed by
     * the init-start event, so the host version cached on success only affects the next process.
     */
    private val userType by lazy {
        when (ZeusCacheData.getZeusHostLastVersion()) {
            0 -> USER_TYPE_NEW
            ApiCoreContext.minigameSDKVersion.second -> USER_TYPE_ACTIVE
            else -> USER_TYPE_UPGRADE
        }
    }

    /**
     * Set before any setup work, so a second loadPlugin call never configures or initialises Zeus
     * again.
     */
    private var hasInit = false

    /**
     * A load-success event and a delayed recheck can both find the plugin loaded. compareAndSet on
     * this flag lets only the first of them report and call back.
     */
    private val hasLoadSuccess = AtomicBoolean(false)

    /**
     * Keys of the custom tag map attached to the plugin package through GlobalParam.setCustomTag.
     */
    private const val ZEUS_CUSTOM_KEY_PLUGIN_UPDATE_ENABLE = "plugin_update_enable"
    private const val ZEUS_CUSTOM_KEY_LAST_PLUGIN_VERSION = "last_plugin_version"
    private const val ZEUS_CUSTOM_KEY_USER_TYPE = "user_type"
    private const val ZEUS_CUSTOM_KEY_MP_ID = "mp_id"
    private const val ZEUS_CUSTOM_ORIENTATION = "orientation"

    /**
     * 0 runs installFromDownloadDir, fetchPlugin and the load-mode handler. 1 turns off internal
     * auto-install, requests plugin info first, and uses the fetch-mode handler.
     */
    const val UPDATE_MODE_LOAD_PLUGIN = 0
    const val UPDATE_MODE_FETCH_UPDATE = 1

    /**
     * Key looked up in the bean's custom message JSON. Only the value 1 marks a forced update, and
     * a missing key counts as normal.
     */
    private const val ZEUS_UPDATE_CUSTOM_KEY_UPDATE_TYPE = "update_type"
    private const val ZEUS_UPDATE_TYPE_NORMAL = 0
    private const val ZEUS_UPDATE_TYPE_FORCE = 1

    /**
     * Set by the first loadPlugin call and wrapped by later calls. loadPluginSuccess runs it and
     * clears it on the UI thread. Null means it has already been delivered, or loadPlugin has not
     * run yet.
     */
    private var successCallback: ISuccessSimpleCallback? = null
    /**
     * Used only to delay rechecks. Each delayed task hands its work back to workThread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Single thread, so state handling, the install and fetch steps and rechecks run in submission
     * order, and the flags and loadTimes are updated in that order.
     */
    internal val workThread = Executors.newSingleThreadExecutor()

    /**
     * installFailed and loadFailed make the first failure of each kind run the internal-plugin
     * fallback, and a repeat only reload or recheck. The matching success events clear them.
     */
    private var requestFailed = false
    private var downloadFailed = false
    private var installFailed = false
    private var loadFailed = false
    /**
     * Counts attempts that get past the install, loaded and version checks. It is never reset, so
     * MAX_RETRY_LOAD caps attempts for the whole process.
     */
    private var loadTimes = 0

    /**
     * Start of the whole bring-up. loadPluginSuccess logs the elapsed time from this point.
     */
    private var startTime = 0L

    /**
     * Holds the last remote bean accepted by parseZeusRemoteData and is attached to every event.
     * It stays at 0, "" and false until a valid bean arrives.
     */
    private var zeusRemoteDataGlobal: ZeusRemoteData = ZeusRemoteData()

    fun loadPlugin(context: Context, callback: ISuccessSimpleCallback) {
        // 保证只初始化一次
        if (hasInit) {
            // Until the first load succeeds, a later caller is chained behind the pending callback.
            val pending = successCallback
            // After success, loadPluginSuccess has cleared successCallback, so a late caller is
            // answered at once on its own thread. Otherwise callbacks fire in call order: a third
            // call runs the first two before itself.
            if (pending == null) callback.onSuccess() else successCallback = ISuccessSimpleCallback {
                pending.onSuccess()
                callback.onSuccess()
            }
            return
        }
        // Set before the setup below, so a call made again during or after setup only registers
        // its callback.
        hasInit = true

        // The object field, not the request-local startTime in requestPluginInfo.
        startTime = SystemClock.elapsedRealtime()
        successCallback = callback

        // Must be set before initGlobalParamToZeus, because the tag map reads pluginUpdateEnable.
        pluginUpdateEnable = if (ApiCoreContext.initConfig.pluginUpdateEnable) 1 else 0
        // Decided before initZeus and before any event handler reads it. initZeus turns off
        // internal auto-install only in fetch mode.
        updateMode = if (ApiCoreContext.initConfig.pluginLoadLocalFirst) {
            UPDATE_MODE_LOAD_PLUGIN
        } else updateMode
        // Records the init start time used for onInitResult's cost. It is also the first read of
        // the lazy userType.
        ZeusEvent.onInitStart()
        // GlobalParam and the state listener are configured before Zeus.init, and install and
        // fetch work starts only after it.
        initGlobalParamToZeus(context)
        listenPluginState(context)
        initZeus(context)
        // pluginLoadAfterPrivacy defers only step 2. Zeus.init above has already run with the
        // current consent state.
        if (ApiCoreContext.initConfig.pluginLoadAfterPrivacy) {
            ApiCoreContext.postAfterPrivacyAgreed {
                loadAndFetchPluginAfterInit(context)
            }
        } else {
            loadAndFetchPluginAfterInit(context)
        }
        // 隐私协议同意
        ApiCoreContext.postAfterPrivacyAgreed {
            // Registered whatever pluginLoadAfterPrivacy says, so Zeus is told of consent in
            // either configuration.
            onPrivacyAgreed()
        }
    }

    /**
     * Zeus.init gets the consent state at init time through isAgreedPrivacy. This forwards a later
     * agreement.
     */
    internal fun onPrivacyAgreed() {
        Zeus.onPrivacyAgreed()
    }

    /**
     * Fills the GlobalParam singleton. It must run before Zeus.init in loadPlugin.
     */
    private fun initGlobalParamToZeus(context: Context) {
        /**
         * @param pkg 插件包名
         * @param param 需要自定义的参数
         */
        GlobalParam.getInstance().setCustomTag(
            ZeusPluginContext.PLUGIN_PKG_NAME,
            mutableMapOf<String, String>().apply {
                // All values go in as strings; for example, update enabled and an upgrading user
                // give "1" and "1".
                this[ZEUS_CUSTOM_KEY_PLUGIN_UPDATE_ENABLE] = pluginUpdateEnable.toString()
                this[ZEUS_CUSTOM_KEY_LAST_PLUGIN_VERSION] =
                    ZeusCacheData.getZeusPluginLastVersion().toString()
                this[ZEUS_CUSTOM_KEY_USER_TYPE] = userType.toString()
                this[ZEUS_CUSTOM_KEY_MP_ID] = ApiCoreContext.initConfig.appId
                this[ZEUS_CUSTOM_ORIENTATION] = ApiCoreContext.initConfig.orientation.value
            }
        )
        /**
         * 调试开关
         */
        GlobalParam.getInstance().setDebug(ApiCoreContext.initConfig.debugMode)

        // Nullable tag and message are passed through toString, so a null reaches LogUtils as the
        // text "null".
        GlobalParam.getInstance().setLogger(object : IZeusLogger {
            override fun v(tag: String?, msg: String?) {
                LogUtils.v(tag.toString(), msg.toString())
            }

            override fun i(tag: String?, msg: String?) {
                LogUtils.i(tag.toString(), msg.toString())
            }

            override fun w(tag: String?, msg: String?) {
                LogUtils.w(tag.toString(), msg.toString())
            }

            override fun w(tag: String?, msg: String?, e: Throwable?) {
                LogUtils.w(tag.toString(), msg.toString(), e)
            }

            override fun e(tag: String?, msg: String?, e: Throwable?) {
                LogUtils.e(tag.toString(), msg.toString(), e)
            }
        })

        /**
         * Zeus 插件 apm，仅提供 did，其余上报为空实现
         */
        ApmUtils.register(object : AbsApm() {
            override fun init() {
            }

            override fun monitorEvent(
                eventName: String?,
                category: JSONObject?,
                metric: JSONObject?,
                extra: JSONObject?
            ) {
            }

            override fun reportError(message: String?, throwable: Throwable) {
            }

            // Only the device id is supplied to Zeus APM. The other overrides above are
            // intentionally empty.
            override fun getDid(): String? {
                return ZeusCacheData.getZeusDid()
            }
        })

        /**
         * 使用 SimpleDownloader 下载插件
         */
        GlobalParam.getInstance().setDownloaderProvider {
            // Adapts a Zeus download request to SimpleDownloader. A null context falls back to the
            // context given to loadPlugin, null strings become "", and null backup urls become an
            // empty list.
            IZeusDownloader { downloadContext, url, filename, range, filepath, times, md5, urls,
                              downloaderListener, downloaderInterceptor ->
                val downloaderListenerAdapter = object : DownloaderListener {
                    // Each adapter callback forwards to Zeus's listener only when Zeus supplied
                    // one.
                    override fun onStart(downloaderInfo: DownloaderInfo) {
                        downloaderListener?.onStart()
                    }

                    override fun onProgress(downloaderInfo: DownloaderInfo) {
                        downloaderListener?.onProgress(
                            downloaderInfo.curBytes,
                            downloaderInfo.totalBytes
                        )
                    }

                    override fun onSuccess(downloaderInfo: DownloaderInfo) {
                        downloaderListener?.onSuccess(
                            downloaderInfo.savePath,
                            downloaderInfo.fileName,
                            downloaderInfo.downloadTime,
                        )
                    }

                    override fun onFail(
                        downloaderInfo: DownloaderInfo,
                        e: DownloaderException
                    ) {
                        // Zeus receives the exception together with its code and exceptionMessage.
                        downloaderListener?.onFailed(
                            e,
                            e.code,
                            e.exceptionMessage
                        )
                    }

                }
                // Without a Zeus interceptor the download is never intercepted (false).
                val downloaderInterceptorAdapter = object : DownloaderInterceptor {
                    override fun intercept(): Boolean {
                        return downloaderInterceptor?.intercept() ?: false
                    }

                }
                // A throw while building the config or starting the download is only logged. This
                // catch makes no listener callback.
                try {
                    SimpleDownloader.startDownload(
                        DownloaderInitConfig.Builder(
                            downloadContext ?: context,
                            url ?: "",
                            filepath ?: "",
                            filename ?: "",
                        )
                            .withRetryCount(times)
                            .withBackUrls(urls ?: emptyList())
                            .withDownloaderListener(downloaderListenerAdapter)
                            .withDownloaderInterceptor(downloaderInterceptorAdapter)
                            .build()
                    )
                } catch (e: Throwable) {
                    LogUtils.w(TAG, "start download error!", e)
                }
            }
        }
    }

    /**
     * Registers the single listener whose events drive the fetch-mode and load-mode handlers.
     */
    private fun listenPluginState(context: Context) {
        Zeus.registerPluginStateListener(object : ZeusPluginStateListener() {

            /**
             * 调用线程，请注意并发问题
             *
             * @param pkg        插件包名
             * @param event      事件
             * @param extraInfo 事件的补充信息
             */
            override fun onStateChangeOnCurThread(
                pkg: String?,
                event: Int,
                vararg extraInfo: Any?
            ) {
                // Events for other packages are ignored.
                if (pkg == null || pkg != ZeusPluginContext.PLUGIN_PKG_NAME) {
                    return
                }
                // Moves the event off the calling thread onto workThread. updateMode is read when
                // the task runs, and only the first extraInfo element is passed on as info.
                workThread.submit {
                    if (updateMode == UPDATE_MODE_FETCH_UPDATE) {
                        handlePluginStatusWithFetchMode(event, extraInfo.firstOrNull())
                    } else {
                        handlePluginStatusWithLoadMode(event, extraInfo.firstOrNull())
                    }
                }
            }
        })
    }

    /**
     * 推模式回调
     */
    internal fun handlePluginStatusWithFetchMode(plgState: Int, info: Any?) {
        // The state label in this log comes from getPluginStateStr.
        LogUtils.i(
            TAG,
            "handlePluginStatusWithLoadMode, info: ${
                getPluginStateStr(
                    plgState,
                    Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME),
                    info
                )
            }"
        )
        // Failures before install (request, bad request result, download) run the fallback.
        // Install and load failures alternate between fallback and plain retry. Install success
        // loads, and load success confirms through a recheck.
        when (plgState) {
            // 请求失败
            12 -> {
                // Non-string info becomes "" and therefore counts as a real request failure.
                val failMsg = (info as? String) ?: ""
                if (failMsg.contains("Short interval")) {
                    // 这个是由于并发请求校验失败, 不当作请求失败处理
                    return
                }
                requestFailed = true
                tryLoadPluginFallbackAndCheck()
            }
            // 请求成功
            0 -> {
                // State 0 counts as success only with a PluginDownloadBean whose mErrorCode is 0.
                // Anything else takes the same fallback as state 12.
                if (info is PluginDownloadBean && info.mErrorCode == 0) {
                    requestFailed = false
                } else {
                    requestFailed = true
                    tryLoadPluginFallbackAndCheck()
                }
            }

            // 开始下载
            1 -> {
                ZeusEvent.onDownloadStart()
            }
            // 下载失败
            4 -> {
                // Reported with code -1 and the info text, then the internal plugin is installed
                // or loaded as a fallback.
                ZeusEvent.onDownloadResult(false, -1, info.toString())
                downloadFailed = true
                tryLoadPluginFallbackAndCheck()
            }
            // 下载成功
            3 -> {
                ZeusEvent.onDownloadResult(true)
                downloadFailed = false
            }

            // 开始安装
            5 -> {
                ZeusEvent.onInstallStart()
            }
            // 安装失败
            7 -> {
                ZeusEvent.onInstallResult(false, -1, info.toString())
                // 安装失败，兜底
                if (!installFailed) {
                    installFailed = true
                    tryLoadPluginFallbackAndCheck()
                } else {
                    tryLoadPlugin()
                    checkUpdateResultAndReload(
                        delayCheckMillis = CHECK_RESULT_DELAY_MILLIS,
                        tryLoadOnInstallFailed = false
                    )
                }
            }
            // 安装成功
            6 -> {
                ZeusEvent.onInstallResult(true)
                installFailed = false
                // A fresh install is loaded right away. Version and retry limits are still checked
                // in tryLoadPlugin.
                tryLoadPlugin()
            }
            // 开始加载
            8 -> {
                ZeusEvent.onLoadStart()
            }
            // 加载失败
            10 -> {
                ZeusEvent.onLoadResult(false, -1, info.toString())
                // 加载失败，兜底
                if (!loadFailed) {
                    loadFailed = true
                    tryLoadPluginFallbackAndCheck()
                } else {
                    checkUpdateResultAndReload(
                        delayCheckMillis = CHECK_RESULT_DELAY_MILLIS,
                        tryLoadOnInstallFailed = false
                    )
                }
            }
            // 加载成功
            9 -> {
                ZeusEvent.onLoadResult(true)
                // Success is confirmed through a zero-delay recheck that still passes through the
                // main thread and workThread before loadPluginSuccess runs.
                loadFailed = false
                // 加载插件成功，调用初始化成功回调
                checkUpdateResultAndReload(delayCheckMillis = 0)
            }
        }
    }

    /**
     * 拉模式回调
     */
    internal fun handlePluginStatusWithLoadMode(plgState: Int, info: Any?) {
        // Here failures are only reported, with no fallback. Only install success (load) and load
        // success (deliver) trigger further work.
        LogUtils.i(
            TAG,
            "handlePluginStatusWithLoadMode, info: ${
                getPluginStateStr(
                    plgState,
                    Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME),
                    info
                )
            }"
        )
        when (plgState) {
            // 开始下载
            1 -> {
                ZeusEvent.onDownloadStart()
            }
            // 下载失败
            4 -> {
                ZeusEvent.onDownloadResult(false, -1, info.toString())
            }
            // 下载成功
            3 -> {
                ZeusEvent.onDownloadResult(true)
            }

            // 开始安装
            5 -> {
                ZeusEvent.onInstallStart()
            }
            // 安装失败
            7 -> {
                ZeusEvent.onInstallResult(false, -1, info.toString())
            }
            // 安装成功
            6 -> {
                ZeusEvent.onInstallResult(true)
                // A newly installed plugin is loaded at once, without a recheck.
                tryLoadPlugin()
            }

            // 开始加载
            8 -> {
                ZeusEvent.onLoadStart()
            }
            // 加载失败
            10 -> {
                ZeusEvent.onLoadResult(false, -1, info.toString())
            }
            // 加载成功
            9 -> {
                ZeusEvent.onLoadResult(true)
                // Calls loadPluginSuccess directly, with no recheck step.
                loadPluginSuccess()
            }
        }
    }

    // Step1
    private fun initZeus(context: Context) {
        /**
         * 拉取更新模式下不自动安装内置插件
         */
        if (updateMode == UPDATE_MODE_FETCH_UPDATE) {
            // In fetch mode the internal plugin is not auto-installed, so requestPluginInfo can
            // choose between a forced minimum version and the internal install.
            GlobalParam.getInstance()
                .setAutoInstallInternal(ZeusPluginContext.PLUGIN_PKG_NAME, false)
        }
        /**
         * 设置插件签名校验公钥
         * @param plugin 插件包名
         * @param signature 签名公钥
         */
        GlobalParam.getInstance().setSignature(
            ZeusPluginContext.PLUGIN_PKG_NAME,
            ZeusPluginContext.PLUGIN_SIGNATURE
        )
        // Requires the application context to be an Application instance; otherwise the cast
        // throws ClassCastException.
        Zeus.init(context.applicationContext as Application, ApiCoreContext.isAgreedPrivacy())
    }

    // Step2
    internal fun loadAndFetchPluginAfterInit(context: Context) {
        // Both branches run on workThread. In fetch mode loading waits for the request result,
        // while load mode tries to load immediately.
        if (updateMode == UPDATE_MODE_FETCH_UPDATE) {
            // Installs from the push directory first, then requests plugin info, after consent if
            // pluginUpdateAfterPrivacy is set.
            workThread.submit {
                // Step2.1 从push目录安装
                Zeus.installFromPushDir()
                if (ApiCoreContext.initConfig.pluginUpdateAfterPrivacy) {
                    // Step2.2 拉取最新插件信息
                    ApiCoreContext.postAfterPrivacyAgreed {
                        requestPluginInfo()
                    }
                } else {
                    // Step2.2 拉取最新插件信息
                    requestPluginInfo()
                }
            }
        } else {
            // tryLoadPlugin below runs even while fetchPlugin is still waiting for consent, so a
            // plugin already installed can load straight away.
            workThread.submit {
                // Step2.1 从download目录安装
                Zeus.installFromDownloadDir()
                // Step2.2 拉取最新插件
                if (ApiCoreContext.initConfig.pluginUpdateAfterPrivacy) {
                    // Step2.2 拉取最新插件信息
                    ApiCoreContext.postAfterPrivacyAgreed {
                        Zeus.fetchPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
                    }
                } else {
                    // Step2.2 拉取最新插件信息
                    Zeus.fetchPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
                }
                // Step2.3 尝试加载插件
                tryLoadPlugin()
            }
        }
    }

    /**
     * Step3.1 请求插件更新信息
     */
    internal fun requestPluginInfo() {
        // Runs the request on workThread. The callback below also hands its work back to
        // workThread.
        workThread.submit {
            // Local timestamp used only for the request cost log. It shadows the object field.
            val startTime = SystemClock.elapsedRealtime()
            Zeus.requestPluginInfo(
                listOf(ZeusPluginContext.PLUGIN_PKG_NAME),
                object : ZeusRequestCallback(fetchTimeoutMillis) {
                    /**
                     * @param isTimeOut  true - 超时回调,  false - 正常回调
                     * @param remoteData 更新插件信息 {@link PluginDownloadBean}
                     */
                    override fun onCallback(
                        isTimeOut: Boolean,
                        remoteData: MutableList<out PluginDownloadBean>?
                    ) {
                        // Handles both the timeout and the normal response. Null or empty data
                        // leads to the default result from parseZeusRemoteData.
                        workThread.submit {
                            val costTime = SystemClock.elapsedRealtime() - startTime
                            LogUtils.i(
                                TAG,
                                "requestPluginInfo, isTimeOut: $isTimeOut, cost: $costTime ms, " +
                                        "remoteData: ${remoteData?.joinToString()}}"
                            )
                            // As an example, if isNeedUpdate() and forceUpdate hold for version
                            // 120, installs below 120 are not allowed, 120 is fetched, and
                            // tryLoadPlugin(120) skips an installed 110. Loading then waits for
                            // the install-success event of 120.
                            val updateInfo = parseZeusRemoteData(remoteData)
                            // Note: 强制更新, 插件安装最低版本需要根据服务器判断
                            if (updateInfo.isNeedUpdate() && updateInfo.forceUpdate) {
                                Zeus.setAllowInstallVersion(
                                    ZeusPluginContext.PLUGIN_PKG_NAME,
                                    updateInfo.pluginVersion
                                )
                            } else {
                                // Step 3.1.1 安装本地最新内置插件
                                Zeus.installInternalPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
                            }
                            if (updateInfo.isNeedUpdate()) {
                                // Step 3.2 拉取最新插件
                                Zeus.fetchPlugin(ZeusPluginContext.PLUGIN_PKG_NAME, true)
                            }
                            if (updateInfo.isNeedUpdate() && updateInfo.forceUpdate) {
                                // Note: 强制更新, 加载时要求不低于服务器下发的版本
                                tryLoadPlugin(updateInfo.pluginVersion)
                            } else {
                                // Step 3.1.3 尝试加载插件
                                tryLoadPlugin()
                            }
                        }
                    }

                },
            )
        }
    }

    // Step4    Step5.1
    // Note: minVersion为了保证阻塞安装时加载到新版本，大于0才会校验版本号
    internal fun tryLoadPlugin(minVersion: Int = -1) {
        // Returns without counting an attempt, so a missing install never uses up retries.
        if (!Zeus.isPluginInstalled(ZeusPluginContext.PLUGIN_PKG_NAME)) {
            return
        }
        val plugin = Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
        // Already loaded: nothing to do, and nothing is counted.
        if (plugin != null && plugin.isLoaded) {
            return
        }
        val currentVersion = Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)?.version ?: 0
        LogUtils.i(TAG, "tryLoadPlugin, currentVersion: $currentVersion, minVersion: $minVersion")
        // minVersion -1 skips the floor check. With minVersion 120 and current version 110, the
        // method returns without counting. A version of 0 or below (absent) also returns.
        if (currentVersion <= 0 || (minVersion > 0 && currentVersion < minVersion)) {
            return
        }
        // 4.1 加载次数+1
        loadTimes++
        // Note: 防止持续加载, 接近 MAX_RETRY_LOAD 时重装内置插件, 超过后不再加载
        if (loadTimes == MAX_RETRY_LOAD - 2) {
            // Reinstalls the internal plugin once, on the 6th attempt. The fallback also schedules
            // a recheck, which may call this method again.
            tryLoadPluginFallbackAndCheck(true)
        }
        // 4.2 加载插件
        if (loadTimes <= MAX_RETRY_LOAD) {
            // Attempts 1 to 8 call Zeus.loadPlugin. From the 9th on, the counter still grows but
            // nothing loads. costTime covers only the time spent inside that call.
            val startTime = SystemClock.elapsedRealtime()
            Zeus.loadPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
            val costTime = SystemClock.elapsedRealtime() - startTime
            LogUtils.i(TAG, "tryLoadPlugin, cost: $costTime ms")
        }
    }

    // Step2.3
    private fun tryLoadPluginFallbackAndCheck(reinstallPlugin: Boolean = false) {
        // Reinstalls when the plugin is missing or reinstall is asked for; otherwise it only tries
        // to load.
        if (!Zeus.isPluginInstalled(ZeusPluginContext.PLUGIN_PKG_NAME)
            || reinstallPlugin
        ) {
            // Note: 安装内置包时, 允许安装内部版本
            Zeus.setAllowInstallVersion(ZeusPluginContext.PLUGIN_PKG_NAME, -1)
            // setAllowInstallVersion(-1) comes first, which also lifts any floor a forced update
            // set in requestPluginInfo.
            Zeus.installInternalPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
        } else {
            tryLoadPlugin()
        }
        // Schedules a recheck in every case, with the default 2000 ms delay and a reload if the
        // plugin is still not loaded.
        checkUpdateResultAndReload()
    }

    /**
     * Step5     Step5.2
     */
    private fun checkUpdateResultAndReload(
        delayCheckMillis: Long = CHECK_RESULT_DELAY_MILLIS,
        tryLoadOnInstallFailed: Boolean = true
    ) {
        // Note: 这里延时一下，确保所有的安装与加载动作执行完毕
        mainHandler.postDelayed({
            // 线程切换, 用 hasLoadSuccess 保证只回调一次
            workThread.submit {
                // A recheck schedules no further rechecks itself. A repeat comes only through
                // tryLoadPlugin's 6th-attempt fallback, so the chain ends once loadTimes passes
                // that point.
                val plugin = Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
                // A loaded plugin is delivered. Otherwise the load is retried only when
                // tryLoadOnInstallFailed is true.
                if (plugin != null && plugin.isLoaded) {
                    loadPluginSuccess()
                } else if (tryLoadOnInstallFailed) {
                    // Note: 未加载成功时再尝试加载一次
                    tryLoadPlugin()
                }
            }
        }, delayCheckMillis)
    }

    // Step3.1.2
    internal fun parseZeusRemoteData(remoteData: List<PluginDownloadBean?>?): ZeusUpdatePluginInfo {
        // Null compares as not false, so null and empty lists both return defaultInstance.
        if (remoteData?.isEmpty() != false) {
            return ZeusUpdatePluginInfo.defaultInstance
        }
        // Only the first bean is considered, and a null one gives the default.
        val bean = remoteData[0] ?: return ZeusUpdatePluginInfo.defaultInstance
        // A bean is accepted only with error code 0, the expected package and a positive version.
        // Any other bean leaves zeusRemoteDataGlobal unchanged.
        if (bean.mErrorCode == 0 && bean.mPackageName == ZeusPluginContext.PLUGIN_PKG_NAME &&
            bean.mVersionCode > 0
        ) {
            var forceUpdate = false
            val customMsg = bean.mCustomMsg ?: ""
            if (customMsg.isNotBlank()) {
                // {"update_type":1} sets force. A value of 0, a missing key, or text that fails to
                // parse as JSON (the exception is caught by runCatching) all leave it false.
                runCatching {
                    val json = JSONObject(customMsg.trim())
                    if (ZEUS_UPDATE_TYPE_FORCE == json.optInt(ZEUS_UPDATE_CUSTOM_KEY_UPDATE_TYPE, ZEUS_UPDATE_TYPE_NORMAL)) {
                        forceUpdate = true
                    }
                }
            }
            // From here on, every reported event carries this version, custom text and force flag.
            zeusRemoteDataGlobal = ZeusRemoteData(
                newPluginVersion = bean.mVersionCode,
                customInfo = customMsg,
                forceUpdate = forceUpdate
            )
            return ZeusUpdatePluginInfo(bean.mVersionCode, forceUpdate)
        }
        // 默认最新内置版本无需更新
        return ZeusUpdatePluginInfo.defaultInstance
    }

    private fun loadPluginSuccess() {
        // Returns early unless the plugin is actually loaded, so a caller cannot mark success too
        // soon.
        val plugin = Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)
        if (plugin == null || !plugin.isLoaded) {
            return
        }
        // Only the first caller that finds the plugin loaded reports success, caches versions and
        // schedules the callback.
        if (hasLoadSuccess.compareAndSet(false, true)) {
            val costTime = SystemClock.elapsedRealtime() - startTime
            LogUtils.i(TAG, "loadPluginSuccess, cost: $costTime ms")
            ZeusEvent.onInitResult(true)
            // 更新宿主版本号
            ZeusCacheData.cacheZeusHostLastVersion(ApiCoreContext.minigameSDKVersion.second)
            // 更新插件版本号
            ZeusCacheData.cacheZeusPluginLastVersion(
                Zeus.getPlugin(ZeusPluginContext.PLUGIN_PKG_NAME)?.version ?: 0
            )
            // 切换到主线程, 加载插件服务并执行回调
            MainThreadUtils.postOnUiThread {
                // Plugin services are loaded before the callback runs, and only while a callback
                // is still pending.
                successCallback?.let {
                    loadPluginServices()
                    it.onSuccess()
                }
                // Cleared so loadPlugin answers later callers at once.
                successCallback = null
            }
        }
    }

    private fun loadPluginServices() {
        // Finds the class through ZeusPluginContext.loadClass and invokes its no-argument
        // loadPluginServices with a null receiver, which needs a static method. A null class skips
        // the call, and any exception is swallowed.
        runCatching {
            ZeusPluginContext.loadClass("com.bytedance.minigame.transfer.sdk.impl.PluginServiceLoader")
                ?.getDeclaredMethod("loadPluginServices")
                ?.invoke(null)
        }
    }


    /**
     * 获取插件状态
     */
    private fun getPluginStateStr(plgState: Int, plugin: Plugin?, info: Any?): String {
        // Used only for logging. It also labels states 2 and 11, which neither handler acts on,
        // and marks unknown states with "[U]". The extra info is always appended.
        return when (plgState) {
            0 -> {
                "请求成功: ${plugin?.mPkgName}"
            }

            1 -> {
                "开始下载: ${plugin?.mPkgName}"
            }

            2 -> {
                "下载中: ${plugin?.mPkgName}"
            }

            3 -> {
                "下载成功: ${plugin?.mPkgName}"
            }

            4 -> {
                "下载失败: ${plugin?.mPkgName}"
            }

            5 -> {
                "开始安装: ${plugin?.mPkgName}"
            }

            6 -> {
                "安装成功: ${plugin?.mPkgName}:${plugin?.version}"
            }

            7 -> {
                "安装失败: ${plugin?.mPkgName}"
            }

            8 -> {
                "开始加载: ${plugin?.mPkgName}:${plugin?.version}"
            }

            9 -> {
                "加载成功: ${plugin?.mPkgName}:${plugin?.version}"
            }

            10 -> {
                "加载失败: ${plugin?.mPkgName}:${plugin?.version}"
            }

            11 -> {
                "开始请求: ${plugin?.mPkgName}"
            }

            12 -> {
                "请求失败: ${plugin?.mPkgName}"
            }

            else -> {
                "[U] ${plugin?.mPkgName}: ${plugin?.version}"
            }
        } + "(extraInfo: $info)"
    }

    /**
     * Each phase start records a timestamp, and the matching result reports the time since it.
     * Timers are never reset, so a repeated result uses the latest start.
     */
    private object ZeusEvent {
        private var initStartTime: Long = 0L
        private var downloadStartTime: Long = 0L
        private var installStartTime: Long = 0L
        private var loadStartTime: Long = 0L

        fun onInitStart() {
            initStartTime = SystemClock.elapsedRealtime()
            reportEvent(EVENT_MINIGAME_ZEUS_INIT_START)
        }

        fun onInitResult(isSuccess: Boolean, resultCode: Int = 0, resultMsg: String = "success") {
            val params = JSONObject().apply {
                // Start at 1000 ms and result at 3500 ms gives a cost of 2500. If no start was
                // recorded, the cost is 0.
                put(KEY_COST, if (initStartTime > 0) SystemClock.elapsedRealtime() - initStartTime else 0L)
                addResultInfo(isSuccess, resultCode, resultMsg)
            }
            reportEvent(EVENT_MINIGAME_ZEUS_INIT_RESULT, params)
        }

        fun onDownloadStart() {
            downloadStartTime = SystemClock.elapsedRealtime()
            reportEvent(EVENT_MINIGAME_ZEUS_DOWNLOAD_START)
        }

        fun onDownloadResult(isSuccess: Boolean, resultCode: Int = 0, resultMsg: String = "success"
        ) {
            val params = JSONObject().apply {
                put(KEY_COST, if (downloadStartTime > 0) SystemClock.elapsedRealtime() - downloadStartTime else 0L)
                addResultInfo(isSuccess, resultCode, resultMsg)
            }
            reportEvent(EVENT_MINIGAME_ZEUS_DOWNLOAD_RESULT, params)
        }

        fun onInstallStart() {
            installStartTime = SystemClock.elapsedRealtime()
            reportEvent(EVENT_MINIGAME_ZEUS_INSTALL_START)
        }

        fun onInstallResult(isSuccess: Boolean, resultCode: Int = 0, resultMsg: String = "success"
        ) {
            val params = JSONObject().apply {
                put(KEY_COST, if (installStartTime > 0) SystemClock.elapsedRealtime() - installStartTime else 0L)
                addResultInfo(isSuccess, resultCode, resultMsg)
            }
            reportEvent(EVENT_MINIGAME_ZEUS_INSTALL_RESULT, params)
        }

        fun onLoadStart() {
            loadStartTime = SystemClock.elapsedRealtime()
            reportEvent(EVENT_MINIGAME_ZEUS_LOAD_START)
        }

        fun onLoadResult(isSuccess: Boolean, resultCode: Int = 0, resultMsg: String = "success") {
            val params = JSONObject().apply {
                put(KEY_COST, if (loadStartTime > 0) SystemClock.elapsedRealtime() - loadStartTime else 0L)
                addResultInfo(isSuccess, resultCode, resultMsg)
            }
            reportEvent(EVENT_MINIGAME_ZEUS_LOAD_RESULT, params)
        }

        /**
         * result and result_type carry the same value. Success calls use code 0 and "success",
         * while the handlers report failures with code -1 and the info text.
         */
        fun JSONObject.addResultInfo(
            isSuccess: Boolean,
            resultCode: Int,
            resultMsg: String
        ): JSONObject {
            val result = if (isSuccess) VALUE_RESULT_SUCCESS else VALUE_RESULT_FAIL
            put(KEY_RESULT, result)
            put(KEY_RESULT_TYPE, result)
            put(KEY_ERROR_CODE, resultCode)
            put(KEY_ERROR_MSG, resultMsg)
            return this
        }

        /**
         * Adds the shared context to the given params, changing that object, then sends it through
         * ApiAppLog.
         */
        private fun reportEvent(
            eventName: String,
            params: JSONObject = JSONObject()
        ) {
            // Values are read when the event is sent, so they reflect updateMode and remote data
            // at that moment.
            params.put(KEY_PLUGIN_UPDATE_ENABLE, pluginUpdateEnable)
            params.put(KEY_UPDATE_MODE, updateMode)
            params.put(KEY_USER_TYPE, userType)
            params.put(KEY_NEW_PLUGIN_VERSION, zeusRemoteDataGlobal.newPluginVersion)
            params.put(KEY_CUSTOM_INFO, zeusRemoteDataGlobal.customInfo)
            params.put(KEY_FORCE_UPDATE, zeusRemoteDataGlobal.forceUpdate)
            ApiAppLog.onEvent(eventName, params)
        }


        private const val EVENT_MINIGAME_ZEUS_INIT_START = "minigame_zeus_init_start"
        private const val EVENT_MINIGAME_ZEUS_INIT_RESULT = "minigame_zeus_init_result"
        private const val EVENT_MINIGAME_ZEUS_DOWNLOAD_START = "minigame_zeus_download_start"
        private const val EVENT_MINIGAME_ZEUS_DOWNLOAD_RESULT = "minigame_zeus_download_result"
        private const val EVENT_MINIGAME_ZEUS_INSTALL_START = "minigame_zeus_install_start"
        private const val EVENT_MINIGAME_ZEUS_INSTALL_RESULT = "minigame_zeus_install_result"
        private const val EVENT_MINIGAME_ZEUS_LOAD_START = "minigame_zeus_load_start"
        private const val EVENT_MINIGAME_ZEUS_LOAD_RESULT = "minigame_zeus_load_result"
        private const val KEY_COST = "cost"
        private const val KEY_RESULT = "result"
        private const val KEY_RESULT_TYPE = "result_type"
        private const val KEY_ERROR_CODE = "error_code"
        private const val KEY_ERROR_MSG = "error_msg"
        private const val KEY_PLUGIN_UPDATE_ENABLE = "plugin_update_enable"
        private const val KEY_UPDATE_MODE = "update_mode"
        private const val KEY_USER_TYPE = "user_type"
        private const val KEY_NEW_PLUGIN_VERSION = "new_plugin_version"
        private const val KEY_CUSTOM_INFO = "custom_info"
        private const val KEY_FORCE_UPDATE = "force_update"


        private const val VALUE_RESULT_SUCCESS = "success"
        private const val VALUE_RESULT_FAIL = "fail"
    }

    /**
     * Defaults stand for "no accepted remote info" in events until parseZeusRemoteData replaces
     * them.
     */
    data class ZeusRemoteData(
        val newPluginVersion: Int = 0,
        val customInfo: String = "",
        val forceUpdate: Boolean = false // ZEUS_UPDATE_CUSTOM_KEY_UPDATE_TYPE
    )
}
