/*
 * Keeps the app's STRouter implementation, given through setRouter, in one static field.
 */
package com.zalvidor.commonlib.serice;

public class STRouterUtil {

    private static STRouter router;

    public static void setRouter(STRouter router) {
        STRouterUtil.router = router;
    }
}
