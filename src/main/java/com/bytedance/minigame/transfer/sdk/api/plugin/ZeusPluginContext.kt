/*
 * Central access point to the Zeus plugin. It names the plugin package, reports whether the plugin
 * is loaded, loads classes through the host or plugin class loader, and starts activities through
 * ComponentManager. Each plugin path first checks Zeus.hasInit(). When Zeus is not initialised,
 * the code falls back to the host's own class lookup or to a plain Context.startActivity. Class
 * loading never throws to the caller, because every failure becomes null.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import android.content.Context
import android.content.Intent

import com.volcengine.zeus.ComponentManager
import com.volcengine.zeus.Zeus
import com.volcengine.zeus.plugin.Plugin

object ZeusPluginContext {

    const val PLUGIN_PKG_NAME = "com.bytedance.minigame.transfer.plugin"

    const val IS_PLUGIN = true

    const val PLUGIN_SIGNATURE = "MIIDwTCCAqmgAwIBAgIEc9Wl7jANBgkqhkiG9w0BAQsFADCBjzELMAkGA1UEBhMCQ04xGDAWBgNVBAgTD21pbmlnYW1lLXBsdWdpbjEYMBYGA1UEBxMPbWluaWdhbWUtcGx1Z2luMRgwFgYDVQQKEw9taW5pZ2FtZS1wbHVnaW4xGDAWBgNVBAsTD21pbmlnYW1lLXBsdWdpbjEYMBYGA1UEAxMPbWluaWdhbWUtcGx1Z2luMCAXDTI2MDEzMTEyMzYwOFoYDzIyMjUxMjE0MTIzNjA4WjCBjzELMAkGA1UEBhMCQ04xGDAWBgNVBAgTD21pbmlnYW1lLXBsdWdpbjEYMBYGA1UEBxMPbWluaWdhbWUtcGx1Z2luMRgwFgYDVQQKEw9taW5pZ2FtZS1wbHVnaW4xGDAWBgNVBAsTD21pbmlnYW1lLXBsdWdpbjEYMBYGA1UEAxMPbWluaWdhbWUtcGx1Z2luMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlxTvlS/LUw4OnmLvTj7ZD7nKVBNiY/uYUzE6N3o86MQWnIQpuSTcCWDBXjWdTQUHWygbnJb1ovf8wbN7D1i/w1PyZGnofR+8AcQDgB6kWA+We4Eb56PTEqBGJmb0ytUcfaU5tldvCDfByeNhqG7IvvCWfhgEWaJ5/yo5phQmlsPyLMP7/mPA/wr7J6N34KocRxnlInkOBg3omr1V/fh4dBklB+T9RMH90p5iqcdNVfTW/WCpVPGw1pDIosEwJ4ooE/s7HZnvcAFzt8LcQZK97nKporTqcMwWPG6QBeV+o96Gvap9SSfeB8zsAInbq7SapLD+kPGIx5Hq1NyxGoef6wIDAQABoyEwHzAdBgNVHQ4EFgQU8dNIjHqSV1d95R/guyyZ3x7obskwDQYJKoZIhvcNAQELBQADggEBAEubZwV8FabtoqqRhEUPky0qKlm9ns+h7FurmzPRpCtLUoVKkk4Uhq6VAL0nMhaAqRO22EWGDr6GgoW16v2MI9cbMwv7+YqoVACXacs5ztyF4Tbk3Ck0cKfwk7AQnCPb6xmosTvwULeW/UbGbXHQRqbP7AhPUzsS7Xpa1+ygw3aafHGrgl/w076p2smHSfCkiRq5cg1wiypbcui2eP3EEymie7kin9fqItg2RdEgTxglVAe2b700FxgneiLAJyTnQ2X58YccneHg27kbXANjE+36nrQ+hrbnr6BuBusfgbuBNrL3j07JDsLLjQauMw/kDB0pRsWZ7HOV7wimxZ1icM8="

    /**
     * Re-evaluated on every access, so an initialisation of Zeus that happens later is picked up
     * without any extra step.
     */
    private val canUsePlugin: Boolean
        get() = Zeus.hasInit()

    fun isPluginLoaded(): Boolean {
        if (!canUsePlugin) return false
        if (Zeus.getPlugin(PLUGIN_PKG_NAME) != null) {
            return true
        }
        return false
    }

    fun loadClass(className: String): Class<*>? {
        // Tries the host first through Class.forName and asks the plugin's class loader only when
        // that returns null. For example, a class present in both resolves to the host copy.
        return loadClassByClassLoader(className, null) ?: loadClassInPlugin(className)
    }

    fun loadClassInPlugin(className: String): Class<*>? {
        var cls: Class<*>? = null
        try {
            if (canUsePlugin) {
                val plugin: Plugin? = Zeus.getPlugin(PLUGIN_PKG_NAME)
                // If the plugin is not found, plugin is null and the loader passed on is null, so
                // this falls back to Class.forName as well.
                cls = loadClassByClassLoader(className, plugin?.mClassLoader)
            } else {
                cls = loadClassByClassLoader(className, null)
            }
        } catch (e: Throwable) {
        }
        return cls
    }

    fun loadClassByClassLoader(className: String, loader: ClassLoader?): Class<*>? {
        return try {
            if (loader != null) {
                loader.loadClass(className)
            } else {
                // The one-argument Class.forName uses the class loader that defined
                // ZeusPluginContext.
                Class.forName(className)
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun startActivityInPlugin(context: Context, intent: Intent?) {
        if (!canUsePlugin) {
            // Without Zeus, the intent goes straight to the given context exactly as received.
            context.startActivity(intent)
            return
        }
        ComponentManager.startActivity(context, intent, PLUGIN_PKG_NAME)
    }
}
