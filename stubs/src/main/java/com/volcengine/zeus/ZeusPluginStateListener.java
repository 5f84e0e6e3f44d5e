/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus;

/**
 * Receives plugin state events on the thread that caused them.
 */
public abstract class ZeusPluginStateListener {
    public abstract void onStateChangeOnCurThread(String pkg, int event, Object... extraInfo);
}
