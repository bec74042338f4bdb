/*
 * Exposes one Aliyun video player to Flutter over a per-texture method channel, and draws its
 * frames into a Flutter texture. The constructor builds the player, then the texture and surface
 * it renders to, then a method channel whose name ends with the texture id, then an EventBridge
 * sharing the same id and player. Each incoming call goes through onMethodCall, which reads the
 * "arg" argument, calls a private wrapper and replies. The wrappers share the player field: after
 * release sets it to null, setters do nothing, getters return fixed defaults, and calls still
 * reply success. Configs and track data cross the channel as plain maps, built by hand or by a
 * Gson round trip.
 */
package com.talraro.aliyun_player.bridge;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.Thumbnail;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.google.gson.Gson;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the SurfaceSizeListener handed to EventBridge, so a new width and height rebuild
 * the render surface on the same texture.
 */
public class PlayerBridge implements SurfaceSizeListener {
    /**
     * Null only after release; every wrapper checks it first, so calls made after release are
     * silently ignored.
     */
    private AliPlayer player;

    //以纹理方式传递视频图像
    private TextureRegistry.SurfaceTextureEntry textureEntry;
    /**
     * Kept apart from the surface so setSurfaceSize can resize its buffer and wrap it in a new
     * Surface without creating a new Flutter texture.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Replaced on every resize; the player always holds whichever Surface is current here.
     */
    private Surface surface;

    //与Flutter交互
    private MethodChannel channel;

    //处理播放器事件
    private EventBridge eventBridge;

    /**
     * Used only to turn config objects into maps and back, since the channel codec cannot send SDK
     * objects directly.
     */
    private Gson gson = new Gson();

    /**
     * Order matters here. The player must exist before initSurface, which hands it the surface.
     * The texture must exist before getChannelId, which reads its id. With texture id 3 the
     * channel is "com.talraro/aliyun_player/3".
     */
    PlayerBridge(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        //初始化播放器
        player = AliPlayerFactory.createAliPlayer(flutterPluginBinding.getApplicationContext());

        //初始化Texture
        initSurface(flutterPluginBinding);

        //初始化MethodChannel
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.talraro/aliyun_player/" + getChannelId());
        // Registered only after the channel name is built from the texture id, so initSurface must
        // already have run.
        channel.setMethodCallHandler(this::onMethodCall);

        //初始化EventChannel
        eventBridge = new EventBridge(flutterPluginBinding, getChannelId(), player, this);
    }

    //设置播放地址
    private void setUrl(String url) {
        if (player != null) {
            // The URL is wrapped in a UrlSource, the source type the player takes for plain
            // addresses.
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(url);
            player.setDataSource(urlSource);
        }
    }

    //设置是否开启硬件解码器
    private void setHardwareDecoderEnabled(Boolean enable) {
        if (player != null) {
            // The argument must be a non-null bool from Dart, since the Boolean parameter unboxes
            // when passed to the player.
            player.enableHardwareDecoder(enable);
        }
    }

    //设置是否重复播放
    private void setLooping(Boolean loop) {
        if (player != null) {
            player.setLoop(loop);
        }
    }

    //设置镜像
    private void setMirrorMode(int mode) {
        if (player != null) {
            // Starts at NONE so any code that matches neither the horizontal nor the vertical
            // value turns mirroring off.
            IPlayer.MirrorMode mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
            // Compares against each enum's own getValue rather than an ordinal, so Dart must send
            // the values the SDK defines.
            if (mode == IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL.getValue()) {
                mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL;
            } else if (mode == IPlayer.MirrorMode.MIRROR_MODE_VERTICAL.getValue()) {
                mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_VERTICAL;
            }

            player.setMirrorMode(mirrorMode);
        }
    }

