package com.ralvevel.hk.widget.flowLayout.drag;

import android.graphics.Rect;

/**
 * Tag record. FlowLayoutMeasurer.placeItems overwrites bounds in place.
 */
public class FlowItem {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    //  标签内容
    public String text;
    // 标签所属类型
    public String title;
    // 标签所属 组索引
    public int row;
    // 标签 索引
    public int position;
    // 标签是否是选中状态
    public boolean selected;
    // 标签 所属 布局 的  左 右 上 下  x，y 坐标
    Rect bounds = new Rect();
    /**
     * Starts at -1, which is outside any line number.
     */
    public int lineIndex = -1;
}
