// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.IDanmakus, kept under the names the code uses: a collection of danmaku items; i(item) = addItem.
package master.flame.danmaku.danmaku.model;

public interface m_2 {
    boolean i(d_2 item);
    void clear();
}
