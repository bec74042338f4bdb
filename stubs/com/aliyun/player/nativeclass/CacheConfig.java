// Stand-in for the Aliyun player SDK's CacheConfig: a cache the player keeps and does not use.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable = false;
    public String mDir;
    public long mMaxDurationS = 100;
    public int mMaxSizeMB = 200;
}
