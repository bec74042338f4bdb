/*
 * JUnit tests under Robolectric that drive the plugin only through HostExample, the path Dart
 * takes: create, then calls on the newest player's channel, with events collected from its event
 * channel. The stub AliPlayer behind it is checked through AliPlayerFactory.lastPlayer and its
 * public fields. idle advances the main looper so the stub's 500 ms position ticks run. JUnit
 * builds a new instance per test, so each test has a fresh host and registry and its first player
 * has id 0, as the channel names here assume.
 */
package com.talraro.aliyun_player.bridge;

import static com.talraro.aliyun_player.bridge.HostExample.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

// Each feature driven through the plugin as the host example drives it.
@RunWith(RobolectricTestRunner.class)
public class PlayerBridgeTest {
    /**
     * Gives each test its own directory, removed afterwards, for the clip and the non-clip files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final HostExample host = new HostExample();

    // Creates a player and prepares a 16x8 clip of 20 frames at 10 a second: 2000 ms.
    private AliPlayer open() throws IOException {
        File clip = folder.newFile("clip.y4m");
        // Each frame is "FRAME\n" plus 16 * 8 * 3 / 2 = 192 zero bytes, 198 in all. The stub
        // counts (length - header - newline) / 198 = 20 frames, and 20 * 1000 / 10 = 2000 ms.
        Files.writeString(clip.toPath(), "YUV4MPEG2 W16 H8 F10:1\n" + ("FRAME\n" + "\0".repeat(192)).repeat(20));
        host.call("create", null);
        host.call("setUrl", clip.toURI().toString());
        host.call("prepare", null);
        // Read after create, so this is the player behind the channel just made.
        return AliPlayerFactory.lastPlayer;
    }

    // The last event of that name, or null.
    private Map<String, Object> last(String name) {
        Map<String, Object> found = null;
        for (Map<String, Object> event : host.events) {
            // Each match overwrites the last, so the latest wins; with no match it stays null.
            found = name.equals(event.get("event")) ? event : found;
        }
        return found;
    }

    private Object state() {
        // Fails the test with a NullPointerException if no state change has been sent yet.
        return last("onStateChanged").get("newState");
    }

    @Test
    public void createGivesEachPlayerATextureAndChannelUntilDetached() {
        // Ids come back as Long; a fresh host gives its first two players 0 and 1.
        assertEquals(0L, host.call("create", null));
        assertEquals(1L, host.call("create", null));
        host.call("setVolume", 0.5);
        // setVolume went to player 1, the last created. Pointed back at player 0, the host reads
        // the default 1.0, so the two channels do not share a player.
        host.player = "com.talraro/aliyun_player/0";
        assertEquals(1.0, host.call("getVolume", null));
        host.plugin.onDetachedFromEngine(host.binding);
        // After detach the plugin channel has no handler, and the host answers notImplemented.
        assertEquals("notImplemented", host.call("create", null));
    }

    @Test
    public void prepareReportsTheVideoAndResizesTheTexture() throws IOException {
        open();
        assertNotNull(last("onPrepared"));
        // The 16x8 size reaches Dart as ints and, through SurfaceSizeListener, the texture's
        // width.
        assertEquals(8, last("onVideoSizeChanged").get("height"));
        assertEquals(16, host.textures.entries.get(0).width);
        Map<?, ?> info = (Map<?, ?>) host.call("getMediaInfo", null);
        assertEquals("clip.y4m", info.get("title"));
        // A Long duration: 20 frames at 10 a second.
        assertEquals(2000L, info.get("duration"));
        assertEquals(16, ((Map<?, ?>) ((List<?>) info.get("tracks")).get(0)).get("videoWidth"));
    }

    @Test
    public void aMissingFileOrOneThatIsNoClipGivesOnError() throws IOException {
        host.call("create", null);
        // One path does not exist. The other is an empty file, whose null header fails the
        // YUV4MPEG2 check. Both are plain paths, not URIs, and both take the stub's open-failure
        // branch.
        for (File file : new File[] {new File(folder.getRoot(), "missing.y4m"), folder.newFile("notes.txt")}) {
            // Cleared so that last() sees only this round's onError.
            host.events.clear();
            host.call("setUrl", file.getPath());
            host.call("prepare", null);
            assertEquals(AliPlayer.ERROR_OPEN, last("onError").get("errorCode"));
            // The stub's prepare clears the media info before opening, so a failed open leaves
            // none.
            assertNull(host.call("getMediaInfo", null));
        }
    }

    @Test
    public void playReportsThePositionPausesStopsAndCompletes() throws IOException {
        open();
        host.call("play", null);
        // 3 is STARTED.
        assertEquals(3, state());
        idle(500);
        // One 500 ms tick at speed 1 moves the position from 0 to 500, sent as CurrentPosition.
        assertEquals(500L, last("onInfo").get("extraValue"));
        host.call("pause", null);
        idle(1000);
        // Paused (4): a second of idling fires no tick, so the last position stays 500.
        assertEquals(4, state());
        assertEquals(500L, last("onInfo").get("extraValue"));
        host.call("play", null);
        // Resumed at 500, ticks send 1000 and 1500. The third reaches 2000, which is not below the
        // 2000 ms duration, so the stub completes instead.
        idle(1500);
        assertNotNull(last("onCompletion"));
        host.call("stop", null);
        // stop after completion still changes the state, to STOPPED (5).
        assertEquals(5, state());
    }

    @Test
    public void autoPlayWithLoopStartsOverAtTheEnd() throws IOException {
        open();
        host.call("setLoop", true);
        host.call("setAutoPlay", true);
        assertEquals(true, host.call("isLoop", null));
        assertEquals(true, host.call("isAutoPlay", null));
        // Both are set after the first prepare, so this second prepare resets the position to 0
        // and, with autoPlay, starts at once.
        host.call("prepare", null);
        assertEquals(3, state());
        idle(2000);
        // Ticks send 500, 1000 and 1500. At 2000, with loop on, the position returns to 0 as
        // LoopingStart, ordinal 1, and no completion is sent.
        assertEquals(1, last("onInfo").get("infoCode"));
        assertEquals(0L, last("onInfo").get("extraValue"));
        assertNull(last("onCompletion"));
    }

    @Test
    public void seekLandsOnThePositionOnlyWhenAccurate() throws IOException {
        open();
        // seekMode 1 is Accurate and keeps 1700; 0 is Inaccurate and rounds down to the whole
        // second, 1000.
        host.call("seekTo", Map.of("position", 1700, "seekMode", 1));
        assertNotNull(last("onSeekComplete"));
        assertEquals(1700L, last("onInfo").get("extraValue"));
        host.call("seekTo", Map.of("position", 1700, "seekMode", 0));
        assertEquals(1000L, last("onInfo").get("extraValue"));
    }

    @Test
    public void pictureModesFallBackOnUnknownIntsAndTheColourKeepsItsLowBits() {
        host.call("create", null);
        // Each row is name, value sent, value read back. An int with no matching mode (9, or 45
        // degrees) reads back as the first mode, 0.
        Object[][] modes = {{"MirrorMode", 2, 2}, {"MirrorMode", 9, 0}, {"RotateMode", 270, 270}, {"RotateMode", 45, 0}, {"ScalingMode", 1, 1}, {"ScalingMode", 9, 0}};
        for (Object[] mode : modes) {
            host.call("set" + mode[0], mode[1]);
            assertEquals(mode[2], host.call("get" + mode[0], null));
        }
        // 0xFF000000L is a Long beyond int range. Its low 32 bits give the int 0xFF000000, which
        // is negative.
        host.call("setVideoBackgroundColor", 0xFF000000L);
        assertEquals(0xFF000000, AliPlayerFactory.lastPlayer.videoBackgroundColor);
        host.call("setVideoBackgroundColor", 0x00FF0000);
        assertEquals(0x00FF0000, AliPlayerFactory.lastPlayer.videoBackgroundColor);
    }

    @Test
    public void soundSpeedAndDecoderChoicesReachThePlayer() {
        host.call("create", null);
        host.call("setMuted", true);
        host.call("setVolume", 0.25);
        host.call("setRate", 1.5);
        host.call("setPreferPlayerName", "soft");
        host.call("setEnableHardwareDecoder", true);
        // Kept per stream index: index 1 gets 300 ms.
        host.call("setStreamDelayTime", Map.of("index", 1, "time", 300));
        assertEquals(true, host.call("isMuted", null));
        assertEquals(0.25, host.call("getVolume", null));
        assertEquals(1.5, host.call("getRate", null));
        assertEquals("soft", host.call("getPlayerName", null));
        assertTrue(AliPlayerFactory.lastPlayer.hardwareDecoderEnabled);
        assertEquals(300, (int) AliPlayerFactory.lastPlayer.streamDelayTimes.get(1));
    }

    @Test
    public void tracksAndExternalSubtitles() throws IOException {
        AliPlayer player = open();
        // The argument is a track type ordinal. 0 finds the clip's single video track; type 2
        // matches no track, so the reply is null.
        Map<?, ?> track = (Map<?, ?>) host.call("getCurrentTrack", 0);
        assertEquals(0, track.get("trackType"));
        assertEquals(8, track.get("videoHeight"));
        assertNull(host.call("getCurrentTrack", 2));
        // accurate is sent as the int 1 or 0 and reaches the player as a boolean.
        host.call("selectTrack", Map.of("trackIdx", 0, "accurate", 1));
        assertTrue(player.selectTrackAccurate);
        host.call("selectTrack", Map.of("trackIdx", 0, "accurate", 0));
        assertEquals(false, player.selectTrackAccurate);
        host.call("addExtSubtitle", "a.vtt");
        host.call("addExtSubtitle", "b.vtt");
        // The second subtitle added, b.vtt, gets index 1.
        assertEquals(1, last("onSubtitleExtAdded").get("trackIndex"));
        host.call("selectExtSubtitle", Map.of("trackIndex", 1, "enable", true));
        assertTrue(player.extSubtitlesEnabled.get(1));
    }

    @Test
    public void configsGoThroughGsonBothWays() {
        host.call("create", null);
        Map<String, Object> config = (Map<String, Object>) host.call("getConfig", null);
        // Numbers come back as Double (15000.0, later 5000.0), even though 5000 is sent as an int.
        assertEquals(15000.0, config.get("mNetworkTimeout"));
        config.put("mNetworkTimeout", 5000);
        host.call("setConfig", config);
        assertEquals(5000.0, ((Map<?, ?>) host.call("getConfig", null)).get("mNetworkTimeout"));
        Map<String, Object> cache = (Map<String, Object>) host.call("getCacheConfig", null);
        assertEquals(200.0, cache.get("mMaxSizeMB"));
        cache.put("mEnable", true);
        host.call("setCacheConfig", cache);
        // mEnable starts false in CacheConfig, so true here shows the edited map reached the
        // player.
        assertTrue(AliPlayerFactory.lastPlayer.cacheConfig.mEnable);
    }

    @Test
    public void afterReleaseEveryCallSucceedsWithTheDefaults() throws IOException {
        open();
        host.call("setRate", 2.0);
        host.call("release", null);
        assertTrue(host.textures.entries.get(0).released);
        // Rate reads 0.0 although the player was set to 2.0, so these values do not come from the
        // player.
        Map<String, Object> defaults = Map.of("getRate", 0.0, "getVolume", 1.0, "getPlayerName", "", "getMirrorMode", 0, "isLoop", false);
        defaults.forEach((method, value) -> assertEquals(method, value, host.call(method, null)));
        for (String method : new String[] {"getConfig", "getMediaInfo", "setUrl", "prepare", "release"}) {
            // Getters of objects and the acting calls reply null, a second release included,
            // whatever the argument.
            assertNull(method, host.call(method, "x"));
        }
        assertNull(host.call("getCurrentTrack", 0));
        // Release also drops the event handler, so player 0's event channel no longer answers
        // listen.
        assertEquals("notImplemented", host.invoke("com.talraro/aliyun_player/event/0", "listen", null));
    }

    @Test
    public void anUnknownMethodIsNotImplemented() {
        host.call("create", null);
        assertEquals("notImplemented", host.call("volumeUp", null));
        // An unknown name is notImplemented on the player channel and on the plugin channel alike.
        assertEquals("notImplemented", host.invoke("com.talraro/aliyun_player", "volumeUp", null));
    }
}
