/*
 * Trampoline activity: on creation it forwards its own launch intent into the plugin, then
 * finishes itself straight away.
 */
package com.bytedance.minigame.transfer.sdk.api.plugin

import android.app.Activity
import android.os.Bundle

abstract class AbsStartPluginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZeusPluginContext.startActivityInPlugin(this, intent)
        finish()
    }
}
