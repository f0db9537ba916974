/*
 * Lets the user pick a community topic and hands it back to the caller as the activity result.
 * initData fetches the topic groups, and loadTopics prepends a pinned group that holds only the
 * qna subject. bindTopicGroups renders each group as a row, and bindSubjectList builds that row's
 * own nested list. Tapping a subject ends the screen with RESULT_OK and that subject in the result
 * intent.
 */
package com.ralvevel.hk.controller.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.DataCallback;

import app.colorutil.NightThemeColors;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.SelectTopicBean;
import com.ralvevel.hk.bean.SubjectsBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicActivity extends BaseActivity {

    private RecyclerView topicRecycler;
    private CommunityModelImpl communityModel;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initContentView() {
        setContentWithReadBook(R.layout.activity_select_topic,true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("选择话题");
        communityModel = new CommunityModelImpl(this);
        loadTopics();
    }

    private void loadTopics() {
        communityModel.getSelectTopics(new DataCallback<SelectTopicBean>() {

            @Override
            public void onSuccess(SelectTopicBean bean) {
                // The pinned group is built locally around bean.getQna() and inserted at index 0
                // of the server's subjects list, which is changed in place. Group 0 is therefore
                // always the pinned group, and the first server group moves to 1.
                SubjectsBean qna = bean.getQna();
                List<SubjectsBean> list = new ArrayList<>();
                list.add(qna);
                SelectTopicBean.Bean topBean = new SelectTopicBean.Bean();
                topBean.setList(list);
                topBean.setName("置顶");
                List<SelectTopicBean.Bean> subjects = bean.getSubjects();
                subjects.add(0, topBean);
                bindTopicGroups(subjects);
            }

            // Errors are ignored, so the list stays empty.
            @Override
            public void onError(int code, String error) {
            }
        });

    }

    private void bindTopicGroups(List<SelectTopicBean.Bean> list) {
        new SuperWrapperBuilder(getContext()).setRecyclerView(topicRecycler)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, NightThemeColors.getDividerColor(), 8))
                .setItemLayoutId(R.layout.adapter_item_select_topic)
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object t, int position) {
                        SelectTopicBean.Bean bean = (SelectTopicBean.Bean) t;
                        TextView title = holder.getView(R.id.mTopicTitle);
                        ImageView icon = holder.getView(R.id.mIcon);
                        // Position 0 gets the top icon, position 1 the hot icon, and every later
                        // group gets no icon, so only the pinned group and the first server group
                        // are marked.
                        icon.setImageResource(position == 0 ? R.drawable.ic_top_select_2_31 : R.drawable.ic_hot_select_2_31);
                        icon.setVisibility(position == 0 || position == 1 ? View.VISIBLE : View.GONE);
                        title.setText(bean.getName());
                        RecyclerView recyclerView = holder.getView(R.id.mItemRecyclerView);
                        // The group's position is passed down so the nested list can tell whether
                        // it belongs to the pinned group.
                        bindSubjectList(position, recyclerView, bean.getList());
                    }
                })
                .build()
                .setData(list, true);
    }

    /**
     * Builds a fresh adapter for one group's subjects each time the outer row binds. position is
     * the outer group's index, not the subject's.
     */
    private void bindSubjectList(int position, RecyclerView recyclerView, List<SubjectsBean> list) {
        new SuperWrapperBuilder(getContext()).setRecyclerView(recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setItemLayoutId(R.layout.adapter_item_item_select_topic)
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object t, int p) {
                        SubjectsBean bean = (SubjectsBean) t;
                        TextView topic = holder.getView(R.id.mTopic);
                        topic.setText(CommunityItemHelper.wrapHashtag(bean.getName()));
                        TextView hint = holder.getView(R.id.mHint);
                        // The hint shows on every subject of the pinned group and on none
                        // elsewhere.
                        if (position == 0) {
                            hint.setVisibility(View.VISIBLE);
                        } else {
                            hint.setVisibility(View.GONE);
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // The whole SubjectsBean goes back under the key subjectsBean, so
                                // putExtra requires it to be Parcelable or Serializable. The
                                // caller reads it from the RESULT_OK result.
                                intent.putExtra("subjectsBean", bean);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                }).build().setData(list, true);
    }

    @Override
    protected void initView() {
        topicRecycler = findTypedView(R.id.mTopicRecyclerView);
    }

}
