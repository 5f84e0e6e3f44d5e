/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus.download;

import java.util.List;

public interface RequestCallback {
    void result(List<? extends PluginDownloadBean> remoteData);
}
