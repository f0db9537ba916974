/*
 * Shows a list of image strings as a three-column grid. It inflates a layout that holds a
 * RecyclerView and hands the list to MyNineImageViewAdapter. Every constructor calls init, which
 * finds the RecyclerView, computes a cell width from the screen width and adds a divider
 * decoration. setImgDataList builds a fresh layout manager and adapter on every call.
 */
package com.ralvevel.hk.widget.grid.nine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.MyNineImageViewAdapter;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;

import java.util.List;

/**
 * 九宫格容器，提供接口把图片数据的传递
 */
public class MyNineImageView extends RelativeLayout {
    private List<String> mImgDataList;
    private RecyclerView mRecyclerView;
    private MyNineImageViewAdapter adapter;
    private Context mContext;
    private int mSpace;
    private int image_width;

    public MyNineImageView(Context context) {
        super(context);
        init(context);
    }

    public MyNineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyNineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.my_nine_image_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // One third of the screen width after two 6dp gaps are taken off. For example, on a 1080px
        // screen where dip2px gives 18px, (1080 - 18*2) / 3 = 348px; integer division drops any
        // remainder.
        image_width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 6f) * 2) / 3;

        // Added once here rather than in setImgDataList, because addItemDecoration appends each
        // time and repeated data updates would otherwise stack spacing.
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 6));
    }


    /**
     * Keeps the caller's list reference and replaces the whole adapter, so any state held by the
     * previous adapter is dropped.
     */
    public void setImgDataList(List<String> mImgDataList) {
        this.mImgDataList = mImgDataList;
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new MyNineImageViewAdapter(mImgDataList, mContext, image_width);
        mRecyclerView.setAdapter(adapter);
    }


}
