// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model: a danmaku model type the code only names, as the item DanmakuDisplayer.addDanmaku takes (its library name is not known for sure).
package master.flame.danmaku.danmaku.model;

public interface DanmakuItem {
}
