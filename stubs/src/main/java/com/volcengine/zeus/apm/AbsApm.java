/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus.apm;

import org.json.JSONObject;

public abstract class AbsApm {
    public abstract void init();

    public abstract void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra);

    public abstract void reportError(String message, Throwable throwable);

    public abstract String getDid();
}
