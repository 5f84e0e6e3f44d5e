/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus.plugin;

/**
 * An installed plugin: its package, version and the class loader its classes come from.
 */
public class Plugin {
    public final String mPkgName;
    public final int version;
    public final ClassLoader mClassLoader;
    public volatile boolean isLoaded;

    public Plugin(String pkgName, int version, ClassLoader classLoader) {
        this.mPkgName = pkgName;
        this.version = version;
        this.mClassLoader = classLoader;
    }

    @Override
    public String toString() {
        return "Plugin(" + mPkgName + ", version=" + version + ", loaded=" + isLoaded + ")";
    }
}
