/*
 * Lets the host app request permissions for an activity. It signals completion through a callback
 * that carries no result data.
 */
package com.bytedance.minigame.transfer.sdk.api.init.config.permission

import android.app.Activity

interface IPermissionHandler {
    fun requestPermission(activity: Activity, permissions:List<PermissionInfo>, callback: IPermissionCallback)

    interface IPermissionCallback {
        fun onPermissionResult()
    }
}
