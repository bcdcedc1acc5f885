/*
 * Keeps one FlutterEngine per process in a static field, built from the application context so it
 * holds no Activity; any context passed later gets the same engine.
 */
package com.zalvidor.main.flutter;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterUtil {

    private static FlutterEngine flutterEngine;

    // 第一次调用时在Application上创建引擎，之后返回同一个引擎
    public static FlutterEngine buildFlutterEngine(Context context) {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context.getApplicationContext());
        }
        return flutterEngine;
    }
}
