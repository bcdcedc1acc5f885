// Stand-in for Umeng's UMConfigure: the analytics service isn't reached; it logs the key and channel.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void preInit(Context context, String appkey, String channel) {
        Log.d("UMConfigure", "preInit " + appkey + " " + channel);
    }
}
