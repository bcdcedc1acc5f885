/*
 * Writes debug messages and exception stack traces to Logcat, always under the one tag cocos2dx.
 */
package com.zalvidor.commonlib.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "cocos2dx";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void printExceptionInfo(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
