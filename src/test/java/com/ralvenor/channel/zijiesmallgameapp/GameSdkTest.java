/*
 * Drives GameSdk through its host-facing calls and checks what reaches HostApp.Listener, the SDK's
 * init config, TZHttpManager's sdk logs and the plugin services. Each test starts from
 * startChannel, which writes manifest meta-data, runs applicationOnCreate, then runs init and
 * waits for onInitResult. Tests then read the listener's newest call by name. Timed behavior, such
 * as the login retry and the delayed process exit, is driven by advancing the Robolectric main
 * looper's clock instead of by waiting.
 */
package com.ralvenor.channel.zijiesmallgameapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import com.bytedance.minigame.transfer.sdk.api.MinigameSDK;
import com.bytedance.minigame.transfer.sdk.api.TestSupportKt;
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig;
import com.bytedance.minigame.transfer.sdk.impl.AccountServiceImpl;
import com.bytedance.minigame.transfer.sdk.impl.PaymentServiceImpl;
import com.ralvenor.common.base.http.api.TZHttpManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;

/**
 * GameSdk as the host calls it: applicationOnCreate from the Application, then init on an
 * activity, then each job. The SDK keeps its state for the whole class, so each test starts the
 * channel the same way and the SDK's first init stands.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    /**
     * JUnit builds a new instance for each test method, so last() only sees the callbacks of the
     * running test.
     */
    private final HostApp.Listener listener = new HostApp.Listener();
    private final GameSdk gameSdk = new GameSdk();
    private Activity activity;

    @Before
    public void startChannel() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Stored as an int, yet the config test expects the app id as the string "12345".
        metaData.putInt("DXQD_APP_ID", 12345);
        metaData.putString("DXQD_CLIENT_KEY", "client-key");
        metaData.putString("TZ_SCREEN_ORIENTATION", "landscape");
        HostApp.setMetaData(app, metaData);
        // Marks the app debuggable so the init config's debug mode comes out true.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        gameSdk.applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gameSdk.init(activity, new HashMap<>(), listener);
        // init answers asynchronously, so the looper is pumped until onInitResult has been
        // recorded.
        TestSupportKt.pumpUntil(() -> listener.last("onInitResult") != null);
        // PaymentServiceImpl is a singleton and one test sets it paid, so each test starts from
        // unpaid.
        PaymentServiceImpl.INSTANCE.setPaid(false);
    }

    /**
     * Scans the sdkLogs entries, each holding code text then message, and keeps the message of the
     * last matching one, or null if none matches. For example, entries [1200,"a"] and [1200,"b"]
     * give "b" for 1200.
     */
    static String lastSdkLog(int code) {
        String text = null;
        for (String[] log : TZHttpManager.getInstance().sdkLogs) {
            if (log[0].equals(String.valueOf(code))) {
                text = log[1];
            }
        }
        return text;
    }

    @Test
    public void applicationOnCreateTurnsMetaDataIntoTheInitConfigAndInitSucceeds() {
        InitConfig config = MinigameSDK.getInitConfig();
        assertEquals("12345", config.getAppId());
        assertEquals("client-key", config.getClientKey());
        assertEquals(InitConfig.Orientation.LANDSCAPE, config.getOrientation());
        assertTrue(config.getDebugMode());
        // Code 1200 is expected to carry the app id and client key joined by a comma and a space.
        assertEquals("12345, client-key", lastSdkLog(1200));
        assertEquals("onInitResult(1, 初始化成功)", listener.last("onInitResult").toString());
    }

    @Test
    public void loginReportsTheLoginCodeAndAdultFlag() throws Exception {
        gameSdk.login(activity);
        HostApp.Call call = listener.last("onLoginResult");
        assertEquals(1, call.code);
        JSONObject json = new JSONObject(call.msg);
        // The token is the login code of the session AccountServiceImpl just created, and ext is
        // its adult flag, which defaults to true.
        assertEquals(AccountServiceImpl.INSTANCE.getUserInfo().getCode(), json.getString("token"));
        assertTrue(json.getBoolean("ext"));
    }

    @Test
    public void loginFailureReportsZeroAndOnlyCode101000LogsInAgainAfter500ms() {
        AccountServiceImpl.INSTANCE.failNextLogin(7, "denied");
        gameSdk.login(activity);
        // failNextLogin fails only the next login, through the login listener's onFail with that
        // code and message.
        assertEquals("onLoginResult(0, 登录失败. code: 7, msg: denied)", listener.last("onLoginResult").toString());
        int calls = listener.calls.size();
        // A full second passes with no new callback, so code 7 brings no second login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(calls, listener.calls.size());

        AccountServiceImpl.INSTANCE.failNextLogin(101000, "cancelled");
        gameSdk.login(activity);
        assertEquals(0, listener.last("onLoginResult").code);
        // For code 101000 a second login comes exactly 500 ms later. At 499 ms the newest result
        // is still the failure, and at 500 ms a success arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, listener.last("onLoginResult").code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, listener.last("onLoginResult").code);
    }

    @Test
    public void logoutReportsOnLogOutExceptForAntiAddiction() {
        gameSdk.logout(activity);
        assertEquals("onLogOut", listener.calls.get(listener.calls.size() - 1).name);
        int calls = listener.calls.size();
        // The anti_addiction scene still ends the session through the logout listener, but no
        // onLogOut reaches the host.
        AccountServiceImpl.INSTANCE.logoutWithScene("anti_addiction");
        assertEquals(calls, listener.calls.size());
    }

    @Test
    public void payBuildsTheOrderFromPayParamAndReportsTheBillingAnswer() {
        gameSdk.pay(activity, "{\"pay_param\":{\"goodType\":1,\"buyQuantity\":10,\"amount\":99,"
                + "\"cpOrderNo\":\"c-1\",\"sign\":\"s-1\",\"zoneId\":\"z-1\",\"extraInfo\":\"x-1\"}}");
        HostApp.Call unpaid = listener.last("onPayResult");
        assertEquals(0, unpaid.code);
        // Unpaid, the message lists the order's fields. For goodType 1 amount shows 0 although
        // pay_param gave 99, while for goodType 2 below buyQuantity shows 0 and amount stays 600.
        for (String field : new String[]{"goodType=1", "buyQuantity=10", "amount=0", "cpOrderNo='c-1'",
                "sign='s-1'", "zoneId='z-1'", "extraInfo='x-1'"}) {
            assertTrue(field, unpaid.msg.contains(field));
        }

        // Paid makes PaymentServiceImpl answer Result.success with the order, which the host sees
        // as code 1.
        PaymentServiceImpl.INSTANCE.setPaid(true);
        gameSdk.pay(activity, "{\"pay_param\":{\"goodType\":2,\"amount\":600,\"goodName\":\"gem\","
                + "\"buyQuantity\":5,\"cpOrderNo\":\"c-2\"}}");
        HostApp.Call paid = listener.last("onPayResult");
        assertEquals(1, paid.code);
        for (String field : new String[]{"goodType=2", "amount=600", "goodName='gem'", "buyQuantity=0",
                "cpOrderNo='c-2'"}) {
            assertTrue(field, paid.msg.contains(field));
        }

        int calls = listener.calls.size();
        // Neither a body without pay_param nor text that is not JSON produces an onPayResult.
        gameSdk.pay(activity, "{\"order\":{\"goodType\":1}}");
        gameSdk.pay(activity, "not json");
        assertEquals(calls, listener.calls.size());
    }

    @Test
    public void showRefundPageReachesThePaymentService() {
        gameSdk.showRefundPage(activity);
        // PaymentServiceImpl records each activity it showed the refund page for.
        assertTrue(PaymentServiceImpl.INSTANCE.getRefundPageActivities().contains(activity));
    }

    @Test
    public void exitDialogCancelClosesItAndExitFinishesTheActivityBeforeEndingTheProcess() {
        gameSdk.showExitGameDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", ((Button) dialog.findViewById(R.id.exit_bt)).getText().toString());
        // Cancel dismisses the dialog and leaves the activity running.
        dialog.findViewById(R.id.cancel_bt).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        gameSdk.showExitGameDialog(activity);
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        // Exit dismisses the dialog at once and logs code 1201, while finishing and ending the
        // process come later.
        exitDialog.findViewById(R.id.exit_bt).performClick();
        assertFalse(exitDialog.isShowing());
        assertNotNull(lastSdkLog(1201));

        // A one-element array lets the anonymous SecurityManager pass its finding out of the
        // callback.
        boolean[] finishedAndKilledAtExit = new boolean[1];
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException, so the test JVM
        // survives and the state at the moment of exit can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Records whether the activity was already finishing and the process already
                // killed when exit was called, which proves the order of the three steps.
                finishedAndKilledAtExit[0] = activity.isFinishing()
                        && ShadowProcess.wasKilled(android.os.Process.myPid());
                throw new SecurityException("System.exit(" + status + ") stopped by the test");
            }
        });
        try {
            // The exit steps are expected 200 ms after the click, so at 199 ms the activity is not
            // yet finishing and the last millisecond runs them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
            assertFalse(activity.isFinishing());
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
                fail("System.exit was not called");
            } catch (SecurityException expected) {
                // System.exit ran after finish and killProcess.
            }
        } finally {
            // Restores the earlier manager even when an assertion fails, so later code can exit
            // normally.
            System.setSecurityManager(previous);
        }
        assertTrue(finishedAndKilledAtExit[0]);
    }
}
