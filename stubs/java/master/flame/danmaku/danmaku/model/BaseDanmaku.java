// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.BaseDanmaku: one danmaku item.
package master.flame.danmaku.danmaku.model;

public abstract class BaseDanmaku {
}
