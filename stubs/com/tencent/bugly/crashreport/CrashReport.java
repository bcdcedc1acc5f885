// Stand-in for Bugly's CrashReport: the crash-reporting server can't be reached here,
// so it only logs what it was started with and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    /**
     * isDebug is ignored here; in Bugly it turns on debug output.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.d("CrashReport", "initCrashReport " + appId + " " + strategy.appPackageName);
    }

    public static class UserStrategy {
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }
    }
}
