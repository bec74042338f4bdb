package com.talraro.aliyun_player.bridge;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * The plug-in that the Flutter host attaches. Its channel "com.talraro/aliyun_player" creates the
 * players; each then answers on its own channel.
 */
public class AliyunPlayerPlugin implements FlutterPlugin {
    //与Flutter交互
    private MethodChannel channel;

    //注册插件通道
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.talraro/aliyun_player");
        channel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("create")) {
                //创建播放器，返回其通道id
                result.success(new PlayerBridge(binding).getChannelId());
            } else {
                result.notImplemented();
            }
        });
    }

    //移除插件通道
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
