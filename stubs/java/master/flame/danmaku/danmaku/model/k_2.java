// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.k_2 (a danmaku model type the code only names).
package master.flame.danmaku.danmaku.model;

public interface k_2 {
}
