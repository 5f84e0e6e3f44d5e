/*
 * Declares a family of proxy activity classes that all extend GenerateProxyActivity through
 * SuperActivity, which ties each one to the plugin package named in ZeusPluginContext. None of the
 * nested classes has a body of its own. Only their names tell them apart, so each is a separate
 * Activity class with the same inherited behaviour. A change to the plugin package constant
 * reaches every class here at once.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import com.volcengine.zeus.activity.GenerateProxyActivity

/**
 * 占位用 App Activity类
 */
class StubActivity {

    /**
     * Shared base class. It is open so the nested classes can extend it. Its only override returns
     * the plugin package name, which every subclass inherits unchanged.
     */
    open class SuperActivity : GenerateProxyActivity() {
        /**
         * The expression body returns a compile-time constant, so the value is the same for every
         * instance and every call.
         */
        override fun getPluginPkgName() = ZeusPluginContext.PLUGIN_PKG_NAME
    }

    /**
     * From here on, every class is an empty subclass. The blank lines between groups only group
     * them visually and change no behaviour.
     */
    class ActivityTSdkLoginActivity : SuperActivity()
    class ActivitySdkWebContainerActivity : SuperActivity()
    class ActivitySdkWebContainerActivityLand : SuperActivity()
    class ActivitySdkWebContainerActivityPortrait : SuperActivity()
    class ActivityTSdkWebContainerActivityNoAnim : SuperActivity()
    class ActivityTSdkWebContainerActivityNoAnimLand : SuperActivity()
    class ActivityTSdkWebContainerActivityNoAnimPortrait : SuperActivity()
    class ActivityTSdkWebContainerActivityTransparent : SuperActivity()
    class ActivityTSdkDouYinEntryActivity : SuperActivity()
    class ActivitySdkFaceLiveGuideActivity : SuperActivity()

    class ActivityDouYinWebAuthorizeActivity : SuperActivity()
    class ActivityDouYinSDKEntryActivity : SuperActivity()
    class ActivityMigrateDetectorActivity : SuperActivity()

    class ActivityAActivity : SuperActivity()

    class ActivityCertFaceDetectFullActivity : SuperActivity()
    class ActivityTCertFaceDetectDialogActivity : SuperActivity()
    class ActivityTCertFaceDetectPercentActivity : SuperActivity()
    class ActivityCertVideoUploadActivity : SuperActivity()
    class ActivityCertSDKWebActivity : SuperActivity()
    class ActivityCertSDKWebActivityV2 : SuperActivity()
    class ActivityCertAnnieXCertActivity : SuperActivity()
    class ActivityCertOCRTakePhotoActivity : SuperActivity()
    class ActivityCertOCRManualActivity : SuperActivity()
    class ActivityTCertMessageDialog : SuperActivity()
    class ActivityTCertPermissionActivity : SuperActivity()
    class ActivityToygerLandActivity : SuperActivity()
    class ActivityToygerPortActivity : SuperActivity()
    class ActivityTPortFaceLoadingActivity : SuperActivity()
    class ActivityTLandFaceLoadingActivity : SuperActivity()

    class ActivityTCJPayH5Activity : SuperActivity()
    class ActivityTCJPayChooseMediaCallBackActivity : SuperActivity()
    class ActivityTCJPayPermissionHandlerActivity : SuperActivity()
    class ActivityTAlipayResultActivity : SuperActivity()

    class ActivityAlipayH5PayActivity : SuperActivity()
    class ActivityAlipayH5AuthActivity : SuperActivity()
    class ActivityTAlipayPayResultActivity : SuperActivity()
    class ActivityAlipayH5OpenAuthActivity : SuperActivity()
    class ActivityTAlipayAPayEntranceActivity : SuperActivity()

    class ActivityDyPayInstallGuideActivity : SuperActivity()
    class ActivityTDyPayEntranceActivity : SuperActivity()

    /**
     * The names in this last group end in the numbers 1 to 3 or 1 to 2. Each numbered class is
     * still a distinct, empty subclass of SuperActivity.
     */
    class ActivitySdkStandard : SuperActivity()
    class ActivityTSdkStandard : SuperActivity()
    class ActivitySdkSingleTop1 : SuperActivity()
    class ActivitySdkSingleTop2 : SuperActivity()
    class ActivitySdkSingleTop3 : SuperActivity()
    class ActivityTSdkSingleTop1 : SuperActivity()
    class ActivityTSdkSingleTop2 : SuperActivity()
    class ActivityTSdkSingleTop3 : SuperActivity()
    class ActivitySdkSingleTask1 : SuperActivity()
    class ActivitySdkSingleTask2 : SuperActivity()
    class ActivityTSdkSingleTask1 : SuperActivity()
    class ActivityTSdkSingleTask2 : SuperActivity()
    class ActivitySdkSingleInstance1 : SuperActivity()
    class ActivitySdkSingleInstance2 : SuperActivity()
    class ActivityTSdkSingleInstance1 : SuperActivity()
    class ActivityTSdkSingleInstance2 : SuperActivity()
}
