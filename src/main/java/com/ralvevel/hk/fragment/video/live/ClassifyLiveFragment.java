/*
 * Shows a paged, pull-to-refresh list of live courses of one type, given through newInstance, and
 * opens either a live room or a replay screen when a row is tapped. lazyLoad reads the type and
 * creates liveModel. After that, loadData fetches pages, and its callback fills the shared
 * dataList that LiveViewHolder.bind reads by position. onPull, onRetry and the event handlers set
 * pageIndex before calling loadData: a refresh clears the list and a load-more appends to it.
 * Between onCreate and onDestroy the fragment listens on the default EventBus for a reload trigger
 * and for enrollment changes that patch one row in place.
 */
package com.ralvevel.hk.fragment.video.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.LiveListBean;
import com.ralvevel.hk.bean.PolyvLiveBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.polyvapp.PolyvCloudClassHomeActivity;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

import app.colorutil.NightResourceMapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;
import event.TextFlagHolder;

import api.ErrorHandler;
import api.DataCallback;

public class ClassifyLiveFragment extends BaseListFragment<LiveListBean.ListBean> implements LoadingView.RetryListener {

    private LoadingView loadingView;
    /**
     * The 1-based page last requested. A refresh resets it to 1, and a failed load-more steps it
     * back by one, so the next pull asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Sent with every list request. When it is 2, every row's button shows the replay label
     * whatever the enrollment value is.
     */
    private int liveType;
    /**
     * Created in lazyLoad. loadData and enterPolyvLive dereference it, so neither can run before
     * lazyLoad has found arguments.
     */
    private LiveApiImpl liveModel;

