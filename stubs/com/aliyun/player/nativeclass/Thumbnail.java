// Stand-in for the Aliyun player SDK's Thumbnail: where a clip's thumbnails are found.
package com.aliyun.player.nativeclass;

public class Thumbnail {
    public String mURL;
}
