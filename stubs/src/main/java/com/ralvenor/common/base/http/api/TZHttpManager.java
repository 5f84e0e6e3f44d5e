/*
 * Stand-in for the host game SDK (the common SDK that loads this channel; no registry serves it):
 * only the members the channel calls.
 */
package com.ralvenor.common.base.http.api;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the game's own log server: it sends nothing, keeps each (code, text) in memory and
 * logs it.
 */
public final class TZHttpManager {
    private static final TZHttpManager INSTANCE = new TZHttpManager();

    public final List<String[]> sdkLogs = new CopyOnWriteArrayList<>();

    private TZHttpManager() {
    }

    public static TZHttpManager getInstance() {
        return INSTANCE;
    }

    public void sdkLog(Context context, int code, String text) {
        sdkLogs.add(new String[]{String.valueOf(code), text});
        Log.i("TZHttpManager", "sdkLog " + code + ": " + text);
    }
}
