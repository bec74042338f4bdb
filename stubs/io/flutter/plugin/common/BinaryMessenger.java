// Stand-in for Flutter's BinaryMessenger: one in-memory messenger between a host and the plug-in.
// It hands a host's call to the handler registered under the channel name, and each event sent on
// a channel to the host's receiver.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final BiConsumer<String, Object> receiver;

    // receiver takes the channel name and the event.
    public BinaryMessenger(BiConsumer<String, Object> receiver) {
        this.receiver = receiver;
    }

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void send(String channel, Object event) {
        receiver.accept(channel, event);
    }

    // The host's call. A channel with no handler answers notImplemented, as Flutter's missing
    // plug-in does; a handler that throws answers an error, as Flutter's channels do.
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.toString(), null);
        }
    }
}
