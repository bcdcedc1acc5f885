// Stand-in for Flutter's MethodCall: a method name and its arguments as a map.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    public final String method;
    public final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // A null argument map throws here; Flutter's MethodCall returns null.
        return (T) arguments.get(key);
    }
}
