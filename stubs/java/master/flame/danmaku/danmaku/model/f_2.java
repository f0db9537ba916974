// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.DanmakuTimer, kept under the name the code uses: the clock of a rendering pass (only constructed here).
package master.flame.danmaku.danmaku.model;

public class f_2 {

    public long currMillisecond;

}
