// Stand-in for DiscreteScrollView: a horizontal RecyclerView that snaps one item to the centre, reports scroll start/progress/end and transforms items by their distance from the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The library lays items out with its own layout manager and can take a vertical
        // orientation from XML attributes; this stub always scrolls horizontally with a
        // LinearLayoutManager and PagerSnapHelper and ignores attrs for layout.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    private int getCenterPosition() {
        View center = snapHelper.findSnapView(getLayoutManager());
        return center == null ? NO_POSITION : getChildAdapterPosition(center);
    }

    private float distanceFromCenter(View child) {
        float center = getWidth() / 2f;
        float childCenter = (child.getLeft() + child.getRight()) / 2f;
        return child.getWidth() == 0 ? 0 : (childCenter - center) / child.getWidth();
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, distanceFromCenter(child))));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
        if (currentPosition == NO_POSITION) {
            currentPosition = getCenterPosition();
        }
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformation();
    }

    public <T extends ViewHolder> void addScrollStateChangeListener(@NonNull final ScrollStateChangeListener<T> listener) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    T holder = (T) findViewHolderForAdapterPosition(currentPosition);
                    if (holder != null) {
                        listener.onScrollStart(holder, currentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    currentPosition = getCenterPosition();
                    T holder = (T) findViewHolderForAdapterPosition(currentPosition);
                    if (holder != null) {
                        listener.onScrollEnd(holder, currentPosition);
                    }
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx == 0) {
                    return;
                }
                int newPosition = currentPosition + (dx > 0 ? 1 : -1);
                View current = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(currentPosition);
                float scrollPosition = current == null ? 0 : Math.max(-1f, Math.min(1f, -distanceFromCenter(current)));
                listener.onScroll(scrollPosition, currentPosition, newPosition,
                        (T) findViewHolderForAdapterPosition(currentPosition),
                        (T) findViewHolderForAdapterPosition(newPosition));
            }
        });
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }
}
