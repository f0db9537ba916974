// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.android.Danmakus: danmaku items kept in the order they are added (sort type 4 = by list).
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final int sortType;
    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        return item != null && items.add(item);
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    public synchronized int size() {
        return items.size();
    }
}
