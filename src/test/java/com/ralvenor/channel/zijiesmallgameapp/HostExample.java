/*
 * Plays one host session from start to end under Robolectric. It sets meta-data from system
 * properties, runs applicationOnCreate, runs init and waits for its result. It then calls login,
 * pay, logout, the refund page and the exit dialog, which it cancels. It asserts nothing: its
 * output is the listener's printed callbacks plus its own lines.
 */
package com.ralvenor.channel.zijiesmallgameapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.minigame.transfer.sdk.api.TestSupportKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The host game's part, not a test: it loads the channel as the host would and prints every
 * callback. Run it with {@code mvn -B test -Dtest=HostExample}; -Dhost.appId, -Dhost.clientKey,
 * -Dhost.orientation and -Dhost.payParam (a pay_param JSON) change what it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Each value falls back to a demo default when its property is absent, so the run needs no
        // arguments.
        metaData.putString("DXQD_APP_ID", System.getProperty("host.appId", "10001"));
        metaData.putString("DXQD_CLIENT_KEY", System.getProperty("host.clientKey", "demo-client-key"));
        metaData.putString("TZ_SCREEN_ORIENTATION", System.getProperty("host.orientation", "portrait"));
        HostApp.setMetaData(app, metaData);

        GameSdk channel = new GameSdk();
        channel.applicationOnCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostApp.Listener listener = new HostApp.Listener();
        channel.init(activity, new HashMap<>(), listener);
        // Waits until init has answered, whatever its code, before the later calls run.
        TestSupportKt.pumpUntil(() -> listener.last("onInitResult") != null);

        channel.login(activity);
        // The property's text is placed unchanged as the value of pay_param, so it has to be a
        // JSON object itself.
        channel.pay(activity, "{\"pay_param\":" + System.getProperty("host.payParam",
                "{\"goodType\":1,\"buyQuantity\":60,\"cpOrderNo\":\"demo-order-1\",\"zoneId\":\"1\"}") + "}");
        channel.logout(activity);
        channel.showRefundPage(activity);
        System.out.println("[host] refund page shown");
        channel.showExitGameDialog(activity);
        System.out.println("[host] exit dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        // Cancels instead of exiting, since exit finishes the activity and calls System.exit in
        // the test JVM.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_bt).performClick();
        System.out.println("[host] exit dialog cancelled, showing: " + ShadowDialog.getLatestDialog().isShowing());
    }
}
