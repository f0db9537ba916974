/*
 * Shows a list of image URLs as square cells. Each cell is sized to a fixed pixel side,
 * center-cropped and loaded with rounded corners through ImageLoadHelper. The adapter holds the
 * caller's list itself, and getImageUrls returns that same list.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片列表
 */

public class MyNineImageViewAdapter extends RecyclerView.Adapter<MyNineImageViewAdapter.ImageViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The empty initial list is always replaced by the constructor argument; a null argument
     * therefore leaves this null, and getItemCount would throw.
     */
    private List<String> imageUrls=new ArrayList<>();

    /**
     * Side length in pixels used for both the width and the height of every cell; for example, 300
     * gives 300×300 cells.
     */
    private int imageSize;
    public MyNineImageViewAdapter(List<String> mlist, Context context,int singeSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageSize = singeSize;
        this.imageUrls = mlist;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_my_nine_image_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Changes the inflated layout params in place and sets them again, because setLayoutParams
        // is what asks the view to lay itself out with the new size.
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = layoutParams.height =imageSize;
        holder.imageView.setLayoutParams(layoutParams);
        // CENTER_CROP fills the square and crops images whose aspect ratio differs, instead of
        // letterboxing them.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadHelper.loadRounded(imageUrls.get(position), context,holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });




    }

    @Override
    public int getItemCount() {
       return imageUrls.size();
    }

    /**
     * Returns the list the adapter is using, so changes made by the caller affect what is shown
     * after the next notify.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mImageView);
        }
    }
}
