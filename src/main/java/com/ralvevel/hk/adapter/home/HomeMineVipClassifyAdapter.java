/*
 * Shows the user's VIP entries as rounded text tags and passes the tapped entry's redirect value
 * to H5JumpHelper for navigation. Callers fill myVips and notify the adapter. Tag background and
 * text colours are resolved on every bind, after their resource ids pass through
 * NightResourceMapper.
 */
package com.ralvevel.hk.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import app.colorutil.NightResourceMapper;

import java.util.ArrayList;
import java.util.List;

public class HomeMineVipClassifyAdapter extends RecyclerView.Adapter<HomeMineVipClassifyAdapter.TagViewHolder> {


    private final Context context;

    private final LayoutInflater inflater;

    public List<HomeBean.VipList.MyVip> myVips = new ArrayList<>();

    public HomeMineVipClassifyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(inflater.inflate(R.layout.classify_software_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, final int position) {
        holder.tagText.setText(myVips.get(position).getName());

        // Colours are set on each bind rather than fixed in the layout. A recycled tag therefore
        // always gets the colours for whatever resource ids NightResourceMapper returns at bind
        // time.
        holder.tagText.getDelegate().setBackgroundColor(ContextCompat.getColor(context, NightResourceMapper.mapTitleColorToNight(R.color.backgroundColor)));
        holder.tagText.setTextColor(ContextCompat.getColor(context, NightResourceMapper.mapTitleColorToNight(R.color.textContentColor)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The redirect value is passed on unchanged, and H5JumpHelper.startActivityFromH5
                // decides what to open with it.
                H5JumpHelper.startActivityFromH5(context, myVips.get(position).getRedirect_package());
            }
        });
    }

    @Override
    public int getItemCount() {
        return myVips.size();
    }

    public List<HomeBean.VipList.MyVip> getMyVips() {
        return myVips;
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter
     * instance.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {

        private RoundTextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.mItemTextView);
        }
    }

}
