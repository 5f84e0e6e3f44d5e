/*
 * Stand-in for the host game SDK (the common SDK that loads this channel; no registry serves it):
 * only the members the channel calls.
 */
package com.ralvenor.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvenor.common.callback.TZGameGlobalListener;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host game calls on a channel.
 */
public interface ChannelApi {
    void applicationOnCreate(Context context);

    void init(Activity activity, HashMap<String, Object> hashMap, TZGameGlobalListener listener);

    void login(Activity activity);

    void reportLoginResult(String userId);

    void logout(Activity activity);

    void pay(Activity activity, String payInfo);

    void openCustomerService(String extra);

    void createRole(Map<String, Object> map);

    void roleUpGrade(Map<String, Object> map);

    void enterGame(Map<String, Object> map);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onNewIntent(Intent intent);

    void onDestroy(Activity activity);

    void showExitGameDialog(Activity activity);

    boolean hasExitGameDialog();

    String getValue(String key);

    void tzEvent(String event);

    void showRefundPage(Activity requestActivity);
}
