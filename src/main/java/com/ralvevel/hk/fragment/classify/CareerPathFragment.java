/*
 * Shows the learning path of one career as a list of path sections, each with a nested list of
 * child entries. The data comes from a CareerDetailBean passed in the arguments, not from the
 * network. lazyLoad copies the bean's path infos into dataList, marks loading done and turns off
 * both pull directions. Tapping a child, or a section title for its first child, opens the video
 * player with the video id and the chapter and section ids.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CareerDetailBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class CareerPathFragment extends BaseListFragment<CareerDetailBean.PathInfoBean> {

    private LoadingView loadingView;

    /**
     * Read from the arguments in lazyLoad; openPlayer also reads its source from it.
     */
    private CareerDetailBean detailBean;

    /**
     * The bean travels in the arguments bundle and is read back in lazyLoad.
     */
    public static CareerPathFragment newInstance(CareerDetailBean careerDetailBean) {
        CareerPathFragment careerPathFragment = new CareerPathFragment();
        Bundle args = new Bundle();
        args.putSerializable("career_detail_bean", careerDetailBean);
        careerPathFragment.setArguments(args);
        return careerPathFragment;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_career_path_item, parent, false);
        return new PathInfoHolder(rootView);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The arguments must hold the bean under this key, which newInstance puts there.
        detailBean = (CareerDetailBean) getArguments().getSerializable("career_detail_bean");
        List<CareerDetailBean.PathInfoBean> pathInfos = detailBean.getPathInfo();
        // The data stays fixed for the fragment's life, so both pulls are disabled once the list
        // is filled.
        dataList.addAll(pathInfos);
        adapter.notifyDataSetChanged();
        loadingView.notifyDataChanged(LoadingView.State.done);
        pullRecyclerView.setEnablePullToStart(false);
        pullRecyclerView.setEnablePullToEnd(false);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = view.findViewById(R.id.pageLoadingView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_career_path;
    }

    class PathInfoHolder extends BaseViewHolder {

        private TextView titleView;
        private RecyclerView childRecycler;
        private LinearLayout lineLayout;

        public PathInfoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mLable);
            childRecycler = itemView.findViewById(R.id.c_recyclerView);
            lineLayout = itemView.findViewById(R.id.mLineLayout);
        }

        /**
         * Builds a BaseVideoBean with the child's video id, origin 3, and statistics holding
         * chapter_id and the child's id as section_id. It then starts the player with that bean
         * under the key "bean".
         */
        private void openPlayer(CareerDetailBean.PathInfoBean.ChildrenBean childrenBean) {
            Intent intent = new Intent(getContext(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean bean = new BaseVideoBean();
            bean.setVideo_id(childrenBean.getVideo_id());
            bean.setFrom(3);
            HashMap<String, String> map = new HashMap<>();
            map.put("chapter_id", childrenBean.getChapter_id());
            map.put("section_id", childrenBean.getId());
            //添加来源，可以为空
            if (!TextUtils.isEmpty(detailBean.getSource())) {
                intent.putExtra("source", detailBean.getSource());
            }
            bean.setStatistics(new BaseVideoBean.Statistics(map));
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void bind(int position) {
            final CareerDetailBean.PathInfoBean pathInfo = dataList.get(position);
            titleView.setText(pathInfo.getTitle());
            childRecycler.setNestedScrollingEnabled(false);// 取消默认滑动
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A section with no children ignores taps on its title.
                    if (pathInfo.getChildren().size() <= 0) {
                        return;
                    }
                    CareerDetailBean.PathInfoBean.ChildrenBean children = pathInfo.getChildren().get(0);
                    openPlayer(children);
                }
            });
            // Hides the separator under the last section only; with 4 sections, position 3 has
            // none.
            lineLayout.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
            // A new inner adapter is built on every bind, so a recycled holder shows the children
            // of its current section.
            SuperWrapperBuilder builder = new SuperWrapperBuilder(getContext());
            builder.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .setItemLayoutId(R.layout.fragment_career_path_item_item)
                    .setRecyclerView(childRecycler)
                    .addCommandTarget("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object item, int position) {
                            final CareerDetailBean.PathInfoBean.ChildrenBean bean = (CareerDetailBean.PathInfoBean.ChildrenBean) item;
                            TextView titleView = holder.getView(R.id.mLable);
                            RoundTextView roundTextView = holder.getView(R.id.mCourseNum);
                            titleView.setText(bean.getTitle());
                            // The course count is followed by a Chinese unit character, e.g. 5
                            // becomes 5节.
                            roundTextView.setText(bean.getCourse_count() + "节");
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openPlayer(bean);
                                }
                            });
                        }
                    }).build().setData(pathInfo.getChildren(), true);
        }

    }

}
