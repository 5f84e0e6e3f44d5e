/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run. The bundled plugin is the
 * plugin stand-in on the app's own class path; installing records a version, loading marks the
 * plugin loaded; no signature or md5 check, no real plugin loading. The update server is a plugin
 * list that a test's own call sets (empty until then).
 */
package com.volcengine.zeus;

import android.app.Application;

import com.volcengine.zeus.download.IZeusDownloader;
import com.volcengine.zeus.download.PluginDownloadBean;
import com.volcengine.zeus.download.RequestCallback;
import com.volcengine.zeus.log.IZeusLogger;
import com.volcengine.zeus.plugin.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Zeus {
    public static final int STATE_REQUEST_SUCCESS = 0;
    public static final int STATE_DOWNLOAD_START = 1;
    public static final int STATE_DOWNLOAD_SUCCESS = 3;
    public static final int STATE_DOWNLOAD_FAILED = 4;
    public static final int STATE_INSTALL_START = 5;
    public static final int STATE_INSTALL_SUCCESS = 6;
    public static final int STATE_INSTALL_FAILED = 7;
    public static final int STATE_LOAD_START = 8;
    public static final int STATE_LOAD_SUCCESS = 9;
    public static final int STATE_LOAD_FAILED = 10;
    public static final int STATE_REQUEST_FAILED = 12;

    /**
     * The plugins bundled with the app, by package, with the version each one ships.
     */
    public static final Map<String, Integer> INTERNAL_PLUGINS =
            Collections.singletonMap("com.bytedance.minigame.transfer.plugin", 10007);

    private static final int DOWNLOAD_RETRY_TIMES = 1;

    private static final List<ZeusPluginStateListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Plugin> plugins = new HashMap<>();
    /**
     * Versions installed while an older one is loaded: they take effect at the next launch.
     */
    private static final Map<String, Integer> nextLaunchVersions = new HashMap<>();
    private static final Map<String, Integer> allowInstallVersions = new HashMap<>();
    private static List<PluginDownloadBean> serverPlugins = new ArrayList<>();
    private static Application application;
    private static volatile boolean hasInit;
    private static volatile boolean privacyAgreed;

    private Zeus() {
    }

    public static void init(Application app, boolean isPrivacyAgreed) {
        synchronized (Zeus.class) {
            if (hasInit) {
                return;
            }
            application = app;
            privacyAgreed = isPrivacyAgreed;
            hasInit = true;
        }
        for (String pkg : INTERNAL_PLUGINS.keySet()) {
            if (GlobalParam.getInstance().isAutoInstallInternal(pkg)) {
                installInternalPlugin(pkg);
            }
        }
    }

    public static boolean hasInit() {
        return hasInit;
    }

    public static void onPrivacyAgreed() {
        privacyAgreed = true;
    }

    public static void registerPluginStateListener(ZeusPluginStateListener listener) {
        listeners.add(listener);
    }

    public static synchronized boolean isPluginInstalled(String pkg) {
        return plugins.containsKey(pkg);
    }

    public static synchronized Plugin getPlugin(String pkg) {
        return plugins.get(pkg);
    }

    /**
     * The version a launch after this one would use: the last one installed.
     */
    public static synchronized int getNextLaunchVersion(String pkg) {
        Integer next = nextLaunchVersions.get(pkg);
        Plugin plugin = plugins.get(pkg);
        return next != null ? next : plugin != null ? plugin.version : 0;
    }

    public static synchronized void setAllowInstallVersion(String pkg, int version) {
        allowInstallVersions.put(pkg, version);
    }

    public static void installInternalPlugin(String pkg) {
        Integer version = INTERNAL_PLUGINS.get(pkg);
        if (version == null) {
            notifyState(pkg, STATE_INSTALL_START);
            notifyState(pkg, STATE_INSTALL_FAILED, "no internal plugin " + pkg);
            return;
        }
        install(pkg, version);
    }

    /**
     * Nothing is pushed to this stand-in.
     */
    public static void installFromPushDir() {
        log("installFromPushDir: nothing to install");
    }

    /**
     * Downloaded plugins are installed when their download ends, so nothing waits here.
     */
    public static void installFromDownloadDir() {
        log("installFromDownloadDir: nothing to install");
    }

    private static void install(String pkg, int version) {
        notifyState(pkg, STATE_INSTALL_START);
        synchronized (Zeus.class) {
            Integer allowVersion = allowInstallVersions.get(pkg);
            if (allowVersion != null && allowVersion >= 0 && version < allowVersion) {
                notifyState(pkg, STATE_INSTALL_FAILED, "version " + version + " is below " + allowVersion);
                return;
            }
            Plugin current = plugins.get(pkg);
            if (current != null && current.isLoaded) {
                nextLaunchVersions.put(pkg, version);
            } else {
                plugins.put(pkg, new Plugin(pkg, version, Zeus.class.getClassLoader()));
            }
        }
        notifyState(pkg, STATE_INSTALL_SUCCESS, version);
    }

    public static void loadPlugin(String pkg) {
        Plugin plugin = getPlugin(pkg);
        if (plugin == null) {
            notifyState(pkg, STATE_LOAD_FAILED, "plugin not installed: " + pkg);
            return;
        }
        notifyState(pkg, STATE_LOAD_START, plugin);
        plugin.isLoaded = true;
        notifyState(pkg, STATE_LOAD_SUCCESS, plugin);
    }

    /**
     * Sets what the update server answers: a test's own call.
     */
    public static synchronized void setServerPlugins(List<PluginDownloadBean> beans) {
        serverPlugins = new ArrayList<>(beans);
    }

    private static synchronized List<PluginDownloadBean> askServer(List<String> pkgs) {
        List<PluginDownloadBean> answer = new ArrayList<>();
        for (PluginDownloadBean bean : serverPlugins) {
            if (pkgs.contains(bean.mPackageName)) {
                answer.add(bean);
            }
        }
        return answer;
    }

    public static void requestPluginInfo(List<String> pkgs, RequestCallback callback) {
        callback.result(askServer(pkgs));
    }

    public static void fetchPlugin(String pkg) {
        fetchPlugin(pkg, false);
    }

    /**
     * This stand-in has no request throttle for force to pass.
     */
    public static void fetchPlugin(final String pkg, boolean force) {
        List<PluginDownloadBean> answer = askServer(Collections.singletonList(pkg));
        if (answer.isEmpty()) {
            notifyState(pkg, STATE_REQUEST_FAILED, "no plugin info for " + pkg);
            return;
        }
        final PluginDownloadBean bean = answer.get(0);
        notifyState(pkg, STATE_REQUEST_SUCCESS, bean);
        if (bean.mErrorCode != 0 || bean.mVersionCode <= getNextLaunchVersion(pkg)) {
            return;
        }
        IZeusDownloader.Provider provider = GlobalParam.getInstance().getDownloaderProvider();
        if (provider == null) {
            notifyState(pkg, STATE_DOWNLOAD_FAILED, "no downloader");
            return;
        }
        File dir = new File(application.getFilesDir(), "zeus_plugins/" + pkg);
        provider.provide().download(application, bean.mUrl, pkg + "_" + bean.mVersionCode + ".apk", false,
                dir.getAbsolutePath(), DOWNLOAD_RETRY_TIMES, null, Collections.emptyList(),
                new IZeusDownloader.IDownloadListener() {
                    @Override
                    public void onStart() {
                        notifyState(pkg, STATE_DOWNLOAD_START);
                    }

                    @Override
                    public void onProgress(long curBytes, long totalBytes) {
                    }

                    @Override
                    public void onSuccess(String savePath, String fileName, long downloadTime) {
                        File file = new File(savePath, fileName);
                        notifyState(pkg, STATE_DOWNLOAD_SUCCESS, file.getAbsolutePath());
                        if (file.isFile()) {
                            install(pkg, bean.mVersionCode);
                        } else {
                            notifyState(pkg, STATE_INSTALL_START);
                            notifyState(pkg, STATE_INSTALL_FAILED, "missing " + file);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, int code, String message) {
                        notifyState(pkg, STATE_DOWNLOAD_FAILED, code + ": " + message);
                    }
                }, null);
    }

    private static void notifyState(String pkg, int event, Object... extraInfo) {
        log("state " + event + " of " + pkg);
        for (ZeusPluginStateListener listener : listeners) {
            listener.onStateChangeOnCurThread(pkg, event, extraInfo);
        }
    }

    private static void log(String msg) {
        IZeusLogger logger = GlobalParam.getInstance().getLogger();
        if (logger != null) {
            logger.i("Zeus", msg);
        }
    }
}
