// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.DanmakuTimer: the clock of a rendering pass (only constructed here).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

}
