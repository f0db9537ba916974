package com.ralvevel.hk.widget.flowLayout.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 拖动时的标签快照
 * float top = originTop - touchStartY + y
 */
class DragShadowDrawable extends BitmapDrawable {

    // 标签  父布局  高度
    private final int parentHeight;
    // 标签  父布局  宽度
    private final int parentWidth;
    // 原始的左侧位置和顶部位置
    private int originLeft;
    private float originTop;
    // 初始 Y 位置(按下时的位置)
    private float touchStartY;
    // 初始 X 位置(按下时的位置)
    private float touchStartX;

    /**
     * The child's tag must be a FlowItem and its parent a ViewGroup, or the casts throw. Parent
     * size is read once here.
     */
    DragShadowDrawable(@NonNull View child, float touchY, float touchX) {
        super(child.getResources(), createSnapshot(child));

        FlowItem item = (FlowItem) child.getTag();
        ViewGroup parentView = (ViewGroup) child.getParent();
        parentHeight = parentView.getHeight();
        parentWidth = parentView.getWidth();

        Rect bounds = item.bounds;
        originTop = bounds.top;
        originLeft = bounds.left;
        touchStartY = touchY;
        touchStartX = touchX;
        // 初始绘制区域与标签位置一致
        setBounds(originLeft, (int) originTop, bounds.right, bounds.bottom);
    }

    /**
     * 为 View 创建 快照
     * @param view View 截图
     * @return  快照Bitmap
     */
    static Bitmap createSnapshot(@NonNull View view) {
        // createBitmap throws if the measured width or height is 0, so the view must already be
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * 根据触摸位置更新 标签 位置
     * float top = originTop - touchStartY + y
     */
    void updatePosition(@NonNull MotionEvent event) {
        // 拖动 标签的 左侧位置和顶部位置
        final int top =  (int) ((originTop  - touchStartY) + event.getY());
        // Keeps the finger's offset inside the tag. With originLeft 100, touchStartX 130 and x
        // 200, left is 170.
        int left = (int) ((originLeft - touchStartX) + event.getX());
        setBounds(left, top, left + getIntrinsicWidth(), top + getIntrinsicHeight());
    }

    /**
     * 标签 偏移量，向上移动时取反
     */
    void adjustOffset(int offset) {
        // Both fields move by the same amount, so originTop - touchStartY stays the same and the
        // next updatePosition draws at the same place. Only getOffsetY changes.
        if (isMovedUp()) offset = -offset;
        originTop += offset;
        touchStartY += offset;
    }

    /**
     * 当前顶部位置 减去 原始顶部位置
     */
    int getOffsetY() {
        // Positive when the shadow is below its start, negative when above.
        return (int) (getBounds().top - originTop);
    }

    /**
     * 获取标签当前顶部位置
     */
    int currentTop() {
        return getBounds().top;
    }

    /**
     * 原始顶部位置 大于 当前顶部位置 表示标签向上移动
     */
    boolean isMovedUp() {
        return originTop > getBounds().top;
    }
}
