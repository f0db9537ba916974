// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.IDisplayer: the surface danmaku are drawn on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
}
