/*
 * Receives method calls from the Flutter side on one channel and turns each known call into a
 * broadcast Intent whose action is the method name. registerWith must be called with the engine's
 * messenger before Dart sends anything; it binds a new handler to the given activity, which sends
 * the broadcasts. jumpToGame and upgradeApp copy their arguments into extras, broadcast, then
 * answer success; any other method answers notImplemented and broadcasts nothing.
 */
package com.zalvidor.main.flutter;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// flutter调用安卓的通道，把flutter的通知转成应用内广播
public class AndroidToFlutterMethodCall implements MethodChannel.MethodCallHandler {
    private static final String CHANNEL = "com.zalvidor.main/flutter";

    private final Activity activity;

    private AndroidToFlutterMethodCall(Activity activity) {
        this.activity = activity;
    }

    public static void registerWith(Activity activity, BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler(new AndroidToFlutterMethodCall(activity));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intent intent = new Intent(call.method);
        // Limiting the Intent to the app's own package keeps receivers in other apps from getting
        // it.
        intent.setPackage(activity.getPackageName());
        switch (call.method) {
            case "jumpToGame":
                intent.putExtra("soPath", (String) call.argument("soPath"));
                intent.putExtra("wxAppId", (String) call.argument("wxAppId"));
                intent.putExtra("agentId", (String) call.argument("agentId"));
                break;
            case "upgradeApp":
                intent.putExtra("url", (String) call.argument("url"));
                // The int casts unbox Integer arguments, so a missing version or promoterId throws
                // a NullPointerException here, before any broadcast or answer; missing strings
                // only become null extras.
                intent.putExtra("version", (int) call.argument("version"));
                intent.putExtra("promoterId", (int) call.argument("promoterId"));
                break;
            default:
                result.notImplemented();
                return;
        }
        activity.sendBroadcast(intent);
        result.success(null);
    }
}
