// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.BaseDanmaku, kept under the name the code uses: one danmaku item.
package master.flame.danmaku.danmaku.model;

public abstract class d_2 {
}
