// Stand-in for the Aliyun player SDK's AliPlayerFactory. It remembers the last player it made, so
// that a host or a test can look at what reached it.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer lastPlayer;

    public static AliPlayer createAliPlayer(Context context) {
        lastPlayer = new AliPlayer();
        return lastPlayer;
    }
}
