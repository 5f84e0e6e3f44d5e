/*
 * Calls GameSdk.init before applicationOnCreate and expects an immediate failure carrying the
 * SDK's own message. It then runs applicationOnCreate with new meta-data and checks the resulting
 * config. A second init afterwards is expected to succeed.
 */
package com.ralvenor.channel.zijiesmallgameapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.minigame.transfer.sdk.api.MinigameSDK;
import com.bytedance.minigame.transfer.sdk.api.TestSupportKt;
import com.bytedance.minigame.transfer.sdk.api.init.config.InitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GameSdkWithoutApplicationOnCreateTest {

    @Test
    public void initFailsWithTheSdkMessageUntilApplicationOnCreateRuns() {
        HostApp.Listener listener = new HostApp.Listener();
        GameSdk gameSdk = new GameSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        gameSdk.init(activity, new HashMap<>(), listener);
        HostApp.Call failed = listener.last("onInitResult");
        assertEquals(0, failed.code);
        // The failure must contain both the code -999999 and the SDK's message text.
        assertTrue(failed.msg, failed.msg.contains("code: -999999")
                && failed.msg.contains("MinigameSDK.init(...) must be called"));

        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("DXQD_APP_ID", "app-2");
        metaData.putString("DXQD_CLIENT_KEY", "key-2");
        // A capitalised value is expected to fall back to portrait, so orientation matches
        // case-sensitively. Debug mode is false because this test never sets FLAG_DEBUGGABLE.
        metaData.putString("TZ_SCREEN_ORIENTATION", "Landscape");
        HostApp.setMetaData(app, metaData);
        gameSdk.applicationOnCreate(app);
        InitConfig config = MinigameSDK.getInitConfig();
        assertEquals(InitConfig.Orientation.PORTRAIT, config.getOrientation());
        assertFalse(config.getDebugMode());

        gameSdk.init(activity, new HashMap<>(), listener);
        // Success arrives asynchronously, so the looper is pumped until an onInitResult with code
        // 1 appears.
        TestSupportKt.pumpUntil(() -> listener.last("onInitResult").code == 1);
    }
}
