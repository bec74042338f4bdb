// Stand-in for the Aliyun player SDK's MediaInfo: what prepare() found in a clip. A local clip has
// no status, media type, transcoding, cover or thumbnails.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final String title;
    private final long duration;
    private final List<TrackInfo> trackInfos;

    public MediaInfo(String title, long duration, List<TrackInfo> trackInfos) {
        this.title = title;
        this.duration = duration;
        this.trackInfos = trackInfos;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return null;
    }

    public String getMediaType() {
        return null;
    }

    public long getDuration() {
        return duration;
    }

    public String getTransCodeMode() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    public List<Thumbnail> getThumbnailList() {
        return new ArrayList<>();
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
