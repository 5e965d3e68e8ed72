// Stand-in for the Flutter embedding (its engine artifacts are not served): a plain host. The engine
// runs no Dart code; channels keep their handlers but no message ever arrives from Dart, and the
// Flutter screens show an empty view.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    @Override
    public void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
