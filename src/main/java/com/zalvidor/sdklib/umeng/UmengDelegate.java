/*
 * Umeng pre-initialisation reads appKey and channel from static fields, so callers must set both
 * before preInit.
 */
package com.zalvidor.sdklib.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UmengDelegate {

    public static String appKey = "";
    public static String channel = "";

    // 友盟预初始化
    public static void preInit(Context context) {
        UMConfigure.preInit(context, appKey, channel);
    }
}
