// Stand-in for Flutter's BinaryMessenger: method calls pass as objects, not as encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    // what the Dart side sends on a channel
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
