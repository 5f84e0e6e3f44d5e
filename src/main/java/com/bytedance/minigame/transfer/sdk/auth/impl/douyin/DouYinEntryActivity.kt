/*
 * Declares an activity with no body, so all behavior comes from AbsStartPluginActivity.
 */
package com.bytedance.minigame.transfer.sdk.auth.impl.douyin

import com.bytedance.minigame.transfer.sdk.api.plugin.AbsStartPluginActivity

class DouYinEntryActivity : AbsStartPluginActivity()
