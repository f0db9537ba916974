/*
 * Shows a paged list of career paths under a header that holds a horizontal recent-study strip and
 * a four-column tag grid. A refresh pull (type 0) resets page to 1 and fetches the header first,
 * and only when the header succeeds does it fetch list page 1 for the selected tag; other pull
 * types fetch the next page directly. selectedTagId and page are shared state: bindTagList sets
 * the tag, tag clicks reset page to 1 and reload the list, and a failed load-more rolls page back.
 * presenter is created in lazyLoad, so every load depends on lazyLoad having run first.
 */
package com.ralvevel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.CareerListBean;
import com.ralvevel.hk.bean.CareerPathHeadBean;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;
import api.DataCallback;
import api.ErrorHandler;

import java.util.List;

/**
 * 学习路径
 */
public class CareerPathFragment extends BaseListFragment<CareerListBean.FullListBean.ListBean> {


    /**
     * Inflated in createFooterView and holds both header lists; bindHeader does nothing while it
     * is still null.
     */
    private View headerView;
    private LinearLayout recentStudyLayout;//最近学习layout
    private RecyclerView tagRecycler;//tag 列表h
    private RecyclerView recentStudyRecycler;//最近学习列表
    private LoadingView loadingView;

    /**
     * Rebuilt on every bindTagList call; tag clicks use it to redraw the grid after the checked
     * flags change.
     */
    SuperRecyclerController tagAdapter;
    private CourseApiModel presenter;

    /**
     * 1-based page sent to getCareerList. A refresh sets it to 1 and a load-more adds one, e.g. 2
     * becomes 3; a failed load-more takes it back to 2.
     */
    private int  page =1;

    //选中学习路径  默认选中第一个
    String selectedTagId;

    /**
     * The Bundle is empty, so lazyLoad reads "from_main" as 0 for instances made here.
     */
    public static CareerPathFragment newInstance(){
        Bundle args = new Bundle();
        CareerPathFragment careerPathFragment = new CareerPathFragment();
        careerPathFragment.setArguments(args);
        return  careerPathFragment;
    }
    /**
     * Stores the value under "from_main". lazyLoad copies it into viewState, and it reads as 0
     * when absent.
     */
    public static CareerPathFragment newInstanceFrom(int form_main){
        Bundle args = new Bundle();
        CareerPathFragment careerPathFragment = new CareerPathFragment();
        args.putInt("from_main", form_main);
        careerPathFragment.setArguments(args);
        return  careerPathFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_career_path_new;
    }

