/*
 * Lists subject names as header items and reports a tapped item's position to an optional
 * listener. The list starts empty and is public, so callers fill it directly or through getBeans
 * and then refresh the adapter themselves.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SubjectsBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityAllHeaderAdapter extends RecyclerView.Adapter<CommunityAllHeaderAdapter.CommunityAllHeaderViewHolder> {

    /**
     * Starts empty, so the item count is 0 until a caller adds subjects.
     */
    public List<SubjectsBean> beans = new ArrayList<>();
    private final LayoutInflater inflater;

    public CommunityAllHeaderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CommunityAllHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.community_all_head_item, parent, false);
        return new CommunityAllHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunityAllHeaderViewHolder holder, final int position) {
        SubjectsBean subjectsBean = beans.get(position);
        holder.titleView.setText(subjectsBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Uses the position captured at bind time, which holds as long as the list is
                    // not changed without a rebind.
                    listener.onHeaderClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Returns the same list the adapter draws from, not a copy.
     */
    public List<SubjectsBean> getBeans() {
        return beans;
    }

    static class CommunityAllHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public CommunityAllHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mTextView);
        }
    }

    public interface OnHeaderClickListener {

        void onHeaderClick(int position);

    }

    /**
     * Optional: a tap does nothing while it is null.
     */
    private OnHeaderClickListener listener;

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

}
