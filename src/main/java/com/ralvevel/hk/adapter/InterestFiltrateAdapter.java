/*
 * Shows filter groups from an InterestClssifyAllTag as rows, each with a title, a three-column
 * grid of options and the name of the checked option. Each row builds its own
 * InterestFiltrateItemAdapter, and that adapter's click callbacks call selectChild or
 * clearSelection here. Those methods change check flags and can add or remove groups in the shared
 * tagList, then post a full refresh. For the group keyed "tag_id", selecting an option that has
 * children adds a "video_tag_id" group right after it that lists those children. Any earlier such
 * group is removed first, and unselecting also removes it.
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
import com.ralvevel.hk.bean.InterestClssifyAllTag;

import java.util.List;

public class InterestFiltrateAdapter extends RecyclerView.Adapter<InterestFiltrateAdapter.GroupViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Replaced on every bind, so it only refers to the child adapter of the row bound most
     * recently.
     */
    private InterestFiltrateItemAdapter childAdapter;
    /**
     * Holds what classifyTag.getList() returned at construction; rows map one-to-one to its
     * entries, and selectChild and clearSelection insert and remove entries in it.
     */
    private List<InterestClssifyAllTag.ListBean> tagList;
    private InterestClssifyAllTag classifyTag;


    /**
     * classifyTag must be non-null, because getList() is called on it here.
     */
    public InterestFiltrateAdapter(Context context,InterestClssifyAllTag classifyTag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.classifyTag = classifyTag;
        tagList = classifyTag.getList();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GroupViewHolder(inflater.inflate(R.layout.classify_filtrate_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, final int position) {
        holder.titleView.setText(tagList.get(position).getName());
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        int beforeSelect = tagList.get(position).getBeforeSelect();
        childAdapter = new InterestFiltrateItemAdapter(context,tagList.get(position).getChildren(),beforeSelect);
        holder.recyclerView.setAdapter(childAdapter);

        bindCheckedName(holder, position);
        childAdapter.setOnChildClickListener(new InterestFiltrateItemAdapter.OnChildClickListener() {
            @Override
            public void onChildSelected(int childPosition, String name) {
                // Records the clicked index on the group before selectChild updates the check
                // flags.
                tagList.get(position).setBeforeSelect(childPosition);
                selectChild(position,childPosition);
            }

            @Override
            public void onChildUnselected(int childPosition, String name) {
                clearSelection(position,childPosition);
            }
        });
    }


    /**
     * 清除指定子项的选择状态
     *
     * @param groupPosition 父项位置
     * @param childPosition 子项位置
     */
    private void clearSelection(int groupPosition, int childPosition) {
        // The "tag_id" group resets the flags two levels deep and drops the derived "video_tag_id"
        // group; any other group only resets its own options.
        InterestClssifyAllTag.ListBean listBean = tagList.get(groupPosition);
        if ("tag_id".equals(listBean.getKey())) {
            //第一层
            for (int i = 0; i < listBean.getChildren().size(); i++) {
                for (int j = 0; j < listBean.getChildren().size(); j++) {
                    InterestClssifyAllTag.ListBean.ChildrenBean childrenBean = listBean.getChildren().get(i);
                    childrenBean.setIscheck(false);
                    //第二层
                    List<InterestClssifyAllTag.ListBean.ChildrenBean> children = childrenBean.getChildren();
                    if (children != null) {
                        for (int k = 0; k < children.size(); k++) {
                            InterestClssifyAllTag.ListBean.ChildrenBean subChildBean = children.get(k);
                            subChildBean.setIscheck(false);
                        }
                    }
                }
            }
            //清除第三层数据
            int removeIndex = -1;
            // Keeps the last matching index, so only one "video_tag_id" group is removed per call;
            // for keys [tag_id, video_tag_id, other], removeIndex ends as 1.
            for (int i = 0; i < tagList.size(); i++) {
                if ("video_tag_id".equals(tagList.get(i).getKey())) {
                    removeIndex = i;
                }
            }
            if (removeIndex != -1) {
                tagList.remove(removeIndex);
            }
        } else {
            List<InterestClssifyAllTag.ListBean.ChildrenBean> children = listBean.getChildren();
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setIscheck(false);
            }
        }
        // 发送更新通知确保UI刷新
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    /**
     * 选择指定子项并处理关联数据
     *
     * @param groupPosition 父项位置
     * @param childPosition 子项位置
     */
    private void selectChild(int groupPosition, int childPosition) {
        // The "tag_id" group is single-select across two levels and may add a derived group; other
        // groups are plain single-select within their own options.
        InterestClssifyAllTag.ListBean listBean = tagList.get(groupPosition);
        if ("tag_id".equals(listBean.getKey())) {
            List<InterestClssifyAllTag.ListBean.ChildrenBean> children = listBean.getChildren();
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    InterestClssifyAllTag.ListBean.ChildrenBean childrenBean = children.get(i);
                    childrenBean.setIscheck(false);
                    List<InterestClssifyAllTag.ListBean.ChildrenBean> subChildren = childrenBean.getChildren();
                    if (subChildren != null) {
                        for (int j = 0; j < subChildren.size(); j++) {
                            InterestClssifyAllTag.ListBean.ChildrenBean subChildBean = subChildren.get(j);
                            subChildBean.setIscheck(false);
                        }
                    }
                }
            }

            //清除第三层数据
            int removeIndex = -1;
            // The derived group is only inserted directly after this group, so removing it does
            // not shift groupPosition, and the lookups below still reach the same group.
            for (int i = 0; i < tagList.size(); i++) {
                if ("video_tag_id".equals(tagList.get(i).getKey())) {
                    removeIndex = i;
                }
            }
            if (removeIndex != -1) {
                tagList.remove(removeIndex);
            }
            //选中的内容
            tagList.get(groupPosition).getChildren().get(childPosition).setIscheck(true);

            //第二层子项的数据
            List<InterestClssifyAllTag.ListBean.ChildrenBean> listChildren = tagList.get(groupPosition).getChildren().get(childPosition).getChildren();
            // A tag without second-level children adds no extra group. The outer refresh is still
            // posted before returning, as an earlier group may have been removed above.
            if (listChildren == null || listChildren.size() <= 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
                return;
            }
            InterestClssifyAllTag.ListBean videoTagGroup = new InterestClssifyAllTag.ListBean();
            InterestClssifyAllTag.ListBean.ChildrenBean childrenBean = tagList.get(groupPosition).getChildren().get(childPosition);
            videoTagGroup.setName("内容");
            if (childrenBean != null) {
                videoTagGroup.setName(childrenBean.getName());
            }
            videoTagGroup.setKey("video_tag_id");
            // The new group shares the selected option's child list, so flags set in it change the
            // same objects that the clearing loops above reset.
            videoTagGroup.setChildren(listChildren);
            // Example: with "tag_id" at index 0, choosing an option with children inserts the new
            // group at 1, and the group that was at 1 moves to 2.
            tagList.add(groupPosition+1,videoTagGroup);
        }else{
            // Sets only the clicked index: with four options and childPosition 2, the flags end as
            // false, false, true, false.
            List<InterestClssifyAllTag.ListBean.ChildrenBean> children = listBean.getChildren();
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setIscheck(false);
                if(i == childPosition){
                    children.get(i).setIscheck(true);
                }
            }

        }
        // 发送更新通知确保UI刷新
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }



    /**
     * 绑定更新选中项名称
     *
     * @param holder        视图holder
     * @param groupPosition 当前组位置
     */
    private void bindCheckedName(GroupViewHolder holder, final int groupPosition) {
        // The group's child list must be non-null. The loop does not stop at the first match, so
        // if several options are checked, the last one's name is shown.
        List<InterestClssifyAllTag.ListBean.ChildrenBean> children = tagList.get(groupPosition).getChildren();
        String value = "";
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).isIscheck()){
                value = children.get(i).getName();
            }
        }
        // A checked option whose name is null or empty leaves the label blank instead of passing
        // null to setText.
        if(!TextUtils.isEmpty(value)){
            holder.checkNameView.setText(value);
        }else{
            holder.checkNameView.setText("");
        }
    }



    @Override
    public int getItemCount() {
        // Follows tagList, so the row count grows or shrinks when the derived group is added or
        // removed.
        return tagList.size();
    }

    /**
     * Looks up the title, the option grid and the checked-name label once per inflated row.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView recyclerView;
        private TextView checkNameView;
        public GroupViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.mClassifyFiltraterItemRV);
            titleView = (TextView) itemView.findViewById(R.id.mClassifyFiltrateTypeName);
            checkNameView = (TextView) itemView.findViewById(R.id.checkName);
        }
    }

    /**
     * 选中返回
     */
    public interface OnFilterSelectListener {
        void onItemSelected(int groupPosition, int childPosition);
    }


    /**
     * Returns the object passed to the constructor.
     */
    public InterestClssifyAllTag getClassifyTag() {
        return classifyTag;
    }
}
