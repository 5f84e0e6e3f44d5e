/*
 * Connects a shared channel interface to the minigame SDK's account and payment services. Each SDK
 * outcome becomes a code on one static global listener, with 1 for success and 0 for failure, plus
 * a message. applicationOnCreate configures the SDK from manifest meta-data, and init starts it.
 * Only the first successful start installs the login and logout listeners, so login and logout
 * results reach the game only after that. pay turns a JSON payload into one of two order types
 * before handing it to the payment service, and many lifecycle and role hooks have empty bodies.
 */
package com.ralvenor.channel.zijiesmallgameapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.minigame.transfer.sdk.api.MinigameSDK;
import com.bytedance.minigame.transfer.sdk.api.business.api.account.IAccountService;
import com.bytedance.minigame.transfer.sdk.api.business.api.account.ILoginListener;
import com.bytedance.minigame.transfer.sdk.api.business.api.account.ILogoutListener;
import com.bytedance.minigame.transfer.sdk.api.business.api.account.IMinigameUserInfo;
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IPaymentService;
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.IRefundCallback;
import com.bytedance.minigame.transfer.sdk.api.business.api.payment.OrderInfo;
import com.bytedance.minigame.transfer.sdk.api.init.callback.IStartCallback;
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig;
import com.ralvenor.channel.zijiesmallgameapp.module.ExitDialog;
import com.ralvenor.channel.zijiesmallgameapp.utils.MetadataUtils;
import com.ralvenor.common.api.ChannelApi;
import com.ralvenor.common.base.http.api.TZHttpManager;
import com.ralvenor.common.callback.TZGameGlobalListener;
import com.ralvenor.common.utils.AppUtils;
import com.ralvenor.common.utils.LogUtils;
import com.ralvenor.common.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdk implements ChannelApi {

    /**
     * Delay in milliseconds, as postDelayed expects, before login is raised again after a 101000
     * login failure; 500 means half a second.
     */
    private static final long RELOGIN_DELAY = 500;
    /**
     * Static, so every instance shares whichever listener was last passed to init. The callbacks
     * read this field when they fire rather than capturing it, so a later init redirects results
     * that are already pending.
     */
    private static TZGameGlobalListener tzGameGlobalListener;
    /**
     * 是否初始化成功
     */
    private boolean hasInit = false;
    /**
     * Set only from the first non-null activity seen by init, login or onCreate; later calls never
     * replace it.
     */
    private Activity mActivity;

    public GameSdk() {
    }

    /**
     * Looks the service up on every call. A null result is logged and returned, so each caller
     * must null-check, and the shown callers then skip the action without telling the listener.
     */
    private IAccountService getAccountService() {
        IAccountService service = MinigameSDK.getBusinessService(IAccountService.class);
        if (service == null) {
            LogUtils.e("Failed to get IAccountService");
        }
        return service;
    }

    /**
     * Same lookup pattern as getAccountService: a null result is logged and returned for the
     * caller to check.
     */
    private IPaymentService getPaymentService() {
        IPaymentService service = MinigameSDK.getBusinessService(IPaymentService.class);
        if (service == null) {
            LogUtils.e("Failed to get IPaymentService");
        }
        return service;
    }

    @Override
    public void init(final Activity activity, HashMap<String, Object> hashMap,
                     TZGameGlobalListener tzGameGlobalListener) {
        // Stored before start so the start callbacks below report to this listener.
        GameSdk.tzGameGlobalListener = tzGameGlobalListener;
        if (mActivity == null) {
            this.mActivity = activity;
        }
        // Every start outcome is reported to the listener. Success is reported even on repeat
        // starts, before the hasInit check, so only the listener wiring is limited to once.
        MinigameSDK.start(activity, new IStartCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                String msg = "初始化失败. code: " + errCode + ", msg: " + errMsg;
                LogUtils.e(msg);
                if (GameSdk.tzGameGlobalListener != null) {
                    GameSdk.tzGameGlobalListener.onInitResult(0, msg);
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.d("初始化成功");
                if (GameSdk.tzGameGlobalListener != null) {
                    GameSdk.tzGameGlobalListener.onInitResult(1, "初始化成功");
                }
                if (hasInit) {
                    return;
                }
                hasInit = true;
                // The activity from this first successful init is captured by the login listener
                // and reused for every automatic re-login.
                GameSdk.this.setListener(activity);
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        if (this.mActivity == null) {
            mActivity = activity;
        }
        IAccountService accountService = getAccountService();
        if (accountService != null) {
            // No result returns from this call. It arrives later through the login listener set in
            // setListener, so if no init has succeeded yet, the game hears nothing.
            accountService.login(activity);
        }
    }

    private void setListener(final Activity activity) {
        IAccountService accountService = getAccountService();
        if (accountService != null) {
            // Registered once per GameSdk instance, through the hasInit guard, so results are not
            // delivered twice.
            accountService.setLoginListener(new ILoginListener() {
                @Override
                public void onSuccess(IMinigameUserInfo minigameUserInfo) {
                    try {
                        LogUtils.d("登录成功: " + minigameUserInfo.toString());
                        JSONObject loginInfo = new JSONObject();
                        // The success message is a JSON string such as
                        // {"token":"<code>","ext":true}: token carries the user's code and ext the
                        // adult flag as a boolean.
                        loginInfo.put("token", minigameUserInfo.getCode());
                        loginInfo.put("ext", minigameUserInfo.isAdult());
                        if (tzGameGlobalListener != null) {
                            tzGameGlobalListener.onLoginResult(1, loginInfo.toString());
                        }
                    } catch (Exception e) {
                        // Any exception while building the result, including one from the user
                        // info getters, becomes a failure result carrying only the exception's
                        // message.
                        LogUtils.e("构建登录结果失败: " + e.getMessage());
                        if (tzGameGlobalListener != null) {
                            tzGameGlobalListener.onLoginResult(0, e.getMessage());
                        }
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    String msg = "登录失败. code: " + errCode + ", msg: " + errMsg;
                    LogUtils.e(msg);
                    if (tzGameGlobalListener != null) {
                        tzGameGlobalListener.onLoginResult(0, msg);
                    }
                    // Every failure with code 101000 schedules another login after RELOGIN_DELAY,
                    // on the main looper. The failure is still reported to the listener first.
                    // Nothing here limits how many times this repeats.
                    if (errCode == 101000) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            LogUtils.d("用户取消登录，重新拉起登录");
                            // Calls the outer GameSdk.login, so the account service is looked up
                            // again on each retry.
                            login(activity);
                        }, RELOGIN_DELAY);
                    }
                }
            });

            accountService.setLogoutListener(new ILogoutListener() {
                @Override
                public void onSuccess(String reason) {
                    LogUtils.d("登出成功: " + reason);
                    // A logout caused by the anti-addiction scene is only logged. The game
                    // receives onLogOut for every other reason.
                    if (!reason.equals(ILogoutListener.LOGOUT_SCENE_ANTI_ADDICTION)) {
                        if (tzGameGlobalListener != null) {
                            tzGameGlobalListener.onLogOut();
                        }
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    // Logout failures are only logged; the global listener is not told.
                    LogUtils.e("登出失败. code: " + errCode + ", msg: " + errMsg);
                }
            });
        }
    }

    @Override
    public void reportLoginResult(String userId) {
        // Only logs the value; nothing is passed to the SDK.
        LogUtils.d("TzSdk reportLoginResult is called, result: " + userId);
    }

    @Override
    public void logout(Activity activity) {
        IAccountService accountService = getAccountService();
        if (accountService != null) {
            // Completion is reported through the logout listener registered in setListener.
            accountService.logout(activity);
        }
    }

    @Override
    public void pay(final Activity activity, String payInfo) {
        // Expects a payload shaped like {"pay_param":{...}}. A parse error or a missing pay_param
        // object is logged, and the method returns without any onPayResult call.
        try {
            JSONObject payDataObj = null;
            JSONObject payParam = null;
            try {
                payDataObj = new JSONObject(payInfo);
                payParam = payDataObj.getJSONObject("pay_param");
            } catch (JSONException e) {
                LogUtils.e(e.getMessage());
            }
            if (payDataObj == null || payParam == null) {
                LogUtils.e("payDataObj or payParam is null");
                return;
            }
            // 1.购买游戏币商品; 2.购买游戏内普通商品
            int goodType = payParam.optInt("goodType");
            // The opt getters don't throw: absent strings become "" and absent numbers 0.
            String cpOrderNo = payParam.optString("cpOrderNo");
            String serverSign = payParam.optString("sign");
            String zoneId = payParam.optString("zoneId");
            String extraInfo = payParam.optString("extraInfo");

            OrderInfo orderInfo;
            // Only goodType 1 builds a game-coin order with a buyQuantity. Any other value,
            // including 0 from a missing field, builds an item order with amount and goodName.
            if (goodType == 1) {
                orderInfo = new OrderInfo.GameCoinsBuilder()
                        .setCpOrderNo(cpOrderNo)
                        .setSign(serverSign)
                        .setZoneId(zoneId)
                        .setExtraInfo(extraInfo)
                        .setBuyQuantity(payParam.optInt("buyQuantity"))
                        .build();
            } else {
                orderInfo = new OrderInfo.GoodPurchaseBuilder()
                        .setCpOrderNo(cpOrderNo)
                        .setSign(serverSign)
                        .setZoneId(zoneId)
                        .setExtraInfo(extraInfo)
                        .setAmount(payParam.optInt("amount"))
                        .setGoodName(payParam.optString("goodName"))
                        .build();
            }

            IPaymentService paymentService = getPaymentService();
            if (paymentService != null) {
                // Maps isSuccess to code 1 or 0 and uses the result's string form in the message.
                // An exception inside the callback is only logged, so the listener gets no result
                // in that case.
                paymentService.pay(activity, orderInfo, payResult -> {
                    try {
                        if (payResult.isSuccess()) {
                            String msg = "支付成功. result: " + payResult;
                            LogUtils.d(msg);
                            if (tzGameGlobalListener != null) {
                                tzGameGlobalListener.onPayResult(1, msg);
                            }
                        } else {
                            String msg = "支付失败: " + payResult;
                            LogUtils.e(msg);
                            if (tzGameGlobalListener != null) {
                                tzGameGlobalListener.onPayResult(0, msg);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("获取支付结果失败: " + e.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from the builders or the service lookup end here, and, as with a parse
            // error, no pay result is sent.
            LogUtils.e("下单异常: " + e.getMessage());
        }
    }

    @Override
    public void openCustomerService(String extra) {

    }

    @Override
    public void createRole(Map<String, Object> map) {

    }

    @Override
    public void roleUpGrade(Map<String, Object> map) {

    }

    @Override
    public void enterGame(Map<String, Object> map) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (mActivity == null) {
            this.mActivity = activity;
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void showExitGameDialog(final Activity activity) {
        LogUtils.d("showExitGameDialog");
        // Cancelling is left to ExitDialog; only the confirm listener set here leads to exit.
        ExitDialog exitGameDialog = new ExitDialog(activity);
        exitGameDialog.setListener(() -> {
            // Sends event 1201 first. The exit itself is posted 200 ms later on the main looper,
            // where the activity is finished, the process killed, and System.exit called.
            TZHttpManager.getInstance().sdkLog(activity, 1201, "");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (activity != null) {
                    activity.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }, 200);
        });
        exitGameDialog.show();
    }

    @Override
    public boolean hasExitGameDialog() {
        // Returns true unconditionally, matching the dialog that showExitGameDialog builds.
        return true;
    }

    @Override
    public String getValue(String key) {
        return "";
    }

    @Override
    public void tzEvent(String event) {

    }

    @Override
    public void showRefundPage(Activity requestActivity) {
        IPaymentService paymentService = getPaymentService();
        if (paymentService != null) {
            // All three refund-page outcomes are only logged; none reaches the global listener.
            paymentService.showRefundPage(requestActivity, new IRefundCallback() {
                @Override
                public void onExit(String info) {
                    LogUtils.d("退款页面退出. info: " + info);
                }

                @Override
                public void onSuccess() {
                    LogUtils.d("拉起退款页面成功");
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    LogUtils.e("拉起退款页面失败. code: " + errCode + ", msg: " + errMsg);
                }
            });
        }
    }

    @Override
    public void applicationOnCreate(Context context) {
        try {
            // Both values come from manifest meta-data. If a lookup or the builder throws, the
            // catch below logs it and MinigameSDK.init is never reached.
            String APP_ID = MetadataUtils.getMetaInfo(context.getApplicationContext(), "DXQD_APP_ID");
            String CLIENT_KEY = MetadataUtils.getMetaInfo(context.getApplicationContext(), "DXQD_CLIENT_KEY");
            InitConfig.Orientation orientation;
            String screenOrientation = AppUtils.getMetaInfo(context.getApplicationContext(),"TZ_SCREEN_ORIENTATION");
            // Only the exact string "landscape" selects landscape. Any other value, including
            // null, falls back to portrait.
            if("landscape".equals(screenOrientation)){
                orientation = InitConfig.Orientation.LANDSCAPE;
            }else{
                orientation = InitConfig.Orientation.PORTRAIT;
            }
            // Debug mode follows the app's debug flag as read by SDKUtils.
            InitConfig initConfig = new InitConfig.Builder(APP_ID, CLIENT_KEY, orientation)
                    .setDebugMode(SDKUtils.getIsDebug(context.getApplicationContext()))
                    .build();
            MinigameSDK.init(context.getApplicationContext(), initConfig);
            // Event 1200 records the app id and client key that were passed to init, joined by a
            // comma and space.
            TZHttpManager.getInstance().sdkLog(context, 1200, APP_ID + ", " + CLIENT_KEY);
        } catch (Exception e) {
            LogUtils.e("applicationOnCreate - 初始化失败. errorMsg: " + e.getMessage());
        }
    }


}
