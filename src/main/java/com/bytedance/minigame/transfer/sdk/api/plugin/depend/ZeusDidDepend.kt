/*
 * Reads and writes the zeusDid value through ZeusCacheData in both directions; any text that does
 * not parse as a Long, such as "12a", becomes "0".
 */
package com.bytedance.minigame.transfer.sdk.api.plugin.depend

import com.bytedance.minigame.transfer.sdk.api.plugin.ZeusCacheData

object ZeusDidDepend {

    /**
     * 强制转换为Long类型的字符串
     */
    var zeusDid: String
        get() = (ZeusCacheData.getZeusDid().toLongOrNull() ?: 0L).toString()
        set(zeusDid) = ZeusCacheData.cacheZeusDid(
            (zeusDid.toLongOrNull() ?: 0L).toString()
        )

}
