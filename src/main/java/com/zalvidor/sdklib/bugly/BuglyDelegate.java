/*
 * Starts Bugly crash reporting for an app id, reporting under the package name the caller passes,
 * with Bugly's isDebug argument set to false.
 */
package com.zalvidor.sdklib.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyDelegate {

    // 初始化Bugly崩溃上报
    public static void init(Context context, String appId, String packageName) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(packageName);
        CrashReport.initCrashReport(context, appId, false, strategy);
    }
}
