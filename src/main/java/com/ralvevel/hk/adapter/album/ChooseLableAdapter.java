/*
 * Lists tag categories, each row showing the category name above two nested grids of its children.
 * The right grid gets the full child list in three columns but only shows the first six. The
 * bottom grid gets a new list holding the remaining children, in four columns. Both nested
 * adapters hold the same FiltrateChildrenBean objects as this adapter's data, so a toggle in
 * either grid changes the beans seen through the parent list.
 */
package com.ralvevel.hk.adapter.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.FiltrateChildrenBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseLableAdapter extends BaseAdapter<FiltrateChildrenBean, ChooseLableAdapter.VH> {

    /**
     * These four layout-manager and adapter fields are replaced on every bind, so they only refer
     * to the grids of the most recently bound row.
     */
    private GridLayoutManager bottomLayoutManager;

    private GridLayoutManager rightLayoutManager;

    private BottomRecyclerViewAdapter bottomAdapter;

    private RightRecyclerViewAdapter rightAdapter;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflateItemView(parent, R.layout.choose_lable_item));
    }

    @Override
    protected void onBindItem(VH holder, int position) {
        holder.title.setText(data.get(position).getName());
        bindRightList(holder,position);
        bindBottomList(holder,position);
    }

    public class VH extends BaseHolder {
        private TextView title;
        private RecyclerView rightList;
        private RecyclerView bottomList;

        public VH(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.mTextView);
            rightList = (RecyclerView) itemView.findViewById(R.id.mRecyclerViewRight);
            bottomList = (RecyclerView) itemView.findViewById(R.id.mRecyclerViewBottom);
        }

    }

    public ChooseLableAdapter(Context context, List<FiltrateChildrenBean> data) {
        super(context, data);

    }


    private void bindRightList(VH holder, int position) {
        // A new GridLayoutManager is made per bind because a layout manager can only be attached
        // to one RecyclerView at a time.
        rightLayoutManager = new GridLayoutManager(context,3);
        rightAdapter=new RightRecyclerViewAdapter(context, data.get(position).getChildren());
        holder.rightList.setLayoutManager(rightLayoutManager);
        holder.rightList.setAdapter(rightAdapter);
        rightAdapter.notifyDataSetChanged();
    }

    // Children beyond the first six are shown in the bottom grid.
    private void bindBottomList(VH holder, int position) {
        holder.bottomList.setVisibility(data.get(position).getChildren().size()<=6?View.GONE:View.VISIBLE);
        // With ten children, indices 6 to 9 are copied into the bottom list, filling one row of
        // four; with six or fewer the grid stays hidden and nothing is built.
        if (data.get(position).getChildren().size()<=6)return;
        List<FiltrateChildrenBean> list=new ArrayList<>();
        for (int i=6;i<data.get(position).getChildren().size();i++){
            list.add(data.get(position).getChildren().get(i));
        }

        bottomLayoutManager = new GridLayoutManager(context,4);
        bottomAdapter=new BottomRecyclerViewAdapter(context,list);
        holder.bottomList.setLayoutManager(bottomLayoutManager);
        holder.bottomList.setAdapter(bottomAdapter);
        bottomAdapter.notifyDataSetChanged();
    }
}
