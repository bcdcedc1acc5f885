/*
 * Robolectric tests of STMainActivity against the stubbed Flutter embedding. launch builds the
 * activity with a new-engine intent and runs it to resumed; callFromFlutter plays the Dart side by
 * sending a MethodCall through the shared engine's DartExecutor, idles the main looper so the
 * resulting broadcast is delivered, and returns the next activity started on the application. The
 * answer field records how the handler replied, and flutterReceiverRegistered looks for a receiver
 * filtering both channel actions.
 */
package com.zalvidor.main.acivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Looper;

import com.zalvidor.commonlib.manager.STActivityManager;
import com.zalvidor.main.BaseApplication;
import com.zalvidor.main.flutter.FlutterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class STMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the Result passed in callFromFlutter; stays null if the handler never answers.
     */
    private String answer;

    private ActivityController<STMainActivity> launch() {
        return Robolectric.buildActivity(STMainActivity.class, STMainActivity.withNewEngine().build(app)).setup();
    }

    // plays the Flutter UI: a method call from Dart on the app's channel; gives the activity it started
    private Intent callFromFlutter(String method, Map<String, Object> arguments) {
        // Uses FlutterUtil's shared engine, the one whose messenger carries the channel handler;
        // an engine without a handler on this channel would answer notImplemented.
        FlutterUtil.buildFlutterEngine(app).getDartExecutor().send("com.zalvidor.main/flutter",
                new MethodCall(method, arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer = "success";
                    }

                    @Override
                    public void notImplemented() {
                        answer = "notImplemented";
                    }
                });
        // The handler only sends a broadcast; Robolectric delivers it through the paused main
        // looper, so idling lets the receiver start its activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent and gives null when nothing was
        // started, which unknownMethodIsNotImplemented relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean flutterReceiverRegistered() {
        // Matches on both actions, the two method names AndroidToFlutterMethodCall turns into
        // broadcast actions.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(
                wrapper -> wrapper.intentFilter.hasAction("jumpToGame") && wrapper.intentFilter.hasAction("upgradeApp"));
    }

    @Test
    public void launchRunsDartAndRegistersReceiverUntilDestroyed() {
        // The first DartExecutor log shows Dart main was started on launch; the receiver must
        // exist from launch and be gone after destroy.
        ActivityController<STMainActivity> controller = launch();
        assertEquals("executeDartEntrypoint main", ShadowLog.getLogsForTag("DartExecutor").get(0).msg);
        assertTrue(flutterReceiverRegistered());
        controller.pause().stop().destroy();
        assertFalse(flutterReceiverRegistered());
    }

    @Test
    public void finishAllFinishesEveryLaunchedActivity() {
        // Two launches give two activities; finishAllActivity reaches both only if each was added
        // to STActivityManager's list.
        STMainActivity first = launch().get();
        STMainActivity second = launch().get();
        STActivityManager.getInstance().finishAllActivity();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void jumpToGameStartsGameAndFinishesMainScreen() {
        STMainActivity activity = launch().get();
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("soPath", "lib/libgame.so");
        arguments.put("wxAppId", "wx42");
        arguments.put("agentId", "8");
        // Expected trace: the jumpToGame broadcast starts STGameActivity with the same three
        // extras and NEW_TASK as its only flag, finishes the main activity and stores wx42 as the
        // WeChat app id.
        Intent game = callFromFlutter("jumpToGame", arguments);
        assertEquals("success", answer);
        assertEquals("com.zalvidor.main.STGameActivity", game.getAction());
        assertEquals("lib/libgame.so", game.getStringExtra("soPath"));
        assertEquals("wx42", game.getStringExtra("wxAppId"));
        assertEquals("8", game.getStringExtra("agentId"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, game.getFlags());
        assertTrue(activity.isFinishing());
        assertEquals("wx42", BaseApplication.getInstance().getWechatAppId());
    }

    @Test
    public void belowAndroid13ReceiverNeedsTheAppsSignaturePermission() throws Exception {
        // SDK_INT is set to S_V2, API 32, only while launching so the receiver is registered on
        // the pre-Android-13 path; finally restores it for later tests.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            launch();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The jumpToGame receiver must require a permission with signature protection, which lets
        // only apps signed with the same key send to it.
        String permission = shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction("jumpToGame")).findFirst().get().broadcastPermission;
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, app.getPackageManager().getPermissionInfo(permission, 0).getProtection());
        // Empty arguments still start a game activity: missing strings only become null extras.
        assertNotNull(callFromFlutter("jumpToGame", new HashMap<>()));
    }

    @Test
    public void upgradeAppOpensTheUrl() {
        launch();
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("url", "http://localhost:8080/app.apk");
        // version and promoterId go in as Integers because the handler unboxes them with int
        // casts.
        arguments.put("version", 3);
        arguments.put("promoterId", 5);
        // The upgradeApp broadcast should end in an ACTION_VIEW of the url; version and promoterId
        // are not checked on that intent.
        Intent view = callFromFlutter("upgradeApp", arguments);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8080/app.apk", view.getDataString());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        STMainActivity activity = launch().get();
        // share has no case in the handler, so nothing is broadcast or started, the answer is
        // notImplemented and the main screen keeps running.
        assertNull(callFromFlutter("share", new HashMap<>()));
        assertEquals("notImplemented", answer);
        assertFalse(activity.isFinishing());
    }
}
