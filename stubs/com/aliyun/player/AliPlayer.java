// Stand-in for the Aliyun player SDK's AliPlayer. A player, not a renderer: it decodes and draws
// nothing. prepare() reads a YUV4MPEG2 (.y4m) clip's header line and length, and playback moves
// the position on the main looper every 500 ms. Settings it does not act on are kept in public
// fields, where a host or a test can read them.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliPlayer implements IPlayer {
    // The errorCode of a source that can't be opened or isn't a .y4m clip.
    public static final int ERROR_OPEN = 1;
    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final Map<Integer, TrackInfo> currentTracks = new HashMap<>();
    private final List<String> extSubtitles = new ArrayList<>();
    private int state = IDLE;
    private UrlSource source;
    private MediaInfo mediaInfo;
    private long position;
    private boolean autoPlay;
    private boolean loop;
    private boolean mute;
    private float speed = 1;
    private float volume = 1;
    private MirrorMode mirrorMode = MirrorMode.MIRROR_MODE_NONE;
    private RotateMode rotateMode = RotateMode.ROTATE_0;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private String preferPlayerName = "";
    private PlayerConfig config = new PlayerConfig();

    public boolean hardwareDecoderEnabled;
    public int videoBackgroundColor;
    public boolean selectTrackAccurate;
    public CacheConfig cacheConfig;
    public Surface surface;
    public final Map<Integer, Integer> streamDelayTimes = new HashMap<>();
    public final Map<Integer, Boolean> extSubtitlesEnabled = new HashMap<>();

    private OnPreparedListener onPrepared = () -> { };
    private OnVideoSizeChangedListener onVideoSizeChanged = (width, height) -> { };
    private OnStateChangedListener onStateChanged = newState -> { };
    private OnInfoListener onInfo = (infoCode, extraValue) -> { };
    private OnCompletionListener onCompletion = () -> { };
    private OnErrorListener onError = (errorCode, errorMsg) -> { };
    private OnSeekCompleteListener onSeekComplete = () -> { };
    private OnSubtitleExtAddedListener onSubtitleExtAdded = (trackIndex, url) -> { };

    public void setDataSource(UrlSource source) {
        this.source = source;
        setState(INITIALIZED);
    }

    // Opens the source, a file: URI or a path, then reports its size and that it is prepared.
    public void prepare() {
        // Everything here, onPrepared and autoplay included, happens before prepare returns,
        // whereas the SDK prepares asynchronously and reports onPrepared later.
        handler.removeCallbacks(tick);
        mediaInfo = null;
        currentTracks.clear();
        position = 0;
        int[] size;
        try {
            size = open();
        } catch (Exception e) {
            setState(ERROR);
            onError.onError(ERROR_OPEN, String.valueOf(e));
            return;
        }
        onVideoSizeChanged.onVideoSizeChanged(size[0], size[1]);
        setState(PREPARED);
        onPrepared.onPrepared();
        if (autoPlay) {
            start();
        }
    }

    // Reads the header line "YUV4MPEG2 W<width> H<height> F<num>:<den> ..." and the file's length;
    // each frame is "FRAME\n" and width * height * 3 / 2 bytes. Returns the width and height.
    private int[] open() throws IOException {
        String uri = source.getUri();
        File file = uri.startsWith("file:") ? new File(URI.create(uri)) : new File(uri);
        String header;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.ISO_8859_1))) {
            header = reader.readLine();
        }
        String[] fields = header == null ? new String[] {""} : header.split(" ");
        if (!fields[0].equals("YUV4MPEG2")) {
            throw new IOException("not a YUV4MPEG2 clip: " + uri);
        }
        int width = 0;
        int height = 0;
        double rate = 0;
        for (String field : fields) {
            String value = field.substring(1);
            if (field.startsWith("W")) {
                width = Integer.parseInt(value);
            } else if (field.startsWith("H")) {
                height = Integer.parseInt(value);
            } else if (field.startsWith("F")) {
                String[] ratio = value.split(":");
                rate = Double.parseDouble(ratio[0]) / Double.parseDouble(ratio[1]);
            }
        }
        if (width <= 0 || height <= 0 || !(rate > 0)) {
            throw new IOException("no size or frame rate in the header: " + header);
        }
        long frameBytes = 6 + width * height * 3L / 2;
        long frames = (file.length() - header.length() - 1) / frameBytes;
        TrackInfo video = new TrackInfo(0, TrackInfo.Type.TYPE_VIDEO, width, height, (int) (frameBytes * 8 * rate), file.length(), uri);
        mediaInfo = new MediaInfo(file.getName(), (long) (frames * 1000 / rate), List.of(video));
        return new int[] {width, height};
    }

    public void start() {
        if (mediaInfo == null || state == STARTED) {
            return;
        }
        if (state == COMPLETION) {
            position = 0;
        }
        setState(STARTED);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state == STARTED) {
            handler.removeCallbacks(tick);
            setState(PAUSED);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        position = 0;
        setState(STOPPED);
    }

    public void release() {
        // Only the position ticks stop here. The SDK's release frees the player for good, while
        // this stub keeps its state and still answers calls.
        handler.removeCallbacks(tick);
    }

    private void tick() {
        position += (long) (TICK_MS * speed);
        if (position < mediaInfo.getDuration()) {
            onInfo.onInfo(InfoCode.CurrentPosition, position);
        } else if (loop) {
            position = 0;
            onInfo.onInfo(InfoCode.LoopingStart, position);
        } else {
            position = mediaInfo.getDuration();
            setState(COMPLETION);
            onCompletion.onCompletion();
            return;
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            onStateChanged.onStateChanged(newState);
        }
    }

    // Clamped to the clip. Inaccurate seeks land on the whole second before the position, the
    // stand-in's key frames.
    public void seekTo(long position, SeekMode seekMode) {
        if (mediaInfo == null) {
            return;
        }
        position = Math.max(0, Math.min(position, mediaInfo.getDuration()));
        this.position = seekMode == SeekMode.Accurate ? position : position / 1000 * 1000;
        onSeekComplete.onSeekComplete();
        onInfo.onInfo(InfoCode.CurrentPosition, this.position);
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    private List<TrackInfo> tracks() {
        return mediaInfo == null ? List.of() : mediaInfo.getTrackInfos();
    }

    // The selected track of that type (an ordinal of TrackInfo.Type), else its first one.
    public TrackInfo currentTrack(int type) {
        for (TrackInfo track : tracks()) {
            if (track.getType().ordinal() == type) {
                return currentTracks.getOrDefault(type, track);
            }
        }
        return null;
    }

    // An index that no track has is ignored.
    public void selectTrack(int index, boolean accurate) {
        selectTrackAccurate = accurate;
        for (TrackInfo track : tracks()) {
            if (track.getIndex() == index) {
                currentTracks.put(track.getType().ordinal(), track);
            }
        }
    }

    // External subtitles are numbered from 0.
    public void addExtSubtitle(String url) {
        extSubtitles.add(url);
        onSubtitleExtAdded.onSubtitleExtAdded(extSubtitles.size() - 1, url);
    }

    public void selectExtSubtitle(int index, boolean enable) {
        extSubtitlesEnabled.put(index, enable);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setMirrorMode(MirrorMode mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public MirrorMode getMirrorMode() {
        return mirrorMode;
    }

    public void setRotateMode(RotateMode rotateMode) {
        this.rotateMode = rotateMode;
    }

    public RotateMode getRotateMode() {
        return rotateMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setPreferPlayerName(String preferPlayerName) {
        this.preferPlayerName = preferPlayerName;
    }

    public String getPlayerName() {
        return preferPlayerName;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void enableHardwareDecoder(boolean enable) {
        hardwareDecoderEnabled = enable;
    }

    public void setVideoBackgroundColor(int color) {
        videoBackgroundColor = color;
    }

    public void setStreamDelayTime(int index, int time) {
        streamDelayTimes.put(index, time);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChanged = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    public void setOnSubtitleExtAddedListener(OnSubtitleExtAddedListener listener) {
        onSubtitleExtAdded = listener;
    }
}
