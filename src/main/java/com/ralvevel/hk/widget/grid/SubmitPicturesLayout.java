/*
 * Shows picture thumbnails in a three-column grid, with a delete icon on each picture and an
 * optional add cell. The constructor builds nine cells and one overflow label once. set() stores a
 * thumbnail list and a data list, and notifyDataChanged() then shows, hides, sizes and places the
 * cells from them, placing each by translation from its index. Taps go to the PictureCallback, if
 * one is set.
 */
package com.ralvevel.hk.widget.grid;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.PicGridImageBean;
import com.ralvevel.hk.widget.cirimage.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class SubmitPicturesLayout extends FrameLayout {

    /**
     * Number of cells built; entries past this count are never shown, only counted by the overflow
     * label.
     */
    public static final int MAX_DISPLAY_COUNT = 9;

    private final int mSingleMaxSize;
    private final int mSpace;

    /**
     * One params object shared by every picture and the overflow label, so resizing it in
     * notifyDataChanged resizes all of them together.
     */
    private final FrameLayout.LayoutParams lpChildImage = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private final List<ShapeImageView> iPictureList = new ArrayList<>();  //  图片控件集合
    private final List<ShapeImageView> iPictureListDelete = new ArrayList<>();  //  删除按钮集合
    private final TextView tOverflowCount; //  超过九张文字
    /**
     * Cleared and refilled on each layout pass with cell index to picture view for the cells
     * shown; read by the picture click handler.
     */
    private final SparseArray<ImageView> mVisiblePictureList = new SparseArray<>();  //  可见的图片控件
    private List<PicGridImageBean> mThumbDataList; //  缩略图数据集合
    private List<PicGridImageBean> mDataList;  //  真实数据集合
    private boolean isInit;
    private PictureCallback mCallback;

    public SubmitPicturesLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // dp to px
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mSingleMaxSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 216, dm) + 0.5f);
        // Gap between cells: 6dp in pixels, rounded by adding 0.5 before truncation; at density 3
        // this is 18.5, giving 18.
        mSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm) + 0.5f);

        // create child views
        for (int i = 0; i < MAX_DISPLAY_COUNT; i++) {
            // create
            ShapeImageView imageView = new ShapeImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(View.GONE);
            imageView.setCornerRadius(5);
            imageView.setBgTransparent(false);

            ShapeImageView tDelete = new ShapeImageView(getContext());
            tDelete.setImageResource(R.drawable.ic_close_upload_2_31);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The delete icon is a fixed 50 by 50 pixel square; the 50 subtracted when it is
            // placed keeps it flush with its picture's right edge.
            layoutParams.width = 50;
            layoutParams.height = 50;
            tDelete.setBgTransparent(false);
            tDelete.setLayoutParams(layoutParams);

            FrameLayout frameLayout = new MyFrameLayout(getContext());
            frameLayout.addView(imageView);
            frameLayout.addView(tDelete);

            // add
            addView(frameLayout);
            iPictureList.add(imageView);
            iPictureListDelete.add(tDelete);
        }


        // create overflow view
        tOverflowCount = new TextView(context);
        tOverflowCount.setTextColor(0XFFFFFFFF);
        tOverflowCount.setTextSize(24);
        tOverflowCount.setGravity(Gravity.CENTER);
        tOverflowCount.setBackgroundColor(0X66000000);
        tOverflowCount.setVisibility(GONE);

        // add overflow view
        addView(tOverflowCount);
        isInit = true;
    }

    private void notifyDataChanged() {

        // size
        int size = mThumbDataList != null ? mThumbDataList.size() : 0;

        // check weather to show self
        if (mThumbDataList == null || mThumbDataList.size() < 1) {
            setVisibility(GONE);
            return;
        }

        // set visible
        setVisibility(VISIBLE);

        // check size
        if (mThumbDataList.size() > mDataList.size()) {
            // Each thumbnail index needs a matching entry in mDataList, so a thumbnail list longer
            // than the data list is rejected.
            throw new IllegalArgumentException("dataList.size(" + mDataList.size() + ") > thumbDataList.size(" + mThumbDataList.size() + ")");
        }

        // layout rows
        int layoutRows;
        // Rows are the count divided by three, rounded up, capped at three: 5 items give 2 rows.
        if (size > 6) {
            layoutRows = 3;
        } else if (size > 3) {
            layoutRows = 2;
        } else if (size > 0) {
            layoutRows = 1;
        } else {
            layoutRows = 0;
        }

        // layout cols
        int layoutCols = 3;

        // single size
        int singleSize = (int) ((getWidth() * 1.0f - mSpace * 2) / 3);
        // Three cells and two gaps fill the width; with width 1000 and mSpace 18, (1000 - 36) / 3
        // = 321.33, truncated to 321.
        lpChildImage.width = singleSize;
        lpChildImage.height = singleSize;

        // set overflow view
        tOverflowCount.setVisibility(size > 9 ? VISIBLE : GONE);
        tOverflowCount.setText("+ " + (size - 9));
        tOverflowCount.setLayoutParams(lpChildImage);

        // layout children views
        mVisiblePictureList.clear();
        // Walks all nine cells so that cells past the item count are hidden rather than left
        // showing old content.
        for (int i = 0; i < iPictureList.size(); i++) {

            // extract view & data
            ImageView iPicture = iPictureList.get(i);
            ShapeImageView iPictureDelete = iPictureListDelete.get(i);

            if (i < size) {

                // view
                iPicture.setVisibility(VISIBLE);
                mVisiblePictureList.put(i, iPicture);
                iPicture.setLayoutParams(lpChildImage);
                iPicture.setBackgroundResource(R.drawable.default_picture);
                // data
                PicGridImageBean bean = mThumbDataList.get(i);

                // An add entry shows the add icon instead of a thumbnail and gets no delete icon.
                if (!bean.isIdAdd()) {
                    Glide.with(getContext()).load(bean.getBitmap()).into(iPicture);
                } else {
                    Glide.with(getContext()).load(R.drawable.ic_add_upload_2_31).into(iPicture);
                }

                // set translation
                iPicture.setTranslationX(i % layoutCols * (mSpace + singleSize));
                // Column is i % 3 and row is i / 3; for i = 4 both are 1, so the picture moves one
                // cell size plus one gap right and down.
                iPicture.setTranslationY(i / layoutCols * (mSpace + singleSize));

                // Same cell offset plus the picture width minus the 50 pixel icon size, so the
                // icon sits at the cell's top right corner.
                iPictureDelete.setTranslationX((i % layoutCols) * (mSpace + singleSize) + lpChildImage.width - 50);
                iPictureDelete.setTranslationY((i / layoutCols) * (mSpace + singleSize));

                // set click event
                iPicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {

                            if (!bean.isIdAdd()) {

                                // extract real uri
                                List<Uri> uriList = new ArrayList<>();
                                // Keys are indexes into mDataList; SparseArray.get gives null for
                                // an index with no shown picture, so a value can be null.
                                SparseArray<ImageView> tSparseArray = new SparseArray<>();
                                for (int i = 0; i < mDataList.size(); i++) {
                                    if (!mDataList.get(i).isIdAdd()) {
                                        uriList.add(mDataList.get(i).getUri());
                                        tSparseArray.put(i, mVisiblePictureList.get(i));
                                    }
                                }
                                // The uri list holds only non-add entries in data order, so its
                                // indexes can differ from the sparse array keys when an add entry
                                // comes earlier.
                                mCallback.onPictureClicked((ImageView) v, tSparseArray, uriList);

                            } else {

                                mCallback.onAddClicked();

                            }

                        }
                    }
                });
                if (!bean.isIdAdd()) {
                    iPictureDelete.setVisibility(VISIBLE);
                    int position = i;
                    iPictureDelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCallback != null) {

                                mCallback.onDeleteClicked(position);

                            }
                        }
                    });
                } else {
                    iPictureDelete.setVisibility(GONE);
                }
            } else {
                iPictureDelete.setVisibility(GONE);
                iPicture.setVisibility(GONE);
            }

            if (i == 8) {
                tOverflowCount.setTranslationX((i % layoutCols) * (mSpace + singleSize));
                tOverflowCount.setTranslationY((i / layoutCols) * (mSpace + singleSize));
            }
        }

        // set self height
        getLayoutParams().height = singleSize * layoutRows + mSpace * (layoutRows - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        isInit = true;
        // Cell size comes from the width, so each size change reruns the pass with the stored
        // lists; a set() before the first layout ran it with width 0.
        notifyDataChanged();
    }

    public void set(List<PicGridImageBean> thumbDataList, List<PicGridImageBean> dataList) {

        this.mThumbDataList = thumbDataList;
        this.mDataList = dataList;

        if (isInit) {
            notifyDataChanged();
        }
    }

    public void setCallback(PictureCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Receives taps: the add cell, a picture with the tapped view, the index-to-view map and the
     * non-add uris, or a delete icon with its cell index.
     */
    public interface PictureCallback {
        void onAddClicked();

        void onPictureClicked(ImageView imageView, SparseArray<ImageView> tSparseArray, List<Uri> total);

        void onDeleteClicked(int position);
    }
}
