/*
 * Shows one day of a training camp: a detail area with a video homework card, a list of live tasks
 * and two action buttons, above a paged list of check-in posts filtered by three tabs. newInstance
 * puts a TrainingTabBean into the arguments, and lazyLoad reads it back. If the day has started,
 * lazyLoad calls loadDetail, whose success fills the detail area and reloads page one of the list
 * through loadData. Pulls and tab switches change the shared pageNo and listType, then call
 * loadData again. ItemViewHolder reads listType and dataList each time it binds, so every row
 * follows the current filter.
 */
package com.ralvevel.hk.fragment.trainingcamp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.TrainCampDetailBean;
import com.ralvevel.hk.bean.TrainingCampItemBean;
import com.ralvevel.hk.bean.TrainingTabBean;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.trainingcamp.TrainingCampClockInDetail;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.net.IntStateListener;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.NoSlidingViewPager;
import com.ralvevel.hk.widget.TrainingCampCardVideoView;
import com.ralvevel.hk.widget.TrainingCampCardView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import java.util.ArrayList;
import java.util.List;

import app.event.FlagHolderF;

import api.DataCallback;
import api.ErrorHandler;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import vip.VipIconHelper;

public class TrainingCampFragment extends BaseListFragment<TrainingCampItemBean.ListBean> implements View.OnClickListener, INLoadingView.OnRetryListener {

    /**
     * Argument key for the whole TrainingTabBean, not only a date; newInstance writes it and
     * lazyLoad reads it.
     */
    private static final String DATE_KEY = "full_date";
    private RoundTextView addQrTeacherButton;
    /**
     * Supplies the training id and full date for every request; loadDetail also copies the server
     * state onto it before openClockIn passes it on.
     */
    private TrainingTabBean trainingTab;
    /**
     * Created in lazyLoad only when arguments exist; the loading, liking and deleting requests all
     * go through it.
     */
    private CourseApiModel repository;
    /**
     * One-based page of the post list: set back to 1 on refresh or tab switch, raised by
     * load-more, and lowered again when a load-more request fails.
     */
    private int pageNo = 1;
    private LinearLayout emptyLayout;
    private LinearLayout rootLayout;
    private INLoadingView loadingView;
    private TrainingCampCardVideoView workTaskView;
    private RecyclerView liveTaskRecyclerView;
    private RoundTextView shareWorkButton;
    private LoadingView bottomLoading;
    /**
     * Stays null until the first successful detail response; the share button checks for null
     * before using it.
     */
    private TrainCampDetailBean trainCampDetail;
    private SlidingTabLayout tabLayout;
    private NoSlidingViewPager viewPager;
    private TabListPageFragmentAdapter tabAdapter;
    /**
     * Screen width in pixels, read once in setupViews; each row sizes its image and its removal
     * overlay from it.
     */
    private int screenWidth;

    @Override
    public void onPull(int pullMode) {
        super.onPull(pullMode);
        switch (pullMode) {
            case 0:
                pageNo = 1;
                break;
            default:
                pageNo++;
                break;
        }
        loadData(pullMode);
    }

