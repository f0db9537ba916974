// Stand-in for PlayerBase (com.kk.taurus.playerbase) window.FloatWindowParams: the window type, place and size of a FloatWindow.
package com.kk.taurus.playerbase.window;

public class FloatWindowParams {

    int windowType;
    int x;
    int y;
    int width;
    int height;

    public FloatWindowParams setWindowType(int windowType) { this.windowType = windowType; return this; }
    public FloatWindowParams setX(int x) { this.x = x; return this; }
    public FloatWindowParams setY(int y) { this.y = y; return this; }
    public FloatWindowParams setWidth(int width) { this.width = width; return this; }
    public FloatWindowParams setHeight(int height) { this.height = height; return this; }
}
