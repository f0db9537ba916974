/*
 * Process-wide player settings held in a lazily created singleton whose public fields are read
 * when a player is built; TPlayer reads renderMode, maxCacheItems and enableHardwareDecode.
 */
package com.ralvevel.hk.playerbase.tplayer;

public class PlayerConfig {
    // 0 平铺模式，画面可能会被拉伸
    // 1 自适应模式，画面可能会有黑边
    public int renderMode = 1;
    // 缓存个数，默认值是5
    public int maxCacheItems = 5;
    public boolean enableCache = true;
    // 是否启用硬件解码
    public boolean enableHardwareDecode = true;
    // 支持时移的配置信息
    public String timeShiftDomain = "liteavapp.timeshift.qcloud.com";
    public RenderRect renderRegion = new RenderRect(0, 0, 810, 540);
    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates INSTANCE once
     * without explicit locking.
     */
    private static class PlayerConfigHolder{
        private static PlayerConfig INSTANCE = new PlayerConfig();
    }

    public static PlayerConfig getInstance() {
        return PlayerConfigHolder.INSTANCE;
    }

    public final static class RenderRect{
        public int x;
        public int y;
        public int width;
        public int height;

        public RenderRect() {

        }

        RenderRect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
