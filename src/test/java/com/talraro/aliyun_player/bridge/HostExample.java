package com.talraro.aliyun_player.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The host example: does the Flutter host's part, attaching AliyunPlayerPlugin to the stand-in
 * messenger and texture registry, then plays the calls file, one call a line:
 * "<method> [JSON argument]", or "wait <ms>" on the main looper. Run it with
 * mvn -q test -Dtest=HostExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    // Numbers as Flutter's codec delivers them: Integer when they fit in 32 bits, else Long, and
    // Double with a point or an exponent.
    private static final Gson JSON = new GsonBuilder().setObjectToNumberStrategy(in -> {
        String number = in.nextString();
        if (!number.matches("-?\\d+")) {
            return Double.parseDouble(number);
        }
        long value = Long.parseLong(number);
        if (value == (int) value) {
            return (int) value;
        }
        return value;
    }).create();

    private boolean print;
    final List<Map<String, Object>> events = new ArrayList<>();
    final TextureRegistry textures = new TextureRegistry();
    private final BinaryMessenger messenger = new BinaryMessenger((channel, event) -> {
        events.add((Map<String, Object>) event);
        if (print) {
            System.out.println("  " + channel + ": " + event);
        }
    });
    final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger, textures);
    final AliyunPlayerPlugin plugin = new AliyunPlayerPlugin();
    // The channel of the last created player, which takes every call but create.
    String player;

    public HostExample() {
        plugin.onAttachedToEngine(binding);
    }

    // Calls a method as Dart does, with {"arg": arg}. A created player's events are listened to.
    Object call(String method, Object arg) {
        boolean create = method.equals("create");
        Object reply = invoke(create ? "com.talraro/aliyun_player" : player, method, Collections.singletonMap("arg", arg));
        if (create) {
            player = "com.talraro/aliyun_player/" + reply;
            invoke("com.talraro/aliyun_player/event/" + reply, "listen", null);
        }
        return reply;
    }

    // The reply: the result, "notImplemented" or "error <code>: <message>".
    Object invoke(String channel, String method, Object arguments) {
        Object[] reply = new Object[1];
        messenger.invokeMethod(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode + ": " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply[0];
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void run() throws IOException {
        print = true;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] parts = line.trim().split(" ", 2);
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            Object arg = parts.length > 1 ? JSON.fromJson(parts[1], Object.class) : null;
            if (parts[0].equals("wait")) {
                System.out.println("wait " + arg);
                idle(((Number) arg).longValue());
            } else {
                System.out.println(parts[0] + " -> " + call(parts[0], arg));
            }
        }
        for (TextureRegistry.SurfaceTextureEntry entry : textures.entries) {
            System.out.println("texture " + entry.id() + ": " + entry.width + "x" + entry.height + (entry.released ? ", released" : ""));
        }
    }
}
