/*
 * Abstract base that declares DanmakuDisplayer without implementing any method.
 */
package danmaku.display;

public abstract class BaseDanmakuDisplayer implements DanmakuDisplayer {
}