    //设置是否静音
    private void setMuted(Boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    //设置合成器
    private void setPreferPlayerName(String value) {
        if (player != null) {
            player.setPreferPlayerName(value);
        }
    }

    //设置旋转
    private void setRotateMode(int mode) {
        if (player != null) {
            // Any code other than the 90, 180 or 270 values falls back to no rotation.
            IPlayer.RotateMode rotateMode = IPlayer.RotateMode.ROTATE_0;
            if (mode == IPlayer.RotateMode.ROTATE_90.getValue()) {
                rotateMode = IPlayer.RotateMode.ROTATE_90;
            } else if (mode == IPlayer.RotateMode.ROTATE_180.getValue()) {
                rotateMode = IPlayer.RotateMode.ROTATE_180;
            } else if (mode == IPlayer.RotateMode.ROTATE_270.getValue()) {
                rotateMode = IPlayer.RotateMode.ROTATE_270;
            }

            player.setRotateMode(rotateMode);
        }
    }

    //设置缩放
    private void setScalingMode(int mode) {
        if (player != null) {
            // Any code other than the fill values falls back to aspect fit, which is also what
            // getScaleMode reports when there is no player.
            IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
            if (mode == IPlayer.ScaleMode.SCALE_ASPECT_FILL.getValue()) {
                scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL;
            } else if (mode == IPlayer.ScaleMode.SCALE_TO_FILL.getValue()) {
                scaleMode = IPlayer.ScaleMode.SCALE_TO_FILL;
            }

            player.setScaleMode(scaleMode);
        }
    }

    //设置速度
    private void setSpeed(double speed) {
        if (player != null) {
            // Dart sends a double; the player takes a float, so precision beyond float is dropped.
            player.setSpeed((float) speed);
        }
    }

    //设置拉流动态延时时间
    private void setStreamDelayTime(int index, int time) {
        if (player != null) {
            // Both values come unboxed from the Integer entries "index" and "time" of the argument
            // map.
            player.setStreamDelayTime(index, time);
        }
    }

    //设置画布背景颜色
    private void setVideoBackgroundColor(long color) {
        if (player != null) {
            // The colour arrives as a Long when it exceeds 32 bits, as opaque ARGB values do, and
            // as an Integer otherwise; both are read as a long. The cast keeps the low 32 bits, so
            // 0xFF000000L (4278190080) becomes -16777216, the same ARGB int.
            player.setVideoBackgroundColor((int) color);
        }
    }

    //设置音量
    private void setVolume(double volume) {
        if (player != null) {
            // Narrowed from the Dart double to the float the player takes.
            player.setVolume((float) volume);
        }
    }

    //开始播放
    private void start() {
        if (player != null) {
            player.start();
        }
    }

    //设置停止
    private void stop() {
        if (player != null) {
            player.stop();
        }
    }

    //添加外挂字幕
    private void addExtSubtitle(String value) {
        if (player != null) {
            player.addExtSubtitle(value);
        }
    }

    //创建缓存配置文件
    private CacheConfig createCacheConfig() {
        // Returns a fresh default CacheConfig, not one read from the player, so getCacheConfig
        // reports defaults rather than what setCacheConfig last applied.
        return new CacheConfig();
    }

    //获取配置
    private PlayerConfig getPlayerConfig() {
        if (player != null) {
            // Also serves as the null check for setConfig, which applies a new config only when
            // this returns non-null.
            return player.getConfig();
        }

        return null;
    }

    //获取指定类型的轨道信息
    private TrackInfo getTrackInfo(int type) {
        if (player != null) {
            // The type code is passed straight to the player; null comes back when there is no
            // player.
            return player.currentTrack(type);
        }

        return null;
    }

    //获取流媒体信息
    private MediaInfo getMediaInfo() {
        if (player != null) {
            return player.getMediaInfo();
        }

        return null;
    }

    //获取镜像模式
    private int getMirrorMode() {
        // The NONE value is the reply when the player has been released.
        int mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE.getValue();
        if (player != null) {
            mirrorMode = player.getMirrorMode().getValue();
        }

        return mirrorMode;
    }

    //获取合成器名称
    private String getPlayerName() {
        // The empty string stands in for the name once the player is gone.
        if (player != null) {
            return player.getPlayerName();
        }

        return "";
    }

    //获取旋转模式
    private int getRotateMode() {
        int rotateMode = IPlayer.RotateMode.ROTATE_0.getValue();
        if (player != null) {
            rotateMode = player.getRotateMode().getValue();
        }

        return rotateMode;
    }

    //获取缩放模式
    private int getScaleMode() {
        int scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT.getValue();
        if (player != null) {
            scaleMode = player.getScaleMode().getValue();
        }

        return scaleMode;
    }

    //获取播放速度
    private double getSpeed() {
        // Reports 0.0 with no player, unlike volume, which reports 1.0.
        double speed = 0.0;
        if (player != null) {
            speed = player.getSpeed();
        }

        return speed;
    }

    //获取音量
    private double getVolume() {
        double volume = 1.0;
        if (player != null) {
            volume = player.getVolume();
        }

        return volume;
    }

    //是否自动播放
    private Boolean isAutoPlay() {
        // Each of the three boolean getters reports false once the player is released.
        Boolean autoPlay = false;
        if (player != null) {
            autoPlay = player.isAutoPlay();
        }

        return autoPlay;
    }

    //是否循环播放
    private Boolean isLooping() {
        Boolean looping = false;
        if (player != null) {
            looping = player.isLoop();
        }

        return looping;
    }

    //是否开启静音
    private Boolean isMuted() {
        Boolean muted = false;
        if (player != null) {
            muted = player.isMute();
        }

        return muted;
    }

    //暂停播放
    private void pause() {
        if (player != null) {
            player.pause();
        }
    }

    //准备播放
    private void prepare() {
        if (player != null) {
            player.prepare();
        }
    }

    //释放播放器
    private void release() {
        if (player != null) {
            // The player is released before its surface and texture, and nulled next so later
            // calls turn into no-ops; a second release finds null and does nothing.
            player.release();
            player = null;

            // The surface and texture entry can only be released here because the player no longer
            // draws into them.
            surface.release();
            surface = null;

            textureEntry.release();
            textureEntry = null;

            //release EventChannelHandler
            eventBridge.release();
        }
    }

    //定位播放位置
    private void seekTo(long position, int mode) {
        if (player != null) {
            // The default is overwritten in both branches; any mode other than the Accurate value
            // means an inaccurate seek.
            IPlayer.SeekMode seekMode = IPlayer.SeekMode.Accurate;
            if (mode == IPlayer.SeekMode.Accurate.getValue()) {
                seekMode = IPlayer.SeekMode.Accurate;
            } else {
                seekMode = IPlayer.SeekMode.Inaccurate;
            }

            // The position arrives as an int from the argument map and widens to the long the
            // player takes.
            player.seekTo(position, seekMode);
        }
    }

    //选择外挂字幕
    private void selectExtSubtitle(int index, boolean enable) {
        if (player != null) {
            player.selectExtSubtitle(index, enable);
        }
    }

    //选择轨道
    private void selectTrack(int index, boolean accurate) {
        if (player != null) {
            // The accurate flag was converted from Dart's integer by onMethodCall: 1 means true,
            // anything else false.
            player.selectTrack(index, accurate);
        }
    }

    //设置是否自动播放
    private void setAutoPlay(Boolean autoPlay) {
        if (player != null) {
            player.setAutoPlay(autoPlay);
        }
    }

    //设置缓存文件配置
    private void setCacheConfig(CacheConfig cacheConfig) {
        if (player != null) {
            player.setCacheConfig(cacheConfig);
        }
    }

    //设置播放器配置
    private void setPlayerConfig(PlayerConfig playerConfig) {
        if (player != null) {
            player.setConfig(playerConfig);
        }
    }

    void initSurface(FlutterPlugin.FlutterPluginBinding binding) {
        // The guard makes this run once: a second call keeps the existing texture rather than
        // creating and leaking another.
        if (textureEntry == null) {
            textureEntry = binding.getTextureRegistry().createSurfaceTexture();
            // The SurfaceTexture comes from Flutter's registry, so frames the player draws into it
            // are composited by Flutter under this entry's id.
            surfaceTexture = textureEntry.surfaceTexture();
            surface = new Surface(surfaceTexture);

            // Requires the player to exist; the constructor creates it before calling here.
            player.setSurface(surface);
        }
    }

    //实例化SurfaceSizeListener，来监听Surface的属性变化
    @Override
    public void setSurfaceSize(int width, int height) {
        // The player is detached before the old surface is released, so it never holds a released
        // Surface.
        if (surface != null) {
            player.setSurface(null);
            surface.release();
            surface = null;
        }

        // Sets the buffer size the player renders into, e.g. 1280 by 720, then wraps the same
        // texture in a new Surface for it.
        surfaceTexture.setDefaultBufferSize(width, height);
        surface = new Surface(surfaceTexture);
        player.setSurface(surface);
    }

    public long getChannelId() {
        // The texture id doubles as the suffix of the method channel name and as the id given to
        // EventBridge, tying one Dart player to one texture.
        return textureEntry.id();
    }


    /**
     * Most setters reply success(null) even when the player is released, so Dart cannot tell from
     * the reply whether the call took effect.
     */
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "setUrl":
                //setUrl
                setUrl(call.argument("arg"));
                result.success(null);
                break;
            case "setEnableHardwareDecoder":
                //setHardwareDecoderEnabled
                setHardwareDecoderEnabled(call.argument("arg"));
                result.success(null);
                break;
            case "setLoop":
                //setLooping
                setLooping(call.argument("arg"));
                result.success(null);
                break;
            case "setMirrorMode":
                //setMirrorMode
                setMirrorMode(call.argument("arg"));
                result.success(null);
                break;
            case "setMuted":
                //setMuted
                setMuted(call.argument("arg"));
                result.success(null);
                break;
            case "setPreferPlayerName":
                //setPreferPlayerName
                setPreferPlayerName(call.argument("arg"));
                result.success(null);
                break;
            case "setRotateMode":
                //setRotateMode
                setRotateMode(call.argument("arg"));
                result.success(null);
                break;
            case "setScalingMode":
                //setScalingMode
                setScalingMode(call.argument("arg"));
                result.success(null);
                break;
            case "setRate":
                //setSpeed
                setSpeed(call.argument("arg"));
                result.success(null);
                break;
            case "setStreamDelayTime":
                //setStreamDelayTime
                Map<String, Object> delayArgs = call.argument("arg");
                Integer index = (Integer) delayArgs.get("index");
                Integer time = (Integer) delayArgs.get("time");

                setStreamDelayTime(index, time);
                result.success(null);
                break;
            case "setVideoBackgroundColor":
                //setVideoBackgroundColor
                setVideoBackgroundColor(((Number) call.argument("arg")).longValue());
                result.success(null);
                break;
            case "setVolume":
                //setVolume
                setVolume(call.argument("arg"));
                result.success(null);
                break;
            case "play":
                //start
                start();
                result.success(null);
                break;
            case "stop":
                //stop
                stop();
                result.success(null);
                break;
            case "addExtSubtitle":
                //addExtSubtitle
                addExtSubtitle(call.argument("arg"));
                result.success(null);
                break;
            case "getCacheConfig":
                //createCacheConfig
                CacheConfig cacheConfig = createCacheConfig();
                // Gson round trip: the object's fields become JSON, then an untyped Map; numbers
                // come back as Double, so integer fields reach Dart as doubles.
                String cacheConfigJson = gson.toJson(cacheConfig);
                Map<String, Object> cacheConfigMap = gson.fromJson(cacheConfigJson, Map.class);
                result.success(cacheConfigMap);
                break;
            case "getConfig":
                //getPlayerConfig
                PlayerConfig playerConfig = getPlayerConfig();

                // If there is no player the config is null, Gson writes "null", reads it back as
                // null, and Dart receives null.
                String playerConfigJson = gson.toJson(playerConfig);
                Map<String, Object> playerConfigMap = gson.fromJson(playerConfigJson, Map.class);
                result.success(playerConfigMap);
                break;

            case "getCurrentTrack":
                //getTrackInfo
                int type = call.argument("arg");

                TrackInfo trackInfo = getTrackInfo(type);
                if (trackInfo != null) {
                    HashMap<String, Object> trackInfoMap = new HashMap<>();
                    trackInfoMap.put("vodFormat", trackInfo.getVodFormat());
                    trackInfoMap.put("videoHeight", trackInfo.getVideoHeight());
                    trackInfoMap.put("videoWidth", trackInfo.getVideoWidth());
                    trackInfoMap.put("subtitleLanguage", trackInfo.getSubtitleLang());
                    // The key trackBitrate is filled from the video bitrate.
                    trackInfoMap.put("trackBitrate", trackInfo.getVideoBitrate());
                    trackInfoMap.put("vodFileSize", trackInfo.getVodFileSize());
                    trackInfoMap.put("trackIndex", trackInfo.getIndex());
                    trackInfoMap.put("trackDefinition", trackInfo.getVodDefinition());
                    trackInfoMap.put("audioSampleFormat", trackInfo.getAudioSampleFormat());
                    trackInfoMap.put("audioLanguage", trackInfo.getAudioLang());
                    trackInfoMap.put("vodPlayUrl", trackInfo.getVodPlayUrl());
                    // The track type is sent as its enum ordinal, its position in the SDK's
                    // declaration, not a value code.
                    trackInfoMap.put("trackType", trackInfo.getType().ordinal());
                    trackInfoMap.put("audioSamplerate", trackInfo.getAudioSampleRate());
                    trackInfoMap.put("audioChannels", trackInfo.getAudioChannels());

                    result.success(trackInfoMap);
                } else {
                    result.success(null);
                }
                break;
            case "getMediaInfo":
                //getMediaInfo
                HashMap<String, Object> mediaInfoMap = null;

                MediaInfo mediaInfo = getMediaInfo();
                if (mediaInfo != null) {
                    mediaInfoMap = new HashMap<>();
                    mediaInfoMap.put("title", mediaInfo.getTitle());
                    mediaInfoMap.put("status", mediaInfo.getStatus());
                    mediaInfoMap.put("mediaType", mediaInfo.getMediaType());
                    mediaInfoMap.put("duration", mediaInfo.getDuration());
                    mediaInfoMap.put("transcodeMode", mediaInfo.getTransCodeMode());
                    mediaInfoMap.put("coverURL", mediaInfo.getCoverUrl());

                    List<Thumbnail> originThumbnails = mediaInfo.getThumbnailList();

                    List thumbnails = new ArrayList();
                    for (Thumbnail originThumbnail : originThumbnails) {
                        Map thumbnailMap = new HashMap();
                        // Only each thumbnail's URL is passed on.
                        thumbnailMap.put("url", originThumbnail.mURL);

                        thumbnails.add(thumbnailMap);
                    }
                    mediaInfoMap.put("thumbnails", thumbnails);

                    List<TrackInfo> originTracks = mediaInfo.getTrackInfos();

                    List tracks = new ArrayList();
                    for (TrackInfo originTrack : originTracks) {
                        Map trackMap = new HashMap();
                        // Uses the same keys as getCurrentTrack, so Dart can read a single track
                        // and a list entry the same way.
                        trackMap.put("vodFormat", originTrack.getVodFormat());
                        trackMap.put("videoHeight", originTrack.getVideoHeight());
                        trackMap.put("videoWidth", originTrack.getVideoWidth());
                        trackMap.put("subtitleLanguage", originTrack.getSubtitleLang());
                        trackMap.put("trackBitrate", originTrack.getVideoBitrate());
                        trackMap.put("vodFileSize", originTrack.getVodFileSize());
                        trackMap.put("trackIndex", originTrack.getIndex());
                        trackMap.put("trackDefinition", originTrack.getVodDefinition());
                        trackMap.put("audioSampleFormat", originTrack.getAudioSampleFormat());
                        trackMap.put("audioLanguage", originTrack.getAudioLang());
                        trackMap.put("vodPlayUrl", originTrack.getVodPlayUrl());
                        trackMap.put("trackType", originTrack.getType().ordinal());
                        trackMap.put("audioSamplerate", originTrack.getAudioSampleRate());
                        trackMap.put("audioChannels", originTrack.getAudioChannels());

                        tracks.add(trackMap);
                    }

                    // Tracks and thumbnails are sent as lists of maps, since the codec cannot send
                    // SDK objects.
                    mediaInfoMap.put("tracks", tracks);
                }

                result.success(mediaInfoMap);
                break;
            case "getMirrorMode":
                //getMirrorMode
                result.success(getMirrorMode());
                break;
            case "getPlayerName":
                //getPlayerName
                result.success(getPlayerName());
                break;
            case "getRotateMode":
                //getRotateMode
                result.success(getRotateMode());
                break;
            case "getScalingMode":
                //getScalingMode
                result.success(getScaleMode());
                break;
            case "getRate":
                //getSpeed
                result.success(getSpeed());
                break;
            case "getVolume":
                //getVolume
                result.success(getVolume());
                break;
            case "isAutoPlay":
                //isAutoPlay
                result.success(isAutoPlay());
                break;
            case "isLoop":
                //isLooping
                result.success(isLooping());
                break;
            case "isMuted":
                //isMuted
                result.success(isMuted());
                break;
            case "pause":
                //pause
                pause();
                result.success(null);
                break;
            case "prepare":
                //prepare
                prepare();
                result.success(null);
                break;
            case "release":
                //release
                release();
                result.success(null);
                break;
            case "seekTo":
                //seekTo
                Map<String, Object> seekArgs = call.argument("arg");
                // The cast needs the position to fit in 32 bits, up to 2147483647, because the
                // codec sends larger integers as Long.
                Integer position = (Integer) seekArgs.get("position");
                Integer seekMode = (Integer) seekArgs.get("seekMode");

                seekTo(position, seekMode);
                result.success(null);
                break;
            case "selectExtSubtitle":
                //selectExtSubtitle
                Map<String, Object> subtitleArgs = call.argument("arg");
                Integer trackIndex = (Integer) subtitleArgs.get("trackIndex");
                // The Boolean is unboxed into selectExtSubtitle's boolean parameter, so "enable"
                // must be present.
                Boolean enable = (Boolean) subtitleArgs.get("enable");

                selectExtSubtitle(trackIndex, enable);
                result.success(null);
                break;
            case "selectTrack":
                //selectTrack
                Map<String, Object> trackArgs = call.argument("arg");
                Integer trackIdx = (Integer) trackArgs.get("trackIdx");
                Integer accurate = (Integer) trackArgs.get("accurate");

                // The integer flag becomes a boolean here: 1 selects accurate switching and any
                // other value does not.
                selectTrack(trackIdx, accurate == 1);
                result.success(null);
                break;
            case "setAutoPlay":
                //setAutoPlay
                setAutoPlay(call.argument("arg"));
                result.success(null);
                break;
            case "setCacheConfig":
                //setCacheConfig
                Map<String, Object> cacheConfigArgs = call.argument("arg");

                // The reverse of the getCacheConfig round trip: map to JSON to CacheConfig, so the
                // keys must match CacheConfig's field names as Gson sees them.
                String cacheConfigArgsJson = gson.toJson(cacheConfigArgs);
                CacheConfig newCacheConfig = gson.fromJson(cacheConfigArgsJson, CacheConfig.class);
                setCacheConfig(newCacheConfig);
                result.success(null);
                break;
            case "setConfig":
                //setPlayerConfig
                Map<String, Object> playerConfigArgs = call.argument("arg");

                // Applies a config only while the player exists; the new PlayerConfig is built
                // from the map alone, not merged with the player's current one.
                if (getPlayerConfig() != null) {
                    String playerConfigArgsJson = gson.toJson(playerConfigArgs);
                    PlayerConfig newPlayerConfig = gson.fromJson(playerConfigArgsJson, PlayerConfig.class);
                    setPlayerConfig(newPlayerConfig);
                }
                result.success(null);
                break;
            default:
                // Any method name not listed above gets the standard not-implemented reply, which
                // Dart receives as an error.
                result.notImplemented();
        }
    }

}
