/*
 * Registers itself as the stream handler of one player's event channel, and in its constructor
 * hooks eight AliPlayer listeners so that each callback becomes a Map pushed through the sink.
 * Dart's listen and cancel set and clear the sink. The video-size callback also resizes the
 * texture through the SurfaceSizeListener it is given. release detaches the handler and the sink,
 * after which callbacks drop their events.
 */
package com.talraro.aliyun_player.bridge;

import com.aliyun.player.AliPlayer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one player's events to Dart on the event channel "com.talraro/aliyun_player/event/<id>",
 * each as a Map whose key "event" names it. Events that come while Dart isn't listening are
 * dropped.
 */
class EventBridge implements EventChannel.StreamHandler {
    //事件通道
    private EventChannel eventChannel;

    //Dart监听时的事件出口
    private EventChannel.EventSink eventSink;

    //打开事件通道并设置播放器监听
    EventBridge(FlutterPlugin.FlutterPluginBinding binding, long channelId, AliPlayer player, SurfaceSizeListener surfaceSizeListener) {
        eventChannel = new EventChannel(binding.getBinaryMessenger(), "com.talraro/aliyun_player/event/" + channelId);
        eventChannel.setStreamHandler(this);

        player.setOnPreparedListener(() -> send("onPrepared"));
        // The texture is resized before the event goes out, so by the time Dart learns the new
        // size the buffer already has it.
        player.setOnVideoSizeChangedListener((width, height) -> {
            //纹理跟随视频尺寸
            surfaceSizeListener.setSurfaceSize(width, height);
            send("onVideoSizeChanged", "width", width, "height", height);
        });
        player.setOnStateChangedListener(newState -> send("onStateChanged", "newState", newState));
        // The info code is sent as the enum ordinal.
        player.setOnInfoListener((infoCode, extraValue) -> send("onInfo", "infoCode", infoCode.ordinal(), "extraValue", extraValue));
        player.setOnCompletionListener(() -> send("onCompletion"));
        player.setOnErrorListener((errorCode, errorMsg) -> send("onError", "errorCode", errorCode, "errorMsg", errorMsg));
        player.setOnSeekCompleteListener(() -> send("onSeekComplete"));
        player.setOnSubtitleExtAddedListener((trackIndex, url) -> send("onSubtitleExtAdded", "trackIndex", trackIndex, "url", url));
    }

    //发送事件：事件名，其后为键值对
    private void send(String name, Object... keysAndValues) {
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<>();
            event.put("event", name);
            // Arguments alternate key and value: send("onInfo", "infoCode", 0, "extraValue", 500L)
            // builds {event=onInfo, infoCode=0, extraValue=500}. Callers must pass an even count
            // with String keys, or the cast or the i + 1 read fails.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                event.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            eventSink.success(event);
        }
    }

    //Dart开始监听
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    //Dart取消监听
    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    //释放EventChannel
    void release() {
        // Without a handler, later listen calls no longer reach this bridge. With the sink
        // cleared, a player callback that still fires drops its event in send.
        eventChannel.setStreamHandler(null);
        eventSink = null;
    }
}
