/*
 * Hosts Flutter on the default Dart entrypoint and listens for broadcasts raised from the Flutter
 * side. On jumpToGame it stores the WeChat app ID, starts the game activity through an action
 * built from the process name, and finishes itself. On upgradeApp it hands the download URL to
 * whatever app handles ACTION_VIEW. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it lives exactly as long as this activity.
 */
package com.zalvidor.main.acivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.zalvidor.commonlib.manager.STActivityManager;
import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.commonlib.utils.WechatUtil;
import com.zalvidor.main.flutter.AndroidToFlutterMethodCall;
import com.zalvidor.main.flutter.FlutterUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class STMainActivity extends FlutterActivity {
    private final static String TAG = "STMainActivity";

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private FlutterToGameReceiver flutterReceiver;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the engine from FlutterUtil, the same builder BaseApplication calls at startup, and
        // runs the default Dart entrypoint on it here.
        FlutterEngine engine = FlutterUtil.buildFlutterEngine(this);
        // 创建默认的flutter入口，则用main函数
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        // 注册安卓回调flutter对象
        AndroidToFlutterMethodCall.registerWith(this, engine.getDartExecutor());
        // 注册flutter通知receiver
        registerFlutterReceiver();
        // Tracked by STActivityManager so that finishAllActivity, and finishActivity in
        // jumpToGame, can close this screen.
        STActivityManager.getInstance().addActivity(this);
    }

    // 注册flutter receiver，用于监听flutter传过来的通知
    private void registerFlutterReceiver(){
        flutterReceiver = new FlutterToGameReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // flutter 通知跳转到游戏主界面的通知
        intentFilter.addAction("jumpToGame");
        // 升级游戏通知
        intentFilter.addAction("upgradeApp");
        // From Android 13 a runtime receiver must declare whether it is exported, and
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(flutterReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 低版本没有RECEIVER_NOT_EXPORTED，用签名级权限只收本应用（同签名）的通知
            registerReceiver(flutterReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(STMainActivity.class);
    }

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(STMainActivity.class, cachedEngineId);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(flutterReceiver);
    }

    @Override
    public void onUserLeaveHint() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.print(TAG + " onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.print(TAG + " onPause");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /*************************************************Flutter通知广播接收器start***************************************************/
    class FlutterToGameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.print("action = " + action);
            // Actions other than the two registered ones fall to default and are ignored. The
            // upgradeApp case also runs on into default after its call, which does nothing.
            switch (action){
                // 进入游戏大厅
                case "jumpToGame":
                    String soPath = intent.getStringExtra("soPath");
                    String wxAppId = intent.getStringExtra("wxAppId");
                    String agentId = intent.getStringExtra("agentId");
                    jumpToGame(soPath, wxAppId, agentId);
                    break;
                // 升级
                case "upgradeApp":
                    String url = intent.getStringExtra("url");
                    // A missing int extra reads as 0. version and promoterId are passed along, but
                    // upgradeApp uses only url.
                    int version = intent.getIntExtra("version", 0);
                    int promoterId = intent.getIntExtra("promoterId", 0);
                    upgradeApp(url, version, promoterId);
                default:
                    break;
            }
        }
    }
    /*************************************************Flutter通知广播接收器end***************************************************/

    /**
     * @description 跳转到游戏大厅(Activity)
     * @params [String：soPath 游戏大厅库文件相对路径; String：wxAppId 微信id; String：agentId 代理id]
     */
    private void jumpToGame(String soPath, String wxAppId, String agentId){
        LogUtil.print("jumpToGame : " + soPath);
        LogUtil.print("jumpToGame : " + wxAppId);
        LogUtil.print("jumpToGame : " + agentId);
        // Stored before the switch so that BaseApplication.getWechatAppId returns the new ID.
        WechatUtil.appId = wxAppId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 游戏Activity的action由进程名加".STGameActivity"组成
                String gameActivity = getApplicationContext().getApplicationInfo().processName + ".STGameActivity";
                LogUtil.print("gameActivity = " + gameActivity);
                // This intent names an action rather than a class, so it resolves only if some
                // activity declares that action; otherwise startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(gameActivity);
                intent.putExtra("soPath", soPath);
                intent.putExtra("wxAppId", wxAppId);
                intent.putExtra("agentId", agentId);
                // The game activity is started in a new task, and this screen is finished through
                // STActivityManager only after the start request is made.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                STActivityManager.getInstance().finishActivity(STMainActivity.this);
            }
        });
    }

    private void upgradeApp(String url, int version, int promoterId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 打开升级地址，由系统下载新的安装包
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
