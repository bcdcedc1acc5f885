/*
 * Holds the WeChat appId in a public static field that callers assign and read.
 */
package com.zalvidor.commonlib.utils;

public class WechatUtil {

    // 微信appId
    public static String appId = "";
}
