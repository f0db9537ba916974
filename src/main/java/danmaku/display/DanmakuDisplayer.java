/*
 * Declares the lifecycle, drawing and listener calls of a danmaku displayer, plus nested helpers
 * the implementations share. draw receives a DisplayStatistics, which accumulates per-type
 * counters, timing fields and a cache of drawn danmaku for one frame; reset clears it between
 * frames and swapCache hands off the cache. SizeBox holds a four-value rectangle built from a
 * stored width and height.
 */
package danmaku.display;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.DanmakuItem;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

public interface DanmakuDisplayer {

    void setVisible(boolean visible);

    void addDanmaku(DanmakuItem item);

    void setPaused(boolean paused);

    void clear();

    void prepare();

    void start();

    void draw(IDisplayer canvas, IDanmakus cache, long consumingTime, DisplayStatistics statistics);

    void release();

    void setOnDanmakuShownListener(OnDanmakuShownListener onDanmakuShownListener);

    /**
     * These mode values 0 to 2 are not the type codes that DisplayStatistics.addCount switches on.
     */
    public static final int MODE_SCROLL = 0;

    public static final int MODE_TOP = 1;

    public static final int MODE_BOTTOM = 2;

    /**
     * Being declared inside an interface, this class is implicitly public and static.
     */
    static class DisplayStatistics {

        public static final int NO_INDEX = -1;

        public boolean active;

        public int count;

        public int maxCount;

        public BaseDanmaku lastDanmaku;

        public int scrollCount;

        public int topCount;

        public int bottomCount;

        public int specialCount;

        public int otherCount;

        public int totalCount;

        public int lastTotalCount;

        public long startTime;

        public long drawTime;

        public long elapsedTime;

        public boolean hasShown;

        public long lastStartTime;

        public long lastDrawTime;

        public long lastEndTime;

        /**
         * True only while swapCache replaces the cache; addToCache drops items during that window.
         */
        private boolean isRecycling;

        public DanmakuTimer timer = new DanmakuTimer();

        private IDanmakus danmakuCache = new Danmakus(4);

        // Adds to the counter kept for the given danmaku type
        public int addCount(int type, int val) {
            // Only codes 1, 4, 5, 6 and 7 are counted; for example addCount(5, 2) raises
            // bottomCount by 2 and returns the new value, while any other code changes nothing and
            // returns 0.
            switch (type) {
                case 1:
                    scrollCount += val;
                    return scrollCount;
                case 4:
                    specialCount += val;
                    return specialCount;
                case 5:
                    bottomCount += val;
                    return bottomCount;
                case 6:
                    topCount += val;
                    return topCount;
                case 7:
                    otherCount += val;
                    return otherCount;
                default:
                    return 0;
            }
        }

        public void addToCache(BaseDanmaku danmaku) {
            // A danmaku arriving mid-swap is discarded, not queued for the new cache.
            if (!isRecycling) {
                danmakuCache.addItem(danmaku);
            }
        }

        public IDanmakus swapCache() {
            isRecycling = true;
            IDanmakus temp;
            // DisplayStatistics.this is this instance, so swapCache and reset lock on the same
            // object.
            synchronized (DisplayStatistics.this) {
                temp = danmakuCache;
                danmakuCache = new Danmakus(4);
            }
            isRecycling = false;
            // The caller owns the returned cache; later additions go to the fresh one.
            return temp;
        }

        /**
         * totalCount is saved to lastTotalCount before zeroing; count, maxCount, active,
         * lastDanmaku, lastDrawTime and lastEndTime keep their values.
         */
        public void reset() {
            lastTotalCount = totalCount;
            totalCount = 0;
            otherCount = 0;
            specialCount = 0;
            bottomCount = 0;
            topCount = 0;
            scrollCount = 0;
            startTime = 0;
            elapsedTime = 0;
            drawTime = 0;
            lastStartTime = 0;
            hasShown = false;
            synchronized (DisplayStatistics.this) {
                danmakuCache.clear();
            }
        }

        public void copyFrom(DisplayStatistics obj) {
            // Null is ignored. count, maxCount, active, lastDanmaku, timer and the cache are
            // not copied.
            if (obj == null) {
                return;
            }
            this.lastTotalCount = obj.lastTotalCount;
            this.scrollCount = obj.scrollCount;
            this.topCount = obj.topCount;
            this.bottomCount = obj.bottomCount;
            this.specialCount = obj.specialCount;
            this.otherCount = obj.otherCount;
            this.totalCount = obj.totalCount;
            this.startTime = obj.startTime;
            this.drawTime = obj.drawTime;
            this.elapsedTime = obj.elapsedTime;
            this.hasShown = obj.hasShown;
            this.lastStartTime = obj.lastStartTime;
            this.lastDrawTime = obj.lastDrawTime;
            this.lastEndTime = obj.lastEndTime;
        }

        /**
         * Kept apart from addCount, so the per-type counters do not feed into totalCount.
         */
        public int addTotal(int val) {
            totalCount += val;
            return totalCount;
        }
    }

    /**
     * Also implicitly static; the array order is left, top, right, bottom.
     */
    class SizeBox {

        public final float[] values = new float[4];

        private int width;
        private int height;

        public void setValues(float left, float top, float right, float bottom) {
            values[0] = left;
            values[1] = top;
            values[2] = right;
            values[3] = bottom;
        }

        /**
         * Only stores the size; values changes when toTopLeft or toBottomRight is called.
         */
        public void setSize(int _width, int _height) {
            width = _width;
            height = _height;
        }

        public void toTopLeft() {
            // With size 100 by 50 this gives values [100, 50, 0, 0]; toBottomRight below gives [0,
            // 0, 100, 50].
            setValues(width, height, 0f, 0f);
        }

        public void toBottomRight() {
            setValues(0f, 0f, width, height);
        }
    }

    interface OnDanmakuShownListener {
        void onDanmakuShown(BaseDanmaku danmaku);
    }
}