    /**
     * The three list filters. loadData sends them as the strings "all", "my" and "black", and the
     * tab listener maps tab indexes 0, 1 and 2 to them.
     */
    enum Type {
        all,my,black
    }
    /**
     * The current filter, read both when a request is built and when a row is bound; it starts at
     * all, the first tab.
     */
    private Type listType = Type.all;
    @Override
    protected void lazyLoad() {
        if (this.getArguments() != null) {
            // The host context is cast to ErrorHandler, so an activity that does not implement it
            // fails here with a ClassCastException.
            repository = new CourseApiModel((ErrorHandler) getContext());
            trainingTab = (TrainingTabBean) this.getArguments().getSerializable(DATE_KEY);
            // This return leaves lazyLoad entirely, so the tab strip and button colours below are
            // also not set up when the bean is missing.
            if (trainingTab == null) return;
            // Only a started day (is_start 1) triggers the detail request. Otherwise the loading
            // view is set to done so no spinner remains, and the empty layout replaces the
            // content.
            if (trainingTab.getIs_start() == 1) {
                emptyLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                loadDetail(0);
            } else {
                loadingView.notifyDataChanged(INLoadingView.State.done);
                emptyLayout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
            }
        }

        // The order of these titles fixes the tab indexes that onValueRemoved maps to listType.
        ArrayList<String> categoryList = new ArrayList<>();
        categoryList.add("最新打卡");
        categoryList.add("我的打卡");
        categoryList.add("小黑屋");
        // Each page is an EmptyFragment placeholder; the posts shown come from this fragment's own
        // list, which the tab listener reloads.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new EmptyFragment());
        fragmentList.add(new EmptyFragment());
        fragmentList.add(new EmptyFragment());
        tabAdapter = new TabListPageFragmentAdapter(getChildFragmentManager(), fragmentList, categoryList);
        viewPager.setAdapter(tabAdapter); //给ViewPager设置适配器
        tabLayout.setViewPager(viewPager);      //将ViewPager与tabLayout关联起来

        // The light theme gives both buttons a transparent background; any other theme gives them
        // white.
        boolean theme = MyApplication.isLightTheme();
        RoundViewDelegate addQrTeacherButtonDelegate = addQrTeacherButton.getDelegate();
        RoundViewDelegate shareWorkButtonDelegate = shareWorkButton.getDelegate();
        addQrTeacherButtonDelegate.setBackgroundColor(ContextCompat.getColor(this.getContext(), theme ? R.color.trans : R.color.white));
        shareWorkButtonDelegate.setBackgroundColor(ContextCompat.getColor(this.getContext(), theme ? R.color.trans : R.color.white));
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the item layout and is bound by ItemViewHolder.
        return new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_training_camp_layout, parent, false));
    }

    @Override
    protected void afterViewCreated() {
        // Retry, the two buttons and the homework card all route to this fragment; onRetry and
        // onClick handle them.
        loadingView.setOnRetryListener(this);
        addQrTeacherButton.setOnClickListener(this);
        shareWorkButton.setOnClickListener(this);
        workTaskView.setOnClickListener(this);
        // Of the two callbacks, only onValueRemoved acts, turning the tab index into listType;
        // onValueAdded is left empty.
        tabLayout.setOnTabSelectListener(new IntStateListener() {
            @Override
            public void onValueAdded(int position) {

            }

            @Override
            public void onValueRemoved(int index) {
                // Tab indexes follow the order of categoryList in lazyLoad, so reordering the
                // titles needs the same change here. Any switch resets paging and reloads from the
                // first page.
                if (index == 0){
                    listType = Type.all;
                }else if (index == 1){
                    listType = Type.my;
                }else if (index == 2){
                    listType = Type.black;
                }
                pageNo = 1;
                loadData(0);
            }
        });
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Only pulling at the list end is enabled, and it reaches onPull. A reload from page one
        // comes from the detail load or a tab switch.
        pullRecyclerView.setEnablePullToStart(false);
        pullRecyclerView.setEnablePullToEnd(true);
        // Rows are separated by an 8-unit divider whose colour is mapped for the night theme.
        pullRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL, NightResourceMapper.mapTextColorToNight(R.color.backgroundColor),8));
        pullRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        emptyLayout = findView(R.id.emptyLayout);
        loadingView = findView(R.id.loadingView);
        rootLayout = findView(R.id.rootView);
        addQrTeacherButton = findView(R.id.mAddQRTeacher);
        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewPager);
        liveTaskRecyclerView = findView(R.id.mLiveTaskRecyclerView);
        workTaskView = findView(R.id.mWorkTask);
        shareWorkButton = findView(R.id.mShareWork);
        bottomLoading = findView(R.id.mBottomLoading);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
    }

    /**
     * The bean is stored under DATE_KEY, the same key lazyLoad reads back.
     */
    public static TrainingCampFragment newInstance(TrainingTabBean listBean) {
        TrainingCampFragment trainingCampFragment = new TrainingCampFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATE_KEY, listBean);
        trainingCampFragment.setArguments(bundle);
        return trainingCampFragment;
    }

    @Override
    public void onRetry() {
        // Shows the spinner again and repeats the detail request; on success that request also
        // reloads the list.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        loadDetail(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_training_camp;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mAddQRTeacher:

                // Reports an analytics event and posts a FlagHolderF with enabled set to true on
                // the default EventBus; any registered subscriber handles it.
                UmengEventReporter.reportEvent(getContext(),"C3902002");
                FlagHolderF commentHolder = new FlagHolderF();
                commentHolder.setEnabled(true);
                EventBus.getDefault().post(commentHolder);
                break;
            case R.id.mWorkTask:
                openClockIn();
                break;
            case R.id.mShareWork:
                UmengEventReporter.reportEvent(getActivity(),"C3904001");
                // Sharing needs the loaded detail. Before it arrives the click only reports the
                // event, and with zero works a toast is shown instead.
                if (trainCampDetail == null) {
                    return;
                }
                if (trainCampDetail.getTask_list().getWork_num() == 0) {
                    ToastUtils2.showCenteredShort(getContext(),"你还没有作品可以展示哦");
                    return;
                }
                // Opens the share page from the detail in HtmlActivity under the "web_url" extra.
                Intent intent1 = new Intent(getContext(), HtmlActivity.class);
                intent1.putExtra("web_url", trainCampDetail.getTask_list().getShare_url());
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes false to the superclass whatever value it receives.
        super.setUserVisibleHint(false);
    }

    private void loadDetail(int pullMode) {
        // Requests the detail for this tab's training id and date. On success it stores the bean,
        // clears the loading state, copies the server state onto trainingTab, reloads the list,
        // and fills the video card and live tasks. On error the loading view switches to its error
        // state, whose retry leads to onRetry.
        repository.getTrainCampDetail(trainingTab.getTrainingId(), trainingTab.getFull_date(), new DataCallback<TrainCampDetailBean>() {
            @Override
            public void onSuccess(TrainCampDetailBean trainCampDetailBean) {
                trainCampDetail = trainCampDetailBean;
                loadingView.notifyDataChanged(INLoadingView.State.done);
                trainingTab.setState(trainCampDetailBean.getState());
                // The reload uses whatever pageNo holds at this point, because refreshList does
                // not reset it.
                refreshList();
                bindVideo(trainCampDetailBean);
                bindLiveTasks(trainCampDetailBean);
            }
            @Override
            public void onError(int errCode, String errMsg) {
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });

    }

    private void refreshList() {
        // Mode 0 makes loadData clear the current rows before adding the response.
        loadData(0);
    }

    private void loadData(int pullMode) {
        // Turns listType into the request flag: all stays "all", my becomes "my" and black becomes
        // "black".
        Type mode = listType;
        Type all = Type.all;
        String initFlag = "all";
        if (mode == Type.my){
            initFlag = "my";
        }
        if (mode == Type.black){
            initFlag = "black";
        }

        // Requests pageNo with the flag, training id and date. A mode-0 response replaces the
        // rows; any other mode appends to them.
        repository.getCampItems(pageNo, initFlag, trainingTab.getTrainingId(), trainingTab.getFull_date(), new DataCallback<TrainingCampItemBean>() {
            @Override
            public void onSuccess(TrainingCampItemBean trainingCampItemBean) {
                if (pullMode == 0) {
                    // Clearing happens only inside the success callback, so the old rows stay
                    // visible while the request is in progress and remain if it fails.
                    dataList.clear();

                    // An empty first page shows the bottom loading view in its empty state; a
                    // non-empty one hides it.
                    if (trainingCampItemBean.getList().size() <= 0) {
                        bottomLoading.setVisibility(View.VISIBLE);
                        bottomLoading.notifyDataChanged(LoadingView.State.empty);
                    }else {
                        bottomLoading.setVisibility(View.GONE);
                        bottomLoading.notifyDataChanged(LoadingView.State.done);
                    }
                }

                // 做一个判断，如果当前page大于了最大的page_total就不做回收事件了
                if (pageNo > trainingCampItemBean.getPage_total()) {
                    // With page_total 3, page 3 still reports a normal footer, so one more pull is
                    // allowed; that pull asks for page 4, which then reports no more data.
                    pullRecyclerView.onRefreshCompleted(pullMode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(pullMode, IFooterState.STATE_NORMAL);
                }
                // Rows from the response are appended even when the footer reports no more data.
                dataList.addAll(trainingCampItemBean.getList());
                adapter.notifyDataSetChanged();

            }
            @Override
            public void onError(int errCode, String errMsg) {
                // Only a failed load-more rolls the page back. A failed refresh keeps pageNo at 1
                // and keeps the current rows.
                if (pullMode != 0) {
                    pageNo--;
                }
                pullRecyclerView.onRefreshCompleted(pullMode, IFooterState.STATE_NORMAL);
            }
        });
    }

    private void bindLiveTasks(TrainCampDetailBean trainCampDetailBean) {
        // Builds a new wrapper for liveTaskRecyclerView on every detail load, filling it with the
        // task list and a single converter that binds each card.
        new SuperWrapperBuilder(getContext())
                .setRecyclerView(liveTaskRecyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setItemLayoutId(R.layout.training_camp_item_mid_work_task)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        // The cast requires every element of the task list to be a
                        // TaskListBean.ListBean.
                        final TrainCampDetailBean.TaskListBean.ListBean task = (TrainCampDetailBean.TaskListBean.ListBean) o;
                        TrainingCampCardView cardView = holder.getView(R.id.mLiveTask);
                        // Each card is labelled as a special task, with its finish flag passed
                        // along with the label.
                        cardView.setmLableType(TrainingCampCardView.SPECIAL_TASK, task.getIs_finish());
                        cardView.setmTitle(task.getLive_name());
                        cardView.setmStartTimeLable("直播时间：" + task.getLive_start_at() + " - " + task.getLive_end_at());
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Live status 0 shows a not-started toast, and 1 opens the live
                                // course by its id. Any other value is treated as ended.
                                if (task.getLive_status() == 0) {
                                    // 未开始
                                    ToastUtils2.showCenteredShort(getContext(), "直播还未开始~");
                                } else if (task.getLive_status() == 1) {
                                    // 已开始
                                    openPolyvLive(task.getLive_course_id());

                                } else {

                                    // 已结束
                                    ToastUtils2.showCenteredShort(getContext(), "直播已结束~");
                                }
                            }
                        });
                    }
                })
                .build()
                .setData(trainCampDetailBean.getTask_list().getList(), true);
    }

    private void bindVideo(TrainCampDetailBean trainCampDetailBean) {
        // Fills the homework card: the star count goes with its label, and the look, clock-in and
        // share flags each count as true only when they equal 1.
        workTaskView.setmTitle(trainCampDetailBean.getTask_list().getVideo_title());
        workTaskView.setmLableType(TrainingCampCardView.HOMEWORK_CLOCK, trainCampDetailBean.getTask_list().getWork_stars_num());
        workTaskView.processingOrder(trainCampDetailBean.getTask_list().getIs_look() == 1, trainCampDetailBean.getTask_list().getIs_clock() == 1, trainCampDetailBean.getTask_list().getIs_share() == 1);
        workTaskView.setHKImageViewUrl(trainCampDetailBean.getVideo().getImage_url());
        workTaskView.setmStartTimeLable("视频时长：" + trainCampDetailBean.getVideo().getTime());
        // The share button becomes visible only once a detail has been bound here.
        shareWorkButton.setVisibility(View.VISIBLE);
    }

    private void openClockIn() {
        // Opens the clock-in detail with trainingTab under "training_data", including the state
        // copied onto it by loadDetail.
        Intent intent = new Intent(getContext(), TrainingCampClockInDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("training_data", trainingTab);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * One post row. Its bind reads dataList, listType, screenWidth and repository from the
     * enclosing fragment.
     */
    class ItemViewHolder extends BaseViewHolder {

        private TextView nickName;
        private ImageView teacherImage;
        private ImageView commentImage;
        private TextView likeNum;
        private TextView commentContent;
        private ImageView vipIcon;
        private TextView uploadData;
        private ImageView likeIcon;
        private LinearLayout likeRoot;
        /**
         * The bean bound last. The click listeners read this field when they run, so they act on
         * the post the holder currently shows.
         */
        private TrainingCampItemBean.ListBean item;
        private TextView delData;
        private TextView blackItem;
        private LinearLayout blackRoot;

        public ItemViewHolder(View view) {
            super(view);
            teacherImage = (ImageView) view.findViewById(R.id.mDetailVideoTeacherImage);
            nickName = (TextView) view.findViewById(R.id.mUserNickName);
            likeNum = (TextView) view.findViewById(R.id.mLikeNum);
            commentContent = (TextView) view.findViewById(R.id.mCommentContent);
            vipIcon = (ImageView) view.findViewById(R.id.mVIPIcon);
            commentImage = (ImageView) view.findViewById(R.id.mCommentImageView);
            uploadData = (TextView) view.findViewById(R.id.upLoadData);
            likeIcon = (ImageView) view.findViewById(R.id.mLikeIcon);
            likeRoot = (LinearLayout) view.findViewById(R.id.mRootLikeView);
            delData = (TextView) view.findViewById(R.id.mDelData);
            blackItem = (TextView) view.findViewById(R.id.mBlackItem);
            blackRoot = (LinearLayout) view.findViewById(R.id.mBlackRoot);
        }

        @Override
        public void bind(int i) {
            item = dataList.get(i);
            ImageLoadHelper.loadCircle(item.getAvator(),getContext(),teacherImage);
            nickName.setText(item.getUsername());
            vipIcon.setImageDrawable(VipIconHelper.getVipIcon(getContext(), item.getVip_class()));
            // A zero or negative like count shows empty text rather than a number.
            likeNum.setText(item.getThumbs_up()>0 ? ""+item.getThumbs_up() : "");
            likeIcon.setImageResource(item.getLike() == 1 ? R.drawable.like : R.drawable.no_like);

            if (!TextUtils.isEmpty(item.getTask_desc())){
                commentContent.setVisibility(View.VISIBLE);
            }else {
                commentContent.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams layoutParams = commentImage.getLayoutParams();
            // The image keeps its aspect ratio at full screen width. For example, a 1000 by 500
            // image gives a scale of 2, so on a 1080 pixel screen the view is 540 high. Any height
            // above 1200 is clamped to 1200.
            float imageScale = (item.getWidth() / item.getHeight());
            float actualViewHeight = screenWidth / imageScale;
            if (actualViewHeight > 1200){
                actualViewHeight = 1200;
            }
            layoutParams.width = screenWidth;
            layoutParams.height = (int) actualViewHeight;
            commentImage.setLayoutParams(layoutParams);
            ImageLoadHelper.loadRoundedIgnoringSize(item.getImage_url(), getContext(), R.drawable.empty_img, commentImage);

            // The controls depend on the filter. All shows the like controls and no delete. My
            // shows delete and keeps the like area, but hides the icon and count. Black hides the
            // like area and shows the removal reason when one exists.
            if (listType == Type.all){
                //广场
                delData.setVisibility(View.GONE);
                blackRoot.setVisibility(View.GONE);

                likeRoot.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                likeNum.setVisibility(View.VISIBLE);
            }else if (listType == Type.my){
                //我的
                delData.setVisibility(View.VISIBLE);
                blackRoot.setVisibility(View.GONE);

                likeRoot.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.GONE);
                likeNum.setVisibility(View.GONE);
            }else {
                //小黑屋
                delData.setVisibility(View.GONE);

                likeRoot.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getDel_reason())) {
                    // The reason overlay gets the same width and height as the image, so it covers
                    // the image exactly.
                    ViewGroup.LayoutParams blackRootParams = blackRoot.getLayoutParams();
                    blackRootParams.width = screenWidth;
                    blackRootParams.height= (int) actualViewHeight;
                    blackRoot.setLayoutParams(blackRootParams);
                    blackRoot.setVisibility(View.VISIBLE);
                    blackItem.setText(item.getDel_reason());
                } else {
                    blackRoot.setVisibility(View.GONE);
                }

                likeIcon.setVisibility(View.GONE);
                likeNum.setVisibility(View.GONE);
            }
            uploadData.setText(item.getCreated_at());
            commentContent.setText(item.getTask_desc());

            // Listeners are set again on every bind, which replaces the ones from any earlier
            // post.
            teacherImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id", item.getUid());
                    startActivity(intent);
                }
            });
            // The position goes to the dialog, but the row is removed by object, not by index.
            delData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(i,item);
                }
            });
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                    intent.putExtra("iamgeurl",item.getImage_url());
                    startActivity(intent);
                }
            });

            likeRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点赞 tag 1 点 or 2 取消
                    final TrainingCampItemBean.ListBean clicked = item;
                    // A post already liked sends "2" to remove the like; any other post sends "1"
                    // to add one. The bean is held in a local so the async result updates the post
                    // that was clicked.
                    repository.getBusinessList(clicked.getId(), clicked.getLike() == 1 ? "2" : "1", new DataCallback<BusinessBean>() {
                        @Override
                        public void onSuccess(BusinessBean businessBean) {
                            // Local state changes only after the server succeeds; onError leaves
                            // the like flag and count unchanged.
                            if (clicked.getLike() == 1){
                                clicked.setLike(0);// 已赞过就变未赞
                                int currentNum = clicked.getThumbs_up()-1;
                                // The count never drops below zero: a liked post with a count of 0
                                // keeps 0 after being unliked.
                                if (currentNum >= 0) clicked.setThumbs_up(currentNum);
                            }else {
                                clicked.setLike(1);
                                int currentNum = clicked.getThumbs_up()+1;
                                clicked.setThumbs_up(currentNum);
                            }
                            // Refreshes the position captured at bind time.
                            adapter.notifyItemChanged(i);

                        }

                        @Override
                        public void onError(int errCode, String errMsg) {

                        }
                    });
                }
            });
        }

        /**
         * Asks for confirmation. Yes sends a delete request with the post id and "1"; no only
         * closes the dialog.
         */
        public void showDeleteDialog(int position, TrainingCampItemBean.ListBean item) {
            AgreementDialog agreementDialog = new AgreementDialog(getContext(),new TranslateXAnimator());
            agreementDialog.setMessage("删除后可重新提交作品")
                    .setTitleText("确定删除作品吗？")
                    .setPositiveColor(ContextCompat.getColor(getContext(), R.color.labelColor))
                    .setNegativeColor(ContextCompat.getColor(getContext(), R.color.textHintColor))
                    .setNegativeText("否")
                    .setPositiveText("是")
                    .setHideButtons(false)
                    .setListener(new AgreementDialog.AgreementListener() {
                        @Override
                        public void onSure() {
                            repository.getBusinessByCourse(item.getId(),"1", new DataCallback<BusinessBean>() {
                                @Override
                                public void onSuccess(BusinessBean businessBean) {
                                    // Only a business code of 200 removes the post, and the whole
                                    // list is then refreshed. Other codes and errors leave the
                                    // list unchanged.
                                    if (businessBean.getBusiness_code() == 200){
                                        ToastUtils2.showLongText(getContext(),"删除成功!");
                                        dataList.remove(item);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {

                                }
                            });
                            // The dialog closes right after the request is sent, without waiting
                            // for its result.
                            agreementDialog.dismiss();

                        }

                        @Override
                        public void onCancel() {
                            agreementDialog.dismiss();
                        }
                    }).show();
        }
    }
}
