// Stand-in for the Aliyun player SDK's TrackInfo: one track of a clip. The stand-in's clips hold
// one raw video track, with no audio, subtitle language or VOD definition.
package com.aliyun.player.nativeclass;

/**
 * Holds one track's index, type, video size, bitrate, file size and play URL as constructed;
 * format is always "y4m" and audio, subtitle and definition getters give null or 0, unlike the
 * SDK.
 */
public class TrackInfo {
    public enum Type {
        TYPE_VIDEO, TYPE_AUDIO, TYPE_SUBTITLE
    }

    private final int index;
    private final Type type;
    private final int videoWidth;
    private final int videoHeight;
    private final int videoBitrate;
    private final long vodFileSize;
    private final String vodPlayUrl;

    public TrackInfo(int index, Type type, int videoWidth, int videoHeight, int videoBitrate, long vodFileSize, String vodPlayUrl) {
        this.index = index;
        this.type = type;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoBitrate = videoBitrate;
        this.vodFileSize = vodFileSize;
        this.vodPlayUrl = vodPlayUrl;
    }

    public int getIndex() {
        return index;
    }

    public Type getType() {
        return type;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public long getVodFileSize() {
        return vodFileSize;
    }

    public String getVodPlayUrl() {
        return vodPlayUrl;
    }

    public String getVodFormat() {
        return "y4m";
    }

    public String getVodDefinition() {
        return null;
    }

    public String getSubtitleLang() {
        return null;
    }

    public String getAudioLang() {
        return null;
    }

    public int getAudioSampleFormat() {
        return 0;
    }

    public int getAudioSampleRate() {
        return 0;
    }

    public int getAudioChannels() {
        return 0;
    }
}
