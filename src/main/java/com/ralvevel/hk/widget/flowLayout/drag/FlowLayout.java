/*
 * Keeps the tags as FlowItem objects and rebuilds one styled TextView per item whenever the list
 * changes. The item is stored as the view's tag so measure, layout and drag can find it. onMeasure
 * asks FlowLayoutMeasurer to fill each item's bounds within the content width and sizes every
 * child exactly to them; onLayout only shifts them by the padding. The touch methods share drag
 * state: onInterceptTouchEvent saves the down point, and a long press starts the drag from it.
 * While a drag is on, this view takes every touch event and draws the shadow over its children.
 */
package com.ralvevel.hk.widget.flowLayout.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import listener.OnTagClickListener;

/**
 * Interest tags laid out as flowing lines (FlowLayoutMeasurer places them). Selected tags are
 * highlighted; in edit mode a tap on a selected tag removes it. With drag and drop on, a long
 * press picks a tag up and moving it reorders the tags. Tags with position 1 are fixed: never
 * removed nor moved.
 */
public class FlowLayout extends ViewGroup {
    private static final int FIXED_POSITION = 1;
    /**
     * Child i is built from tags[i], and drag reordering moves both together so the indexes stay
     * matched.
     */
    private final List<FlowItem> tags = new ArrayList<>();
    private final int textSize;
    private final int itemHeight;
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int textPadding;
    private boolean isEdit;
    private boolean dragEnabled;
    private OnTagClickListener onTagClickListener;
    private float touchX;
    private float touchY;
    private View dragView;
    private DragShadowDrawable dragShadow;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        itemHeight = dp(30);
        horizontalSpace = dp(10);
        verticalSpace = dp(10);
        textPadding = dp(28);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 30 dp at density 2.75 is 82.5 + 0.5, cast to 83 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTags(ArrayList<FlowItem> items) {
        tags.clear();
        tags.addAll(items);
        rebuild();
    }

    public void addTags(ArrayList<FlowItem> items) {
        tags.addAll(items);
        rebuild();
    }

    /** Appends a tag; with relayout false the views are rebuilt only on the next change. */
    public void addTag(FlowItem item, boolean relayout) {
        tags.add(item);
        if (relayout) {
            rebuild();
        }
    }

    public List<FlowItem> getTagInfos() {
        // The live list, not a copy; edits through it show only after the next rebuild.
        return tags;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void enableDragAndDrop() {
        this.dragEnabled = true;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Drops every child and makes one per item, so the click and long-press handlers always close
     * over the current items.
     */
    private void rebuild() {
        removeAllViews();
        for (final FlowItem item : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(item.text);
            tagView.setGravity(Gravity.CENTER);
            tagView.setSingleLine(true);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(itemHeight / 2f);
            // Colours follow item.selected at build time; a later change of selection needs
            // another rebuild.
            bg.setColor(item.selected ? Color.parseColor("#FFFFF0E6") : Color.parseColor("#FFF3F3F6"));
            tagView.setBackground(bg);
            tagView.setTextColor(item.selected ? Color.parseColor("#FFFF7820") : Color.parseColor("#FF27323F"));
            tagView.setTag(item);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The removal rebuilds before the listener runs, so the listener sees the
                    // shortened list.
                    if (isEdit && item.selected && item.position != FIXED_POSITION) {
                        tags.remove(item);
                        rebuild();
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(item);
                    }
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Fixed tags, and every tag while drag is off, pass the long press to the
                    // listener instead; returning true keeps a click from following.
                    if (dragEnabled && item.position != FIXED_POSITION) {
                        startDrag(v);
                    } else if (onTagClickListener != null) {
                        onTagClickListener.onTagLongClick(item);
                    }
                    return true;
                }
            });
            addView(tagView);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int bottom = 0;
        // With no content width nothing is placed or measured, and the height is the padding
        // alone.
        if (contentWidth > 0) {
            // Item bounds are taken as content-area coordinates: onLayout adds the padding to them
            // and the drag code subtracts it from touch points before hit tests.
            FlowLayoutMeasurer.placeItems(tags, 0, contentWidth, textSize, itemHeight,
                    horizontalSpace, verticalSpace, textPadding, null);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                FlowItem item = (FlowItem) child.getTag();
                child.measure(MeasureSpec.makeMeasureSpec(item.bounds.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(item.bounds.height(), MeasureSpec.EXACTLY));
                // The lowest item bottom gives the content height.
                bottom = Math.max(bottom, item.bounds.bottom);
            }
        }
        setMeasuredDimension(width, resolveSize(bottom + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FlowItem item = (FlowItem) child.getTag();
            child.layout(getPaddingLeft() + item.bounds.left, getPaddingTop() + item.bounds.top,
                    getPaddingLeft() + item.bounds.right, getPaddingTop() + item.bounds.bottom);
        }
    }

    private void startDrag(View child) {
        dragView = child;
        // The saved down point is turned into content coordinates, the same way the moves are in
        // dispatchTouchEvent.
        dragShadow = new DragShadowDrawable(child, touchY - getPaddingTop(), touchX - getPaddingLeft());
        child.setVisibility(INVISIBLE);
        // Keeps an enclosing scroller from taking the gesture while the tag is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = ev.getX();
            touchY = ev.getY();
        }
        // Once a drag is on, events are taken from the children.
        return dragShadow != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragShadow == null) {
            return super.dispatchTouchEvent(ev);
        }
        MotionEvent local = MotionEvent.obtain(ev);
        // Example: a move at x 60 with left padding 16 is tested at 44 against the item bounds.
        local.offsetLocation(-getPaddingLeft(), -getPaddingTop());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragShadow.updatePosition(local);
                moveDraggedTagTo(local.getX(), local.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the drag shows the real view again in its current slot and clears both
                // fields, so the next event goes back to normal dispatch.
                dragView.setVisibility(VISIBLE);
                dragView = null;
                dragShadow = null;
                break;
            default:
                break;
        }
        // obtain made a copy, so it is handed back after use.
        local.recycle();
        invalidate();
        return true;
    }

    /** Moves the dragged tag to the place of the tag under the finger, if that one may move. */
    private void moveDraggedTagTo(float x, float y) {
        FlowItem dragged = (FlowItem) dragView.getTag();
        for (int i = 0; i < tags.size(); i++) {
            FlowItem target = tags.get(i);
            // Fixed tags never give up their slot, and the dragged tag's own bounds are skipped.
            if (target != dragged && target.position != FIXED_POSITION && target.bounds.contains((int) x, (int) y)) {
                // Removing first shifts later items down by one, so inserting at i puts the
                // dragged tag where the target was, whether it came from before or after it.
                tags.remove(dragged);
                tags.add(i, dragged);
                removeView(dragView);
                addView(dragView, i);
                requestLayout();
                return;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragShadow != null) {
            canvas.save();
            // The shadow works in content coordinates, like the touch points given to it.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            dragShadow.draw(canvas);
            canvas.restore();
        }
    }
}
