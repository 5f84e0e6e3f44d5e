/*
 * Describes one permission by its name, title and scene, each given as an optional string.
 */
package com.bytedance.minigame.transfer.sdk.api.init.config.permission

data class PermissionInfo(val permission: String = "", val permissionTitle: String = "", val permissionScene: String = "")
