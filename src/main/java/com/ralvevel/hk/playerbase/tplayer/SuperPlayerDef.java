package com.ralvevel.hk.playerbase.tplayer;

public class SuperPlayerDef {
    /**
     * Reordering constants in any of these enums changes their ordinal() values.
     */
    public enum PlayerType {
        VOD,        // 点播
        LIVE,       // 直播
        LIVE_SHIFT  // 时移
    }

    public enum PlayerState {
        PLAYING,  // 开始播放
        PAUSE,    // 暂停
        LOADING,  // 加载中
        END       // 结束
    }

    public enum PlayerMode {
        WINDOW,     // 小窗口模式
        FULLSCREEN, // 全屏模式
        FLOAT,      // 悬浮窗口模式
    }

    public enum Orientation {
        LANDSCAPE, // 横屏
        PORTRAIT,  // 竖屏
    }
}