    @Override
    public void onPull(int type) {
        super.onPull(type);
        page = type == 0 ? 1: page+1;
        if (type == 0){
            loadHeader(type);
        }else {
            loadCareerList(type);
        }


    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (getArguments() !=null){
            viewState = getArguments().getInt("from_main");
        }
        presenter = new CourseApiModel((ErrorHandler) getContext());
        loadHeader(0);
        updateViewVisibility();
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // These views come from the fragment layout, while the header views come from
        // createFooterView.
        this.loadingView = (LoadingView) findView(R.id.main_loading);
        this.contentView = findView(R.id.mStatusBar);
        //列表带头部
        adapter.hasHeader = true;
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        //头部视图展示
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.career_path_fragment_item, parent, false);
        recentStudyRecycler = headerView.findViewById(R.id.mRecentStudyRec);//最近学习列表
        this.tagRecycler = headerView.findViewById(R.id.mTagRecyclerView);//tag 列表h
        this.recentStudyLayout = headerView.findViewById(R.id.mRecentStudyLin);//最近学习layout
        return headerView;
    }




    /**
     * 加载课程列表
     */
    final void loadCareerList(int type) {
        // page is sent as a decimal string, e.g. "2". A page-1 response clears dataList first, so
        // a refresh or tag change replaces the rows instead of adding to them.
        presenter.getCareerList(selectedTagId, page + "", new DataCallback<CareerListBean>() {
            @Override
            public void onSuccess(CareerListBean bean) {
                if (page == 1) {
                     dataList.clear();
                }
                // An empty first page shows the empty hint. When page reaches page_total (e.g. page
                // 3 of 3), the call passes STATE_NO_MORE_DATA instead of STATE_NORMAL.
                if (bean.getFullList().getList().size() == 0 && page == 1){
                    loadingView.setmEmptyHintText("呀！没有找到课程呢~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                } else if (page >= bean.getFullList().getPageInfo().getPage_total()){
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
                }
                // Rows are appended only after the footer state is set, so the footer reflects
                // whether the next page exists.
                dataList.addAll(bean.getFullList().getList());
                adapter.notifyDataSetChanged();
                loadingView.notifyDataChanged(LoadingView.State.done);
            }
            @Override
            public void onError(int code, String msg) {
                // The full-screen error shows only when nothing is listed yet on page 1; with rows
                // already on screen, a failure only ends the pull.
                if (dataList.size() <= 0 && page ==1) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                // Rolls back the increment from onPull so the next load-more asks for the same
                // page again, e.g. a failed page 3 leaves page at 2 and the retry requests 3. A
                // refresh keeps page at 1.
                if (type != 0 && page > 1) {
                    page--;
                }
                pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * Runs the header request before the list so bindTagList can set selectedTagId before
     * getCareerList uses it, and passes type through to the list load.
     */
    private void loadHeader(int type){
        // On a header failure no list request is made on that pull.
        presenter.getCareerPathHead(new DataCallback<CareerPathHeadBean>() {
            @Override
            public void onSuccess(CareerPathHeadBean bean) {
                bindHeader(bean);
                loadCareerList(type);
            }
            @Override
            public void onError(int code, String msg) {
                // The error view replaces the screen only when no rows exist; otherwise the
                // existing list stays and only the pull ends.
                if (dataList.size() <= 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * Binds the recent-study strip before the tag grid. The tag binding may change selectedTagId,
     * and loadCareerList runs only after this returns.
     */
    private void bindHeader(CareerPathHeadBean bean) {
        if (headerView == null) return;
        //最近学习
        bindStudyingList(bean.getStudyingList());
        //标签列表
        bindTagList(bean.getTagList());
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every list row uses the same layout and holder; the header view comes from
        // createFooterView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_path_career_item, parent, false);
        return new CareerItemHolder(view);
    }

    //最近学习
    private void bindStudyingList(List<CareerPathHeadBean.StudyingListBean> studyingList) {
        //header头部显示
        if (studyingList != null && studyingList.size() > 0 ){
            // A new builder is made on every header load, and the horizontal strip gets fresh data
            // each time.
            recentStudyLayout.setVisibility(View.VISIBLE);
            SuperWrapperBuilder builder = new SuperWrapperBuilder(getContext());
            builder.setLayoutManager(new LinearLayoutManager
                    (getContext(), LinearLayoutManager.HORIZONTAL,false))
                    .setItemLayoutId(R.layout.activity_path_career_header_item)
                    .setRecyclerView(recentStudyRecycler)
                    .addCommandTarget("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder helper, final Object data, int pisition) {
                            // data is an element of studyingList, so the cast holds for every row
                            // bound here.
                            final CareerPathHeadBean.StudyingListBean studyingListBean = (CareerPathHeadBean.StudyingListBean) data;
                            //封面
                            HKImageView hkImageViewl = helper.getView(R.id.mHKImageView);
                            hkImageViewl.loadImage(studyingListBean.getCover(), R.drawable.empty_img);
                            //标题
                            TextView titleTextView = helper.getView(R.id.mLable);
                            titleTextView.setText(studyingListBean.getTitle());
                            //课程进度
                            hkImageViewl.setmBottomLeftText("已学" + studyingListBean.getStudied_total() + "节/共" + studyingListBean.getCourse_number() + "节");
                            // The progress label set above reads, for 3 of 10 lessons,
                            // "已学3节/共10节"; these calls size and pad that label over the cover.
                            hkImageViewl.setBottomLeftTextSize(10);
                            hkImageViewl.setBottomLeftLablePadding(20,5,5,5);

                            //item点击点击事件
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports an analytics event before opening the detail screen
                                    // for this path.
                                    UmengEventReporter.reportEvent(getActivity(), "C3101001");
                                    openCareerDetail(studyingListBean);
                                }
                            });
                        }
                    });
            // The builder runs on every header reload, so the divider is added only while the
            // RecyclerView has none; otherwise dividers would stack on each refresh.
            if (recentStudyRecycler.getItemDecorationCount() < 1) {
                builder.setItemDecoration(new DividerItemDecoration(getContext(),LinearLayoutManager.HORIZONTAL,R.color.C00White,10));
            }
            builder.build().setData(studyingList, true);
        } else {
            // A null or empty studying list hides the whole recent-study block.
            recentStudyLayout.setVisibility(View.GONE);
            recentStudyLayout.setVisibility(View.GONE);
        }

    }

    //最近学习 item点击
    private void openCareerDetail(CareerPathHeadBean.StudyingListBean studyingList) {
        // Sends career_id plus source "recently_studied"; list rows open the same screen with
        // career_id only.
        Intent intent = new Intent(getContext(), CareerPathDetailActivity.class);
        intent.putExtra("career_id", studyingList.getCareer_id());
        intent.putExtra("source", "recently_studied");
        startActivity(intent);
    }

    //标签列表
    private void bindTagList(final List<CareerPathHeadBean.TagListBean> tagList) {
        // With no tags the grid is hidden and selectedTagId keeps its old value.
        if (tagList != null && tagList.size() > 0 ) {

            if (TextUtils.isEmpty(selectedTagId)) {               //tagId 空 则默认选中第一个
                selectedTagId = tagList.get(0).getId();
                tagList.get(0).setChecked(true);
            } else {
                // On a reload the stored id is matched against the new list and that tag is
                // checked. If no tag matches, none is checked and selectedTagId keeps the old id
                // for the list request.
                for (int i = 0; i < tagList.size(); i++) {
                    if (selectedTagId.equals(tagList.get(i).getId())) {
                        selectedTagId = tagList.get(i).getId();
                        tagList.get(i).setChecked(true);
                    }
                }
            }

            tagRecycler.setVisibility(View.VISIBLE);
            // Four columns: six tags lay out as a row of four and a row of two.
            tagAdapter = new SuperWrapperBuilder(getContext())
                    .setRecyclerView(tagRecycler)
                    .setLayoutManager(new GridLayoutManager(getContext(), 4))
                    .setItemLayoutId(R.layout.classify_software_tag_item)
                    .addCommandTarget("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder helper, final Object tagBean, final int pisition) {
                            final CareerPathHeadBean.TagListBean tagListBean = (CareerPathHeadBean.TagListBean) tagBean;
                            RoundTextView itemTextView = helper.getView(R.id.mItemTextView);
                            itemTextView.setText(tagListBean.getName());
                            RoundViewDelegate mDelegate = itemTextView.getDelegate();
                            // A checked tag uses fixed highlight colors; an unchecked one maps its
                            // colors through NightResourceMapper so they follow night mode.
                            if (tagListBean.isChecked()) {
                                mDelegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Cfff0e6));
                                itemTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.CFF7820));
                            } else {
                                mDelegate.setBackgroundColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.backgroundColor)));
                                itemTextView.setTextColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textContentColor)));
                            }
                            //item 点击事件
                            itemTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the tag that is already checked neither redraws nor
                                    // reloads.
                                    if (tagListBean.isChecked()) {
                                        return;
                                    }
                                    // Clears every flag and then checks the tapped tag, so only
                                    // one stays checked. pisition indexes tagList directly, so
                                    // adapter positions must match list indices.
                                    for (int i = 0; i < tagList.size(); i++) {
                                        tagList.get(i).setChecked(false);
                                    }
                                    selectedTagId = tagList.get(pisition).getId();
                                    tagList.get(pisition).setChecked(true);
                                    if (tagAdapter != null) {
                                        tagAdapter.setData(tagList, true);
                                    }
                                    //加载课程
                                    page = 1;
                                    loadCareerList(0);
                                    // The analytics event is sent after the list request starts.
                                    UmengEventReporter.reportEvent(getContext(), "C3104001");
                                }
                            });
                        }
                    }).build();
            tagAdapter.setData(tagList, true);
        } else {
            tagRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up its child views once in the constructor; bind reads dataList at the given position,
     * so position must be a valid dataList index.
     */
    class CareerItemHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView infoView;
        private TextView alreadyStudyView;
        private TextView chapterView;
        private TextView courseView;
        private ImageView imageView;
        public CareerItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mCareerPathTitle);
            infoView = (TextView) itemView.findViewById(R.id.mCareerPathInfo);
            alreadyStudyView = (TextView) itemView.findViewById(R.id.mCareerPathAlreadyStudy);
            chapterView = (TextView) itemView.findViewById(R.id.mCareerPathChapter);
            courseView = (TextView) itemView.findViewById(R.id.mCareerPathCourse);
            imageView = (ImageView) itemView.findViewById(R.id.mCareerPathImage);
        }

        @Override
        public void bind(int position) {
            final CareerListBean.FullListBean.ListBean careerBean = dataList.get(position);
            // Title and description are shown exactly as they come from the bean.
            titleView.setText(careerBean.getTitle());
            infoView.setText(careerBean.getDescription());
            // Counts are shown with unit suffixes, e.g. 5 chapters gives "5个章节" and 12 lessons
            // gives "12节课".
            chapterView.setText(careerBean.getChapter_number() + "个章节");
            courseView.setText(careerBean.getCourse_number() + "节课");
            // Loads the cover with rounded corners and shows list_empty as the placeholder.
            ImageLoadHelper.loadRoundedIgnoringSize(careerBean.getCover(), getContext(), R.drawable.list_empty, imageView);
            // A new listener is set on each bind, so a recycled view always opens the path it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C3102001");
                    // Sends only career_id, with no source extra, unlike the recent-study entry.
                    Intent intent = new Intent(getContext(), CareerPathDetailActivity.class);
                    intent.putExtra("career_id", careerBean.getCareer_id());
                    startActivity(intent);
                }
            });
        }
    }


}
