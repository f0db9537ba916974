/*
 * Edit-screen adapter for interest labels: each row shows a category's name and icon and a
 * FlowLayout of its children as unselected tags. A tap or long-press on a child tag checks the
 * tagLayout given to the constructor for a tag with the same title, which holds the child id. A
 * match shows a centered toast; otherwise a new selected copy of the tag goes to the
 * OnTagSelectListener. This adapter never adds tags to tagLayout itself.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.base.BaseAdapter;
import com.ralvevel.hk.adapter.base.BaseHolder;
import com.ralvevel.hk.bean.UserInterestLableBean;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.flowLayout.drag.FlowLayout;
import com.ralvevel.hk.widget.flowLayout.drag.FlowItem;

import java.util.ArrayList;
import java.util.List;

import listener.OnTagClickListener;

public class InterLableEditAdapter extends BaseAdapter<UserInterestLableBean.ItemBean, InterLableEditAdapter.VH> {

    /**
     * Layout of the tags already chosen, read only for the duplicate check; it is separate from
     * the per-row FlowLayouts.
     */
    private FlowLayout tagLayout;
    private OnTagSelectListener selectListener;

    public InterLableEditAdapter(Context context, List<UserInterestLableBean.ItemBean> datas, FlowLayout flowLayout) {
        super(context, datas);
        this.tagLayout = flowLayout;
    }

    @Override
    protected void onBindItem(VH holder, final int position) {
        // data and context come from BaseAdapter.
        final UserInterestLableBean.ItemBean item = data.get(position);
        holder.titleView.setText(item.getName());
        ImageLoadHelper.loadRoundedPlain(item.getIcon(), context, holder.leftImage);
        final ArrayList<FlowItem> flowChildLable = new ArrayList<>();
        // Each child becomes an unselected FlowItem. title holds the child's
        // id and position is always 0.
        for (int j = 0; j < item.getChildren().size(); j++) {
            UserInterestLableBean.ItemBean.Bean bean = item.getChildren().get(j);
            FlowItem flowItem = new FlowItem();
            flowItem.text = bean.getName();
            flowItem.title = bean.getId();
            flowItem.position = 0;
            flowItem.selected = false;
            flowChildLable.add(flowItem);
        }
        // The freshly built list is added on every bind; tap and long-press below both take the
        // same add path.
        holder.flowLayout.addTags(flowChildLable);
        holder.flowLayout.setIsEdit(true);
        holder.flowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowItem item) {
                addTagFromSuggestion(item);
            }

            @Override
            public void onTagLongClick(FlowItem item) {
                addTagFromSuggestion(item);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflateItemView(parent, R.layout.itme_thousands_of_people_interest_edit));
    }

    public class VH extends BaseHolder {
        private FlowLayout flowLayout;
        private TextView titleView;
        private ImageView leftImage;

        public VH(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.mTitle);
            flowLayout = (FlowLayout) convertView.findViewById(R.id.mFlowLayout);
            leftImage = (ImageView) convertView.findViewById(R.id.mLeftImage);
        }
    }

    /**
     * Tag流标签点击：已加入则提示，否则通知选择监听
     */
    private void addTagFromSuggestion(FlowItem item) {
        // Matching is by title with equals; for example, with chosen titles "3" and "7", a child
        // with id "7" shows the toast and returns.
        List<FlowItem> tagList = tagLayout.getTagInfos();
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).title.equals(item.title)) {
                ToastUtils2.showCenteredShort(context, "该标签已加入");
                return;
            }
        }
        // With no listener set, a tag that is not a duplicate is ignored without feedback.
        if (selectListener != null) {
            // A new FlowItem is built instead of passing the row's own item, so the row's tag
            // keeps selected false.
            FlowItem flowItem = new FlowItem();
            flowItem.selected = true;
            flowItem.position = item.position;
            flowItem.text = item.text;
            flowItem.title = item.title;
            selectListener.onTagSelected(flowItem);
        }
    }

    public void setSelectListener(OnTagSelectListener selectListener){
        this.selectListener = selectListener;
    }

    public interface OnTagSelectListener {
        void onTagSelected(FlowItem item);
    }

}
