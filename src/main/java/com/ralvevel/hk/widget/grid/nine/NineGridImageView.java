/*
 * Sizes a grid from the number of pictures. setImagesData picks columns and rows and adds one
 * image view per picture; onMeasure picks the cell size from the width, and onLayout places cells
 * row by row. Image views are kept by index between calls and made by the adapter only the first
 * time an index is used, so the adapter must be set before the first non-empty list.
 */
package com.ralvevel.hk.widget.grid.nine;

import android.util.AttributeSet;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures in a grid: one picture as a single larger cell (2/3 of the width), four as
 * 2x2, otherwise three columns. The adapter makes and fills the image views and takes taps and
 * long presses.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_SIZE = 9;
    private final int gap;
    private NineImageAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    /**
     * Image views by position, reused on later calls and never dropped.
     */
    private final SparseArray<ImageView> imageViews = new SparseArray<>();
    private int columns;
    private int rows;
    private int cellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineImageAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> list) {
        removeAllViews();
        // At most nine items are kept; subList gives a view over the caller's list, not a copy.
        data = list == null ? new ArrayList<T>() : list.subList(0, Math.min(MAX_SIZE, list.size()));
        int count = data.size();
        // Example: 5 pictures give 3 columns and (5 + 2) / 3 = 2 rows; 4 give 2 columns and 2
        // rows; 0 gives 1 column and 0 rows.
        columns = count == 4 ? 2 : Math.min(3, Math.max(1, count));
        rows = count == 0 ? 0 : (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            ImageView imageView = imageViews.get(i);
            if (imageView == null) {
                imageView = adapter.createImageView(getContext());
                imageViews.put(i, imageView);
            }
            final int position = i;
            final ImageView view = imageView;
            // a tap opens the picture viewer at this picture (the hosts' onImagesLaidOut)
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImagesLaidOut(getContext(), view, position, data, imageViews);
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return adapter.onLongPress(getContext(), view, position, data);
                }
            });
            // All views were removed above, so a reused view has no parent when added again.
            addView(imageView, generateDefaultLayoutParams());
            adapter.bindImage(getContext(), imageView, data.get(i), i);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (!data.isEmpty()) {
            // Cells stay a third of the width even in the 2x2 case. Example: width 300 and gap 8
            // give (300 - 16) / 3 = 94, and two rows are 94 * 2 + 8 = 196 high.
            cellSize = data.size() == 1 ? width * 2 / 3 : (width - gap * 2) / 3;
            int childSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            measureChildren(childSpec, childSpec);
            height = cellSize * rows + gap * (rows - 1);
        }
        // The height spec is not consulted; the grid is as tall as its rows plus padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cellSize + gap);
            int top = getPaddingTop() + row * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
