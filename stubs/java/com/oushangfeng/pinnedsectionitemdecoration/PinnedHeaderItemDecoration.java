// Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration: keeps the current section's header row drawn at the top
// of the list (pushed up by the next one) and reports taps on it.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int pinnedType;
    private final int dividerId;
    private final boolean disableHeaderClick;
    private final OnHeaderClickListener headerClickListener;

    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = RecyclerView.NO_POSITION;
    private int headerTop;
    private Drawable divider;
    private boolean touchAdded;

    private PinnedHeaderItemDecoration(Builder builder) {
        pinnedType = builder.pinnedType;
        dividerId = builder.dividerId;
        disableHeaderClick = builder.disableHeaderClick;
        headerClickListener = builder.headerClickListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(@NonNull Canvas c, @NonNull final RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        if (!touchAdded) {
            touchAdded = true;
            addTouchListener(parent);
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        while (position >= 0 && adapter.getItemViewType(position) != pinnedType) {
            position--;
        }
        headerPosition = position;
        if (position < 0) {
            return;
        }
        if (headerHolder == null) {
            headerHolder = adapter.onCreateViewHolder(parent, pinnedType);
        }
        adapter.onBindViewHolder(headerHolder, position);
        View header = headerHolder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(parent.getPaddingLeft(), 0, parent.getPaddingLeft() + header.getMeasuredWidth(), header.getMeasuredHeight());

        headerTop = parent.getPaddingTop();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && adapter.getItemViewType(childPosition) == pinnedType) {
                if (child.getTop() < headerTop + header.getMeasuredHeight()) {
                    headerTop = child.getTop() - header.getMeasuredHeight();
                }
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), headerTop);
        header.draw(c);
        // The divider is drawn below the pinned header whenever a divider id is set, because this
        // stub's builder has no enableDivider switch; the library's builder has one and leaves
        // dividers off until it is turned on.
        if (dividerId != 0) {
            if (divider == null) {
                divider = ContextCompat.getDrawable(parent.getContext(), dividerId);
            }
            if (divider != null) {
                divider.setBounds(0, header.getMeasuredHeight(), header.getMeasuredWidth(), header.getMeasuredHeight() + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
        c.restore();
    }

    private boolean hitsHeader(MotionEvent e) {
        return headerHolder != null && headerPosition >= 0
                && e.getY() >= headerTop && e.getY() <= headerTop + headerHolder.itemView.getHeight();
    }

    private void addTouchListener(RecyclerView parent) {
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (headerClickListener != null && hitsHeader(e)) {
                    headerClickListener.onHeaderClick(headerHolder.itemView, headerHolder.itemView.getId(), headerPosition);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (headerClickListener != null && hitsHeader(e)) {
                    headerClickListener.onHeaderLongClick(headerHolder.itemView, headerHolder.itemView.getId(), headerPosition);
                }
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (disableHeaderClick || !hitsHeader(e)) {
                    return false;
                }
                return detector.onTouchEvent(e);
            }
        });
    }

    public static class Builder {
        private final int pinnedType;
        private int dividerId;
        private boolean disableHeaderClick;
        private OnHeaderClickListener headerClickListener;

        public Builder(int pinnedType) {
            this.pinnedType = pinnedType;
        }

        public Builder setDividerId(int dividerId) {
            this.dividerId = dividerId;
            return this;
        }

        public Builder disableHeaderClick(boolean disableHeaderClick) {
            this.disableHeaderClick = disableHeaderClick;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener headerClickListener) {
            this.headerClickListener = headerClickListener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
