// Stand-in for the Aliyun player SDK's IPlayer: the player's states, modes and listeners.
package com.aliyun.player;

public interface IPlayer {
    // The states that onStateChanged reports.
    int IDLE = 0;
    int INITIALIZED = 1;
    int PREPARED = 2;
    int STARTED = 3;
    int PAUSED = 4;
    int STOPPED = 5;
    int COMPLETION = 6;
    int ERROR = 7;

    enum MirrorMode {
        MIRROR_MODE_NONE, MIRROR_MODE_HORIZONTAL, MIRROR_MODE_VERTICAL;

        public int getValue() {
            return ordinal();
        }
    }

    // The value is the angle in degrees.
    enum RotateMode {
        ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270;

        public int getValue() {
            return ordinal() * 90;
        }
    }

    enum ScaleMode {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL;

        public int getValue() {
            return ordinal();
        }
    }

    enum SeekMode {
        Inaccurate, Accurate;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * Only two codes here; the SDK's InfoCode has more, such as buffered position.
     */
    enum InfoCode {
        CurrentPosition, LoopingStart
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnInfoListener {
        void onInfo(InfoCode infoCode, long extraValue);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(int errorCode, String errorMsg);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnSubtitleExtAddedListener {
        void onSubtitleExtAdded(int trackIndex, String url);
    }
}
