/*
 * Shows a vertical chain of filter rows, where each row has a title, a three-column grid of child
 * options and a label naming the checked option. Each bind builds a fresh
 * ClassifyFiltrateItemAdapter for the row's children. That adapter reports taps back through
 * onSelected or onCancel. On a selection, the rows after the tapped row are dropped up to the next
 * level "1" row, and their children are unchecked. If the chosen option has children of its own,
 * it is inserted as the next row, so choices drill down one level at a time. The refresh is posted
 * through a Handler so it runs after the grid's own click handling finishes.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.FiltrateChildrenBean;

import java.util.ArrayList;
import java.util.List;

//条件筛选
public class ClassifyFiltrateAdapter extends RecyclerView.Adapter<ClassifyFiltrateAdapter.ClassifyFiltrateViewHolder> {

    /**
     * The live row list, which selectChild and collapse edit in place; getBeans returns this same
     * list.
     */
    private List<FiltrateChildrenBean> beans;
    /**
     * Replaced on every bind, so it only ever refers to the grid adapter bound most recently.
     */
    private ClassifyFiltrateItemAdapter itemAdapter;
    private final LayoutInflater inflater;
    private final Context context;

    public ClassifyFiltrateAdapter(Context context, List<FiltrateChildrenBean> beans) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    @Override
    public ClassifyFiltrateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.classify_filtrate_adapter_item, parent, false);
        return new ClassifyFiltrateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassifyFiltrateViewHolder holder, final int position) {
        holder.titleView.setText(beans.get(position).getName());
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The row remembers its last chosen child index, which is written back in onSelected
        // below.
        int beforeSelect = beans.get(position).getBeforeSelect();
        itemAdapter = new ClassifyFiltrateItemAdapter(context, beans.get(position).getChildren(),beforeSelect);
        holder.recyclerView.setAdapter(itemAdapter);
        bindSelectedName(holder, position);
        itemAdapter.setOnItemSelectListener(new ClassifyFiltrateItemAdapter.OnItemSelectListener() {
            @Override
            public void onSelected(int itemPosition, String leave) {
                // The chosen index is stored on the row before the rows after it are rebuilt.
                beans.get(position).setBeforeSelect(itemPosition);
                selectChild(position, itemPosition);
            }

            @Override
            public void onCancel() {
                collapse(position);
            }
        });
    }

    /**
     * Scans the row's children and keeps the name of the last checked one. For children [A
     * unchecked, B checked], the label reads "B".
     */
    private void bindSelectedName(ClassifyFiltrateViewHolder holder, int position) {
        String name = "";
        List<FiltrateChildrenBean> children = beans.get(position).getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).isIscheck()) {
                name = children.get(i).getName();
            }
        }
        // When no child is checked the label is set to empty, so a recycled holder does not keep
        // an earlier row's name.
        if (!TextUtils.isEmpty(name)) {
            holder.checkView.setText(name);
        } else {
            holder.checkView.setText("");
        }
    }

    /**
     * Collects the rows after index up to, but not including, the next row whose level is "1", and
     * unchecks all their children. A null level does not stop the walk. For levels [1,2,3,1] and
     * index 0, rows 1 and 2 are removed, leaving [1,1].
     */
    private void remove(int index) {
        List<FiltrateChildrenBean> moveList = new ArrayList<>();
        for (int i = index + 1; i < beans.size(); i++) {
            if ("1".equals(beans.get(i).getLevel())) {
                break;
            }
            for (int j = 0; j < beans.get(i).getChildren().size(); j++) {
                beans.get(i).getChildren().get(j).setIscheck(false);
            }
            moveList.add(beans.get(i));
        }
        // Removal runs in a second pass, because removing during the index walk would shift later
        // rows and skip some.
        for (int i = 0; i < moveList.size(); i++) {
            FiltrateChildrenBean bean = moveList.get(i);
            beans.remove(bean);
        }
    }

    /**
     * Picks the tapped child of row index, prunes the rows after it, then appends the child as the
     * next row only if it has at least one child. Choosing a leaf therefore ends the chain at row
     * index.
     */
    public void selectChild(int index, int childPosition) {
        FiltrateChildrenBean bean = beans.get(index).getChildren().get(childPosition);
        remove(index);
        if (null != bean && null != bean.getChildren() && bean.getChildren().size() > 0) {
            beans.add(index + 1, bean);
        }
        // 更新数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the looper of the calling thread after the current message, which is
                // after the grid adapter's own notifyDataSetChanged.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Prunes the rows after index the same way as selectChild, but inserts nothing, used when the
     * row's checked option is tapped again.
     */
    public void collapse(int index) {
        remove(index);
        // 更新数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public List<FiltrateChildrenBean> getBeans() {
        return beans;
    }

    class ClassifyFiltrateViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView recyclerView;
        private TextView checkView;

        public ClassifyFiltrateViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.mClassifyFiltraterItemRV);
            titleView = itemView.findViewById(R.id.mClassifyFiltrateTypeName);
            checkView = itemView.findViewById(R.id.checkName);
        }
    }

    public interface OnFiltrateSelectListener {

        void onSelect(int index, int position);
    }

}