    public static ClassifyLiveFragment newInstance(int liveType) {
        Bundle args = new Bundle();
        ClassifyLiveFragment fragment = new ClassifyLiveFragment();
        // Stored as a Serializable but read with getInt in lazyLoad. This works because the int
        // is boxed to an Integer.
        args.putSerializable("live_type", liveType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_live_activity, parent, false));
    }

    /**
     * currentBean is replaced on each bind, so a click acts on the item last bound to this reused
     * row.
     */
    class LiveViewHolder extends BaseViewHolder {

        private HKImageView coverImage;
        private TextView titleLabel;
        private ImageView userIcon;
        private TextView teacherName;
        private RoundTextView userStateText;
        private TextView endDesc;
        private LiveListBean.ListBean currentBean;
        private TextView courseNum;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleLabel = itemView.findViewById(R.id.mTitleLable);
            userIcon = itemView.findViewById(R.id.mUserIcon);
            teacherName = itemView.findViewById(R.id.mUserName);
            userStateText = itemView.findViewById(R.id.mUserState);
            endDesc = itemView.findViewById(R.id.mEndDesc);
            courseNum = itemView.findViewById(R.id.mCourseNum);
        }

        /**
         * Picks one of three badge looks. It shows the live look when the item is in live time or
         * has status 1, unless the status is 2. Status 0 shows the upcoming look or the enrolment
         * look, depending on whether the start is within an hour. Anything else hides the badge,
         * the animation and the hot icon. Example: is_in_live_time 1 with status 2 fails the first
         * test, is not 0, and so ends in the hidden case.
         */
        private void updateLiveState(LiveListBean.ListBean bean) {
            if ((bean.getIs_in_live_time() == 1 || bean.getLive_status() == 1) && bean.getLive_status() != 2) {
                coverImage.setLiveFragmentHotLableState("正在直播");
                coverImage.setmAnimationViewVis(true);
                coverImage.setBackground(ContextCompat.getColor(getContext(), R.color.CFF3221));
                coverImage.setStartColor(ContextCompat.getColor(getContext(), R.color.CFF6363), ContextCompat.getColor(getContext(), R.color.CFF3221));
                coverImage.setLiveFragmentHotImageViewVis(false);
            } else if (bean.getLive_status() == 0) {
                coverImage.setmAnimationViewVis(false);

                if (bean.getIs_in_a_hour() == 1) {//1小时内

                    coverImage.setLiveFragmentHotLableState("即将开始");
                    coverImage.setBackground(ContextCompat.getColor(getContext(), R.color.CFF3221));
                    coverImage.setStartColor(ContextCompat.getColor(getContext(), R.color.CFFD305), ContextCompat.getColor(getContext(), R.color.CFF9A00));
                    coverImage.setLiveFragmentHotImageViewVis(false);

                } else {//1小时外

                    coverImage.setLiveFragmentHotLableState("火热报名中");

                    coverImage.setBackground(ContextCompat.getColor(getContext(), R.color.labelHintColor));
                    coverImage.setStartColor(ContextCompat.getColor(getContext(), R.color.CFFD305), ContextCompat.getColor(getContext(), R.color.CFF9A00));
                    coverImage.setLiveFragmentHotImageViewVis(true);

                }

            } else {
                coverImage.setLiveFragmentHotLableStateVisibility(View.GONE);
                coverImage.setmAnimationViewVis(false);
                coverImage.setLiveFragmentHotImageViewVis(false);
            }
        }

        /**
         * An enrolled item (1) gets the night-mapped light background and content text colour, and
         * any other value gets labelColor with white text. For liveType 2, the text and colours
         * are then overwritten.
         */
        private void updateEnrollState(int isEnroll) {
            RoundViewDelegate delegate = userStateText.getDelegate();
            int labelColor;
            if (isEnroll == 1)
                labelColor = NightResourceMapper.mapBackgroundColorToNight(R.color.CEFEFF6);
            else labelColor = R.color.labelColor;

            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), labelColor));
            userStateText.setTextColor(ContextCompat.getColor(getContext(), isEnroll == 1 ? NightResourceMapper.mapTextColorToNight(R.color.textContentColor) : R.color.white));
            userStateText.setText(isEnroll == 1 ? "已报名" : "立即报名");
            if (liveType == 2) {
                userStateText.setText("观看回放");
                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.labelColor));
                userStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }

        /**
         * Only a logged-in user whose item is live (status 1) and enrolled goes to the live room.
         * Every other case, including a logged-out user, opens the replay screen.
         */
        private void onItemClick() {
            if (MyApplication.getInstance().isLoggedIn()) {
                if (currentBean.getLive_status() == 1 && currentBean.getIsEnroll() == 1) {//直播
                    enterPolyvLive();
                } else {//回放
                    openReplay();
                }
            } else {//回放
                openReplay();
            }
        }

        private void openReplay() {
            Intent intent = new Intent(getContext(), ReplayActivity.class);
            intent.putExtra("live_id", currentBean.getId());
            intent.putExtra("live_course_id", currentBean.getCourse_id());
            intent.putExtra("live_titel", currentBean.getName());
            startActivity(intent);
        }

        @Override
        public void bind(int position) {
            currentBean = dataList.get(position);
            coverImage.loadImage(currentBean.getSurface_url(), R.drawable.list_empty);
            // Set visible on every bind because the last branch of updateLiveState hides the
            // badge, and the holder is reused for other items.
            coverImage.setLiveFragmentHotLableStateVisibility(View.VISIBLE);
            updateLiveState(currentBean);
            titleLabel.setText(currentBean.getName());
            teacherName.setText(currentBean.getTeacher_name());
            ImageLoadHelper.loadCircle(currentBean.getTeacher_avator(), getContext(), userIcon);
            // Finished items (status 2) show their end description, and all others show their
            // start text.
            endDesc.setText(currentBean.getLive_status() == 2 ? currentBean.getEnd_desc() : currentBean.getStart_live_at_str());
            updateEnrollState(currentBean.getIsEnroll());
            // A new listener is set on each bind. It calls onItemClick, which reads currentBean at
            // click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });

            // The series label shows only for more than one lesson; for example, 3 lessons puts 3
            // in the label. A value of 0 or 1 hides it, which also clears a label left over from
            // an earlier item.
            if(currentBean.getLession_num()>1){
                courseNum.setVisibility(View.VISIBLE);
                courseNum.setText("系列课 共"+currentBean.getLession_num()+"节");
            }else {
                courseNum.setVisibility(View.GONE);
            }
        }

        /**
         * Fetches the room settings by course id. A business_code other than 200 shows the server
         * message as a toast, and a null data block stops without any message. On success, the
         * app-wide config is initialised before the room is launched with the channel, user and
         * course ids.
         */
        private void enterPolyvLive() {
            liveModel.getPolyvLive(currentBean.getCourse_id(), new DataCallback<PolyvLiveBean>() {

                @Override
                public void onSuccess(PolyvLiveBean bean) {
                    if (bean.getBusiness_code() != 200) {
                        ToastUtils2.showCenteredLong(getContext(), "" + bean.getBusiness_message());
                        return;
                    }
                    PolyvLiveBean.PolyvData data = bean.getData();
                    if (data == null) return;

                    //配置保利威
                    MyApplication.getInstance().initPolyvConfig(data);

                    PolyvCloudClassHomeActivity.launch(getActivity(), data.getChannel_id(),
                            data.getUser_id(), data.getLive_course_id(), true);

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }

    }

    /**
     * refreshType 0 restarts at page 1, and any other value moves to the next page. Example: after
     * pages 1 and 2 have loaded, a load-more sets pageIndex to 3.
     */
    @Override
    public void onPull(int refreshType) {
        super.onPull(refreshType);
        pageIndex = refreshType == 0 ? 1 : ++pageIndex;
        loadData(refreshType);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Without arguments nothing loads, and liveModel stays null.
        if (getArguments() != null) {
            liveType = getArguments().getInt("live_type");
            // The host context is cast to ErrorHandler, so an activity that does not implement it
            // throws ClassCastException here.
            liveModel = new LiveApiImpl((ErrorHandler) getContext());
            pullRecyclerView.setEnablePullToEnd(true);
            loadData(0);
        }

    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Relies on loadingView having been found in setupViews.
        loadingView.setOnRetryListener(this);

    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = view.findViewById(R.id.loadingView);
        // Vertical divider with size argument 36 in the translate colour. It is also drawn after
        // the last row.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, R.color.translate, 36);
        divider.setIncludeLastDivider(true);
        pullRecyclerView.getRecyclerView().addItemDecoration(divider);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus does not keep a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An enabled event reloads from page 1 through onRetry after 500 ms. A null or disabled event
     * does nothing.
     */
    @Subscribe
    public void onEvents(FullStateHolder eventCenter) {
        if (eventCenter != null && eventCenter.getEnabled()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRetry();
                }
            }, 500);
        }
    }

    /**
     * Sets the enrollment of the first row whose id equals the event text to 1 or 0, taken from
     * the event flag, then redraws the whole list. Empty text is ignored, and a text that matches
     * no row still causes a redraw.
     */
    @Subscribe
    public void onEvents(TextFlagHolder eventCenter) {
        if (eventCenter == null || TextUtils.isEmpty(eventCenter.getText())) {
            return;
        }

        int i = 0, len = dataList.size();
        while (i < len) {
            if (eventCenter.getText().equals(dataList.get(i).getId())) {
                dataList.get(i).setIsEnroll(eventCenter.getEnabled() ? 1 : 0);
                break;
            }
            i++;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests pageIndex for liveType. With refreshType 0, a success clears the list and marks the
     * loading view done before appending, so a refresh replaces the rows instead of adding to
     * them.
     */
    private void loadData(int refreshType) {
        liveModel.getLiveList(pageIndex, liveType, new DataCallback<LiveListBean>() {
            @Override
            public void onSuccess(LiveListBean bean) {
                if (refreshType == 0) {
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // An empty first page shows the empty state and ends the pull with
                // STATE_NO_MORE_DATA.
                if (bean.getList().size() == 0 && pageIndex == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // Reaching or passing totalPage passes STATE_NO_MORE_DATA. Earlier pages pass
                    // STATE_NORMAL.
                    if (pageIndex >= bean.getTotalPage()) {
                        pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
                    }
                }
                // Rows are appended after the footer state is set. For an empty first page this
                // adds nothing.
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }

            // A failed load-more undoes the step made in onPull, so for example 3 drops back to 2.
            // The error state shows only when no rows are held, and the footer returns to normal
            // so the user can pull again.
            @Override
            public void onError(int code, String msg) {
                if (refreshType != 0) {
                    pageIndex--;
                }
                if (dataList.isEmpty()) loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
            }
        });
    }


    /**
     * Called by the loading view's retry button and by the delayed reload event. It restarts at
     * page 1 as a refresh, so the list is replaced on success.
     */
    @Override
    public void onRetry() {
        pageIndex = 1;
        loadData(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_live_layout;
    }


}
