/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus.activity;

import android.app.Activity;

/**
 * A proxy activity the framework starts by name; each one names the plugin it serves.
 */
public abstract class GenerateProxyActivity extends Activity {
    public abstract String getPluginPkgName();
}
