/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus.download;

/**
 * One plugin in the update server's answer. mUrl, the address of the plugin file, is this
 * stand-in's own field.
 */
public class PluginDownloadBean {
    public int mErrorCode;
    public String mPackageName;
    public int mVersionCode;
    public String mCustomMsg;
    public String mUrl;

    public PluginDownloadBean(int errorCode, String packageName, int versionCode, String customMsg, String url) {
        this.mErrorCode = errorCode;
        this.mPackageName = packageName;
        this.mVersionCode = versionCode;
        this.mCustomMsg = customMsg;
        this.mUrl = url;
    }

    @Override
    public String toString() {
        return "PluginDownloadBean(" + mErrorCode + ", " + mPackageName + ", " + mVersionCode + ", " + mCustomMsg + ", " + mUrl + ")";
    }
}
