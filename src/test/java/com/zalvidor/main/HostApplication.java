/*
 * Test application class that keeps BaseApplication's behaviour except that exitApp does nothing.
 */
package com.zalvidor.main;

// BaseApplication as Robolectric hosts it (robolectric.properties): Robolectric calls onTerminate after
// every test, which a device never does, and exitApp's System.exit would end the test JVM there.
public class HostApplication extends BaseApplication {

    @Override
    public void exitApp() {
    }
}
