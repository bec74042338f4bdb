// Stand-in for the Aliyun player SDK's PlayerConfig: settings the player keeps and does not act on.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mNetworkTimeout = 15000;
    public int mMaxBufferDuration = 50000;
    public String mReferrer;
    public String mUserAgent;
}
