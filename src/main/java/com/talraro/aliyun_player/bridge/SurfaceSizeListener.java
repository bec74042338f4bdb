package com.talraro.aliyun_player.bridge;

/**
 * Told the video size, so that the texture buffer can take it.
 */
public interface SurfaceSizeListener {
    //视频尺寸变化时调整Surface
    void setSurfaceSize(int width, int height);
}
