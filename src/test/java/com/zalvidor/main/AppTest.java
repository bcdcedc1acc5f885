/*
 * Robolectric tests of application startup and of Config's XML parsing. parse feeds the shared
 * Config a config.xml served by a mocked AssetManager through a ContextWrapper; startWith instead
 * runs a fresh BaseApplication whose assets and APK path are swapped, so its onCreate reads the
 * given config and a channel from the APK's zip comment. Results are checked through Config
 * getters and through what the stubbed SDKs logged to ShadowLog.
 */
package com.zalvidor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import com.zalvidor.main.flutter.FlutterUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Config config = Config.getInstance();

    /**
     * Mocked AssetManager that answers only open("config.xml"), with the XML as UTF-8 bytes; any
     * other path gets Mockito's default null.
     */
    private static AssetManager assets(String xml) throws IOException {
        AssetManager assets = mock(AssetManager.class);
        when(assets.open("config.xml")).thenReturn(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return assets;
    }

    private void parse(String xml) throws IOException {
        AssetManager assets = assets(xml);
        // The anonymous wrapper overrides only getAssets, so parseXml reads the fake config while
        // every other call still reaches the real application.
        config.parseXml(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    /**
     * True when any line logged under the tag has exactly this message; the stubbed SDKs log their
     * calls, so tests check those calls this way.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    // starts BaseApplication with this config and an installed APK whose comment is the channel (null: no channel)
    private void startWith(String useDouyin, String umKey, String channel) throws IOException {
        // Without a channel the temp file stays empty rather than a zip, so opening it as a
        // ZipFile fails and the stubbed HumeSDK gives no channel.
        File apk = tmp.newFile();
        if (channel != null) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                // ZipOutputStream refuses to finish with no entries, so one empty entry is
                // written; the zip comment carries the channel the stubbed HumeSDK reads.
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.setComment(channel);
            }
        }
        // SubAgentID and SubPackageId start at 0 so each test can see which of them the channel
        // replaced; UMChannel um is what Umeng should get when no channel is found.
        AssetManager assets = assets("<root><SubAgentID>0</SubAgentID><SubPackageId>0</SubPackageId><UMKey>" + umKey
                + "</UMKey><UMChannel>um</UMChannel><UseDouyin>" + useDouyin + "</UseDouyin></root>");
        // The instance initializer attaches the Robolectric application as base context before
        // onCreate runs, and the overrides make onCreate read the fake config.xml and the temp
        // APK.
        new BaseApplication() {
            {
                attachBaseContext(app);
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                // Copies the real ApplicationInfo so only sourceDir changes; the stubbed HumeSDK
                // opens getApplicationInfo().sourceDir as the APK.
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.sourceDir = apk.getPath();
                return info;
            }
        }.onCreate();
    }

    /**
     * Checks what the application's own onCreate already did when Robolectric created it:
     * directories under filesDir, a warmed engine, values from the packaged config.xml and Bugly
     * started.
     */
    @Test
    public void startMakesDirsReadsConfigAndWarmsEngine() {
        assertSame(app, BaseApplication.getInstance());
        for (String dir : new String[] {"temp", "res/resource", "res/resource2", "res/resource3", "res/resource4"}) {
            assertTrue(dir, new File(app.getFilesDir(), dir).isDirectory());
        }
        // A wrapper context still yields the same engine, because FlutterUtil builds only on the
        // first call and ignores the context afterwards.
        assertSame(FlutterUtil.buildFlutterEngine(app), FlutterUtil.buildFlutterEngine(new ContextWrapper(app)));
        assertEquals("zalvidor", config.getOem());
        assertEquals("http://localhost:8080/version.json", config.getClientVersionURL());
        assertEquals("official", config.getUmengChannel());
        // The stubbed CrashReport logs the app id and package name it received, so this line shows
        // Bugly was started with the app's package.
        assertTrue(logged("CrashReport", "initCrashReport YOUR_BUGLY_APP_ID com.zalvidor.main"));
    }

    @Test
    public void parseXmlReadsEveryValue() throws IOException {
        // From the assertions: text around values is trimmed ("\n up \n" gives up), attribute 1
        // means true and 0 false, one ClientVersion yields a URL count of 1, and " 1 " in UseYidun
        // reads as true.
        parse("<root isMulti=\"1\" showContactUsBtn=\"0\" requestFloatingWindowPermission=\"1\" oem=\"o\">"
                + "<ClientVersion>cv</ClientVersion><UserProtocol>\n up \n</UserProtocol><SubAgentID>7</SubAgentID>"
                + "<Skin>3</Skin><BgImage>bg</BgImage><Privacy> pr </Privacy><SubPackageId> 9 </SubPackageId>"
                + "<UMKey> k </UMKey><UMChannel> c </UMChannel><ReyunKey> r </ReyunKey><UseYidun> 1 </UseYidun>"
                + "<UseDouyin> 2 </UseDouyin></root>");
        assertTrue(config.isMulti());
        assertFalse(config.showContactUsBtn());
        assertTrue(config.isRequestFloatingWindowPermission());
        assertEquals("o", config.getOem());
        assertEquals("cv", config.getClientVersionURL());
        assertEquals(1, config.getClientVersionUrlNum());
        assertEquals("cv", config.getClientVersionURL(0));
        assertEquals("up", config.getUserProtocol());
        assertEquals("7", config.getSubAgentID());
        assertEquals(3, config.getSkin());
        assertEquals("bg", config.getBgImage());
        assertEquals("pr", config.getPrivacy());
        assertEquals("9", config.getSubPackageId());
        assertEquals("k", config.getUmengKey());
        assertEquals("c", config.getUmengChannel());
        assertEquals("r", config.getReyunKey());
        assertTrue(config.isUseYidun());
        assertEquals("2", config.getUseDouyin());

        // Parsing again into the same Config shows an empty BgImage does not keep bg from the
        // previous parse but falls back to st_bg2.
        parse("<root><BgImage/></root>");
        assertEquals("st_bg2", config.getBgImage());
    }

    @Test
    public void brokenConfigIsLoggedAndKeepsWhatWasReadBefore() throws IOException {
        // Skin x is not a number: the NumberFormatException is logged under cocos2dx, SubAgentID
        // 42, read before it, is kept, and UMKey, after it, is never read and stays default.
        parse("<root><SubAgentID>42</SubAgentID><Skin>x</Skin><UMKey>late</UMKey></root>");
        assertEquals("42", config.getSubAgentID());
        assertEquals("default", config.getUmengKey());
        assertTrue(ShadowLog.getLogsForTag("cocos2dx").stream().anyMatch(item -> item.throwable instanceof NumberFormatException));
    }

    /**
     * With UseDouyin 1 the APK channel ch7 replaces SubAgentID, leaves SubPackageId at 0, and is
     * given to Umeng instead of UMChannel um.
     */
    @Test
    public void douyinChannelIsSubAgentAndUmengChannel() throws IOException {
        startWith("1", "key", "ch7");
        assertEquals("ch7", config.getSubAgentID());
        assertEquals("0", config.getSubPackageId());
        assertTrue(logged("UMConfigure", "preInit key ch7"));
    }

    /**
     * UseDouyin 2 sends the channel to SubPackageId instead; with UMKey default, preInit is never
     * called, so UMConfigure logs nothing.
     */
    @Test
    public void douyinChannelIsSubPackageAndDefaultKeyStartsNoUmeng() throws IOException {
        startWith("2", "default", "ch8");
        assertEquals("0", config.getSubAgentID());
        assertEquals("ch8", config.getSubPackageId());
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
    }

    /**
     * No channel in the APK: SubAgentID keeps its configured 0 and Umeng gets UMChannel um from
     * the config.
     */
    @Test
    public void noChannelKeepsIdsAndUmengTakesUMChannel() throws IOException {
        startWith("1", "key", null);
        assertEquals("0", config.getSubAgentID());
        assertTrue(logged("UMConfigure", "preInit key um"));
    }
}
