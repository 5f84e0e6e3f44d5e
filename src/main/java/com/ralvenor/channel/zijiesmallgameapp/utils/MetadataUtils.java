/*
 * Reads one application meta-data value through the package manager and returns it as text. It
 * returns null when the package, the meta-data bundle or the key cannot be found.
 */
package com.ralvenor.channel.zijiesmallgameapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetadataUtils {

    /**
     * 读取 application 的 meta-data. android:value="12345" 会被存成数字, 这里统一转成文本;
     * 没有这个 key 时返回 null
     */
    public static String getMetaInfo(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // The key is checked first so that an absent key gives null, not the text "null" that
            // String.valueOf produces for a missing value.
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
