// Stand-in for the contrarywind WheelView behind ArrayWheelAdapter/OnItemSelectedListener: a vertical wheel of text items; dragging turns it, it settles on
// the nearest item and reports that item's index.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int textColorCenter = Color.BLACK;
    private int textColorOut = Color.GRAY;
    private boolean cyclic = true;
    private int currentItem;
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int indexAt(int index) {
        int n = count();
        if (cyclic && n > 0) {
            return ((index % n) + n) % n;
        }
        return index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (paint.getTextSize() * 2 * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count() == 0) {
            return;
        }
        // Items are drawn flat and evenly spaced, without the library's curved look, divider lines
        // or label.
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        int shift = (int) Math.floor(scrollOffset / h);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = indexAt(currentItem + shift + i);
            if (index < 0 || index >= count()) {
                continue;
            }
            float y = centerY + (i * h) - (scrollOffset - shift * h);
            paint.setColor(Math.abs(y - centerY) < h / 2 ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel jumps straight to the nearest item and reports it at once,
                // and a tap with no drag reselects the current item; the library's WheelView keeps
                // turning on a fling, scrolls smoothly into place, turns to a tapped item and
                // reports after a short delay.
                int target = currentItem + Math.round(scrollOffset / itemHeight());
                target = cyclic ? indexAt(target) : Math.max(0, Math.min(count() - 1, target));
                setCurrentItem(target);
                if (onItemSelectedListener != null && count() > 0) {
                    onItemSelectedListener.onItemSelected(target);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
