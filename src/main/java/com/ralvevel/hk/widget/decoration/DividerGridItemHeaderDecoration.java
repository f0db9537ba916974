package com.ralvevel.hk.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** DividerGridItemDecoration for a grid whose first item is a full-width header: the header gets no gap. */
public class DividerGridItemHeaderDecoration extends DividerGridItemDecoration {

    public DividerGridItemHeaderDecoration(Context context, int colorRes, int sizeDp) {
        super(context, colorRes, sizeDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
