// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.android.Danmakus, kept under the name the code uses: danmaku items kept in the order they are added (sort type 4 = by list).
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.d_2;
import master.flame.danmaku.danmaku.model.m_2;

public class e_2 implements m_2 {

    private final int sortType;
    private final List<d_2> items = new ArrayList<>();

    public e_2(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public synchronized boolean i(d_2 item) {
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
