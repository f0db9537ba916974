// Stand-in for DanmakuFlameMaster (master.flame.danmaku) danmaku.model.IDisplayer, kept under the name the code uses: the surface danmaku are drawn on.
package master.flame.danmaku.danmaku.model;

public interface n_2 {
}
