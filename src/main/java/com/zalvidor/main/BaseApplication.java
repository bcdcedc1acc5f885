/*
 * Sets up the process when the app starts. It creates the game resource folders under internal
 * file storage, installs the router, starts crash reporting and prebuilds a Flutter engine. It
 * then loads config.xml through Config and chooses the Umeng channel values. Config must be parsed
 * before initUmeng runs, because initUmeng reads Config values and may overwrite the sub agent or
 * sub package ID that parseXml loaded. Other code reaches this object through a static instance
 * once onCreate has run.
 */
package com.zalvidor.main;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.zalvidor.commonlib.manager.STActivityManager;
import com.zalvidor.commonlib.serice.STRouterUtil;
import com.zalvidor.commonlib.utils.FileUtil;
import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.commonlib.utils.WechatUtil;
import com.zalvidor.main.acivity.STRouterImpl;
import com.zalvidor.main.flutter.FlutterUtil;
import com.zalvidor.sdklib.bugly.BuglyDelegate;
import com.zalvidor.sdklib.umeng.UmengDelegate;

public class BaseApplication extends Application {

	private static final String TAG = "cocos2dx";
	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	protected static BaseApplication instance;

	@Override
	public void onCreate() {
		Log.d(TAG,"***********Application onCreate ***************");
		super.onCreate();
		instance = this;
		// 创建游戏资源对应的目录
		String dataPath = getApplicationContext().getFilesDir().getAbsolutePath();
		FileUtil.createDir(dataPath + "/temp");
		// The res folder is requested before its resource subfolders.
		FileUtil.createDir(dataPath + "/res");
		FileUtil.createDir(dataPath + "/res/resource");
		FileUtil.createDir(dataPath + "/res/resource2");
		FileUtil.createDir(dataPath + "/res/resource3");
		FileUtil.createDir(dataPath + "/res/resource4");

		// 设置路由实现类
		STRouterUtil.setRouter(new STRouterImpl());

		BuglyDelegate.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", getApplicationContext().getPackageName());

		// 先创建flutter引擎预热
		FlutterUtil.buildFlutterEngine(getApplicationContext());

		Config.getInstance().parseXml(this);
		initUmeng(); // 先于STActivityManager.getInstance().finishAllActivity();

		STActivityManager.getInstance().finishAllActivity();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		exitApp(); // 当应用结束后，清理所有Activity
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public void exitApp() {
		try {
			STActivityManager.getInstance().finishAllActivity();
			// System.exit(0) ends the process, so on success nothing the caller does after exitApp
			// runs, and any exception thrown here is swallowed.
			System.exit(0);
		} catch (Exception e) {
		}
	}

	private void initUmeng(){
		// Stays empty unless UseDouyin is non-empty and HumeSDK returns a channel. For example,
		// UseDouyin "1" with channel "abc" makes "abc" the sub agent ID, "2" makes it the sub
		// package ID, and any other value only logs it.
		String channel = "";
		String useDouyin = Config.getInstance().getUseDouyin();
		if(useDouyin != null && !useDouyin.isEmpty()){
			channel = HumeSDK.getChannel(this);
			LogUtil.print("hume channel :" + channel);
			if(channel != null && !channel.isEmpty()){
				if(useDouyin.equals("1")){ // 使用广告代理方式
					Config.getInstance().setSubAgentId(channel);
					LogUtil.print("config sub agent id :" + Config.getInstance().getSubAgentID());
				}
				else if(useDouyin.equals("2")){
					Config.getInstance().setSubPackageId(channel);
					LogUtil.print("config sub package id :" + Config.getInstance().getSubPackageId());
				}
			}
		}
		LogUtil.print("final channel :" + channel);

		// 友盟相关
		String umengKey = Config.getInstance().getUmengKey();
		String umengChannel = Config.getInstance().getUmengChannel();
		// The literal "default" counts as no key, so an empty key and "default" both skip Umeng
		// pre-initialization.
		if(umengKey != null && !umengKey.isEmpty() && !umengKey.equals("default")){
			UmengDelegate.appKey = umengKey;
			// The HumeSDK channel wins over UMChannel from config.xml. If both are empty,
			// UmengDelegate.channel keeps whatever value it already had.
			if(channel != null && !channel.isEmpty()){
				UmengDelegate.channel = channel;
			}
			else if(umengChannel != null && !umengChannel.isEmpty()){
				UmengDelegate.channel = umengChannel;
			}
			UmengDelegate.preInit(this);
		}
		LogUtil.print("final channel :" + channel);
	}

	public String getWechatAppId(){
		return WechatUtil.appId;
	}
}
