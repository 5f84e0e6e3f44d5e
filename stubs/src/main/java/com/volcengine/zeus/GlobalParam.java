/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus;

import com.volcengine.zeus.download.IZeusDownloader;
import com.volcengine.zeus.log.IZeusLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's settings, set by the host before Zeus.init.
 */
public class GlobalParam {
    private static final GlobalParam INSTANCE = new GlobalParam();

    private final Map<String, Map<String, String>> customTags = new HashMap<>();
    private final Map<String, String> signatures = new HashMap<>();
    private final Map<String, Boolean> autoInstallInternal = new HashMap<>();
    private boolean debug;
    private IZeusLogger logger;
    private IZeusDownloader.Provider downloaderProvider;

    public static GlobalParam getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomTag(String pkg, Map<String, String> param) {
        customTags.put(pkg, param);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogger(IZeusLogger logger) {
        this.logger = logger;
    }

    public IZeusLogger getLogger() {
        return logger;
    }

    public void setDownloaderProvider(IZeusDownloader.Provider provider) {
        this.downloaderProvider = provider;
    }

    public IZeusDownloader.Provider getDownloaderProvider() {
        return downloaderProvider;
    }

    public synchronized void setAutoInstallInternal(String pkg, boolean autoInstall) {
        autoInstallInternal.put(pkg, autoInstall);
    }

    public synchronized boolean isAutoInstallInternal(String pkg) {
        return !Boolean.FALSE.equals(autoInstallInternal.get(pkg));
    }

    public synchronized void setSignature(String pkg, String signature) {
        signatures.put(pkg, signature);
    }
}
