// Stand-in for the ad platform's Hume reader of the channel written into the installed APK:
// here the channel is the comment of the APK file, "" when there is none or it can't be read.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

public class HumeSDK {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (Exception e) {
            return "";
        }
    }
}
