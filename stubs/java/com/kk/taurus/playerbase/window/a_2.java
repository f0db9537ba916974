// Stand-in for PlayerBase (com.kk.taurus.playerbase) window.FloatWindowParams, kept under the names the code uses: p = setWindowType, q/r = setX/setY, o/n = setWidth/setHeight.
package com.kk.taurus.playerbase.window;

public class a_2 {

    int windowType;
    int x;
    int y;
    int width;
    int height;

    public a_2 p(int windowType) { this.windowType = windowType; return this; }
    public a_2 q(int x) { this.x = x; return this; }
    public a_2 r(int y) { this.y = y; return this; }
    public a_2 o(int width) { this.width = width; return this; }
    public a_2 n(int height) { this.height = height; return this; }
}
