/*
 * Shows a pull-to-refresh list of course sections, each drawn in one of three layouts chosen by
 * its klass value: a horizontal training row, a paged carousel of free courses with an indicator,
 * or a vertical recommended list. On the first load, the list is filled from the last response
 * saved in preferences. It is then refreshed from DataModelImpl.getHomeClass, and each successful
 * response is saved back as JSON under the same key. A pull to the start reloads page 1 and the
 * banner. A pull to the end requests the next page and appends it, and a failed page request rolls
 * pageIndex back. Taps on the banner, the section links and the items open a redirect through
 * H5JumpHelper, several of them after reporting an analytics event code.
 */
package com.ralvevel.hk.fragment.classify;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.FreeLiveItemBean;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.bean.LiveListBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.indicator.BannerIndicatorView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.colorutil.NightResourceMapper;
import api.DataCallback;
import api.ErrorHandler;

import www.linwg.org.lib.LCardView;

/**
 * 线上学习
 */
public class OnlineSchoolFragment extends BaseListFragment<HomeClassBean.ClassifyBean6> {

    /**
     * Values returned by getItemType, each picking how ClassViewHolder lays out a section; they
     * mirror the klass values -1 and 0, and TYPE_COMMEND covers every other klass.
     */
    public static final int TYPE_TRAINING = -1;
    public static final int TYPE_FREE = 0;
    public static final int TYPE_COMMEND = 1;
    /**
     * Created in lazyLoad, so loadClassData may only run after that; the hosting Context must
     * implement ErrorHandler or the cast there throws ClassCastException.
     */
    private DataModelImpl presenter;
    /**
     * Latest section data, from the preference cache or the last successful request; the banner
     * click reads it at click time, so it follows whichever of the two arrived last.
     */
    private HomeClassBean classBean;
    private LoadingView loadingView;
    /**
     * 1-based page sent to getHomeClass; reset to 1 on a pull to start, raised on a pull to end,
     * and lowered again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Read from the "data" argument and passed to every getHomeClass call; it is null when the
     * fragment came from newInstance.
     */
    private String dataArg;
    private HKImageView bannerView;

    /**
     * Reassigned on every free-course bind, so it refers only to the pager adapter created most
     * recently.
     */
    private BaseQuickAdapter<FreeLiveItemBean, BaseViewHolder> freeCourseAdapter = null;
    public static OnlineSchoolFragment newInstance() {
        OnlineSchoolFragment fragment = new OnlineSchoolFragment();
        // An empty Bundle is set so that getArguments in lazyLoad is non-null and
        // getString("data") yields null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static OnlineSchoolFragment newInstanceWithData(String arg) {
        OnlineSchoolFragment fragment = new OnlineSchoolFragment();
        Bundle args = new Bundle();
        // Stored under the key "data", which lazyLoad reads back into dataArg.
        args.putString("data", arg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_school;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Bundle args = getArguments();
        dataArg = args.getString("data");
        // The presenter must exist before the loadClassData call below, which uses it on this
        // first load with direction 0.
        presenter = new DataModelImpl((ErrorHandler) getContext());
        // Direction 0 is treated as a full refresh, so this first load also clears the list and
        // applies the banner on success.
        loadClassData(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        adapter.hasHeader = true;
        pullRecyclerView.setEnablePullToStart(true);
        pullRecyclerView.setEnablePullToEnd(true);
    }

    @Override
    public void onPull(int direction) {
        super.onPull(direction);
        // Any non-zero direction counts as a load-more and 0 as a refresh. For example, after two
        // pulls to the end pageIndex is 3, and one pull to the start returns it to 1.
        if (direction != 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        loadClassData(direction);
    }

    private void loadClassData(final int direction) {
        // The cache fill runs only while the list is empty, so saved sections appear while the
        // request is pending; a refresh of a list that already has items skips it.
        if (dataList != null && dataList.size() <= 0) {
            classBean = loadCachedClassBean();
            if(classBean!=null&&classBean.getClass_6()!=null) {
                // The loading view is marked done only when cached sections exist; otherwise it
                // waits for the request callback.
                loadingView.notifyDataChanged(LoadingView.State.done);
                dataList.addAll(classBean.getClass_6());
                adapter.notifyDataSetChanged();
            }
        }
        // The request goes out even when the cache filled the list, and its success replaces or
        // extends that content.
        presenter.getHomeClass(dataArg, pageIndex, new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean homeClassBean) {
                classBean = homeClassBean;
                // A refresh clears the list here, so cached or older sections are replaced rather
                // than duplicated by the fresh page.
                if (direction == 0) {
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    showBanner(homeClassBean);
                }
                // Every successful request reports STATE_NO_MORE_DATA to the footer, whatever the
                // page held.
                pullRecyclerView.onRefreshCompleted(direction, IFooterState.STATE_NO_MORE_DATA);
                if (homeClassBean.getClass_6() != null) {
                    dataList.addAll(homeClassBean.getClass_6());
                }
                adapter.notifyDataSetChanged();
                Gson gson = new Gson();
                String json = gson.toJson(homeClassBean);
                // The whole response of this request is saved, so after a load-more the cache
                // holds that page's sections; loadCachedClassBean reads it back on the next empty
                // start.
                PreferenceHelper.getInstance(getActivity()).putString("class_online_school_live_data", json);
            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the pageIndex++ from onPull so the next pull to the end asks for the same
                // page; a failed refresh only dismisses the loading view and keeps whatever the
                // list holds.
                if (direction != 0) {
                    pageIndex--;
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                pullRecyclerView.onRefreshCompleted(direction, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * Returns null when the entry is absent or empty, and when Gson cannot map the parsed JSON to
     * HomeClassBean; that exception is printed, not rethrown.
     */
    private HomeClassBean loadCachedClassBean() {
        String jsonStr = PreferenceHelper.getInstance(getActivity()).getString("class_online_school_live_data", "");
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(jsonStr);
        HomeClassBean homeClassBean = null;
        try {
            homeClassBean = gson.fromJson(element, HomeClassBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeClassBean;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // onHiddenChanged fires only on hide/show changes, so this statistic is logged each
            // time the fragment is shown again, not on its first display.
            SlsLogHelper.logBookStatistics(getContext(), null, null, "1");
        }
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        // The banner layout is inflated here and kept in bannerView so that showBanner can update
        // it after each refresh.
        View ret = LayoutInflater.from(getContext()).inflate(R.layout.read_book_fragment_header, parent, false);
        bannerView = ret.findViewById(R.id.mTitleImage);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check returns quietly, so a tap before any data, or on data without banner
                // info or a redirect package, does nothing.
                if (classBean == null ) {
                    return;
                }
                if(classBean.getBannerInfo() == null){
                    return;
                }

                if (classBean.getBannerInfo().getRedirect_package() != null) {
                    H5JumpHelper.startActivityFromH5(getContext(), classBean.getBannerInfo().getRedirect_package());
                }
            }
        });
        // Visible by default; showBanner hides it when a refresh brings no banner or an is_show
        // other than 1.
        bannerView.setVisibility(View.VISIBLE);
        return ret;
    }

    private void showBanner(HomeClassBean homeClassBean) {
        // If the banner view does not exist yet, the response's banner is not applied until the
        // next refresh.
        if (bannerView == null) return;
        // Only is_show == 1 counts as shown. For example, is_show 0 or a missing banner object
        // sets GONE, so the banner takes no space.
        if (homeClassBean.getBannerInfo() != null && homeClassBean.getBannerInfo().getIs_show() == 1) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.loadImage(homeClassBean.getBannerInfo().getImg_url(), R.drawable.banner_empty);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected com.ralvevel.hk.widget.refreshlayout.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // All three section types share one item layout; the viewType passed on decides which of
        // its child views ClassViewHolder shows.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_class_online_school_layout, parent, false);
        return new ClassViewHolder(v, viewType);
    }

    @Override
    protected int getItemType(int position) {
        // For example, klass -1 gives TYPE_TRAINING, 0 gives TYPE_FREE, and 1, 2 or any other
        // value gives TYPE_COMMEND.
        int type = dataList.get(position).getKlass();
        if (type == -1) {
            return TYPE_TRAINING;
        }
        if (type == 0) {
            return TYPE_FREE;
        }
        return TYPE_COMMEND;
    }

    /**
     * Holds one section row; its viewType is fixed at creation, so each bind only swaps data and
     * lets that type choose between the horizontal list, the free-course pager and the vertical
     * list.
     */
    class ClassViewHolder extends com.ralvevel.hk.widget.refreshlayout.BaseViewHolder {

        private TextView titleView;
        private TextView moreView;
        private LinearLayout bottomLayout;
        private RecyclerView childRecycler;
        private DiscreteScrollView  childScrollView;

        /**
         * Replaced on each bind; the "more" listener reads it at click time, so a recycled holder
         * opens the redirect of the section it currently shows.
         */
        private HomeClassBean.ClassifyBean6 currentBean;
        private int viewType;
        private LinearLayout topLayout;
        private BannerIndicatorView indicatorView;

        public ClassViewHolder(View itemView, int viewType) {
            super(itemView);
            moreView = (TextView) itemView.findViewById(R.id.mMore);
            titleView = (TextView) itemView.findViewById(R.id.titleName);
            childRecycler = (RecyclerView) itemView.findViewById(R.id.childRecyclerView);
            childScrollView = (DiscreteScrollView) itemView.findViewById(R.id.childRecyclerView2);
            topLayout = (LinearLayout) itemView.findViewById(R.id.llTopView);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.llGetWith);
            indicatorView = (BannerIndicatorView) itemView.findViewById(R.id.indicator_view);
            // The divider colour follows the theme at creation time; the decoration (size 8) is
            // added once here, whereas adding it in bind would stack one more decoration per
            // rebind.
            int color = MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg;
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, color, 8);
            childScrollView.addItemDecoration(itemDecoration);
            this.viewType = viewType;
        }

        @Override
        public void bind(int position) {
            currentBean = dataList.get(position);
            titleView.setText(currentBean.getTitle());
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only free-course sections report an event before opening the section's
                    // redirect package.
                    if (viewType==TYPE_FREE) {
                        UmengEventReporter.reportEvent(getActivity(), "C0813003");
                    }
                    H5JumpHelper.startActivityFromH5(getContext(), currentBean.getRedirect_package());
                }
            });
            switch (viewType){
                case TYPE_TRAINING: // 训练营
                    moreView.setText("更多训练营");
                    topLayout.setVisibility(View.VISIBLE);
                    childRecycler.setVisibility(View.VISIBLE);
                    indicatorView.setVisibility(View.GONE);
                    childScrollView.setVisibility(View.GONE);
                    setupTrainingList(currentBean.getList(), childRecycler);
                    break;

                case TYPE_FREE: // 免费公开课
                    moreView.setText("更多免费课");
                    // The indicator's visibility is left to setupFreeCourses, which shows it only
                    // when there is more than one page.
                    topLayout.setVisibility(View.GONE);
                    childScrollView.setVisibility(View.VISIBLE);
                    childRecycler.setVisibility(View.GONE);
                    setupFreeCourses(currentBean.getList(), childScrollView, indicatorView, currentBean);
                    break;

                default: // 其他直播列表
                    moreView.setText("更多");
                    topLayout.setVisibility(View.VISIBLE);
                    indicatorView.setVisibility(View.GONE);
                    childScrollView.setVisibility(View.GONE);
                    childRecycler.setVisibility(View.VISIBLE);
                    setupCommendList(currentBean.getList(), childRecycler);
                    break;
            }
        }

    }

    private void setupFreeCourses(List<LiveListBean.ListBean> list, DiscreteScrollView mRecyclerView,
                                  BannerIndicatorView indicatorView, HomeClassBean.ClassifyBean6 currentBean) {
        // One page per four items, rounded down. For example, 10 items give 2 pages and a two-cell
        // indicator, 7 items give 1 page and no indicator, and 3 items give 0, raised to 1 below.
        int width = list.size() / 4;
        if (width > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setCellCount(width);
            indicatorView.setCurrentPosition(0);
        } else {
            indicatorView.setVisibility(View.GONE);
        }

        // Raised to 1 because splitIntoGroups divides by this count; fewer than four items all go
        // on one page, and an empty list gives one empty page.
        if ( width == 0) {
            width = 1;
        }

        // Once there are at least four items, each page holds four to seven, since the item count
        // is at least four times the page count and below four times plus four. For example, 11
        // items over 2 pages split into 6 and 5.
        List<List<LiveListBean.ListBean>> spitedList = splitIntoGroups(list, width);

        List<FreeLiveItemBean> listnew = new ArrayList<>();
        // Copies each item field by field into a FreeLiveItemBean page entry, so the pager binds
        // its own bean type.
        for (int i = 0; i < width; i++) {
            FreeLiveItemBean bean = new FreeLiveItemBean();
            bean.setTitle("免费公开课");

            List<LiveListBean.ListBean> sp = spitedList.get(i);
            List<FreeLiveItemBean.ListBean> mlist = new ArrayList<>();
            for (int j = 0; j < sp.size(); j++) {
                FreeLiveItemBean.ListBean itembean = new FreeLiveItemBean.ListBean();
                LiveListBean.ListBean itemData = sp.get(j);
                itembean.setName(itemData.getName());
                itembean.setSurface_url(itemData.getSurface_url());
                itembean.setTeacher_name(itemData.getTeacher_name());
                itembean.setTeacher_avator(itemData.getTeacher_avator());
                itembean.setStart_live_at_str(itemData.getStart_live_at_str());
                itembean.setLive_status(itemData.getLive_status());
                itembean.setEnd_desc(itemData.getEnd_desc());
                itembean.setRedirect(itemData.getRedirect());
                itembean.setTag_left_up(itemData.getTag_left_up());
                itembean.setIs_in_live_time(itemData.getIs_in_live_time());
                mlist.add(itembean);
            }
            bean.setList(mlist);
            listnew.add(bean);
        }

        freeCourseAdapter = new BaseQuickAdapter<FreeLiveItemBean, BaseViewHolder>(R.layout.item_layout_huke_school_live, listnew) {
            @Override
            protected void convert(BaseViewHolder helper, FreeLiveItemBean datas) {

                helper.setText(R.id.tvTitleName, datas.getTitle());
                RelativeLayout relativeLayout = helper.getView(R.id.rlTitleBg);
                LCardView cardView = helper.getView(R.id.ll_width);
                if (MyApplication.isLightTheme()){
                    relativeLayout.setBackground(null);
                    cardView.setShadowColor(ContextCompat.getColor(getContext(),R.color.textTitleColor));
                }else{
                    relativeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.live_class_bg));
                    cardView.setShadowColor(ContextCompat.getColor(getContext(),R.color.E1E7EB));
                }

                ViewGroup.LayoutParams layoutParams = helper.getView(R.id.ll_width).getLayoutParams();
                // Each page card is set 90 pixels narrower than the outer list's width at the
                // moment it is bound.
                layoutParams.width = pullRecyclerView.getWidth() - 90;
                helper.getView(R.id.ll_width).setLayoutParams(layoutParams);
                RecyclerView mlive = helper.getView(R.id.livelistView);
                // A new vertical layout manager and inner adapter are set on every bind of a page,
                // so the inner list always shows that page's items.
                LinearLayoutManager manage = new LinearLayoutManager(getContext());
                mlive.setLayoutManager(manage);
                // Registers mMoreLive with the adapter so that its taps reach the child-click
                // listener set below.
                helper.addOnClickListener(R.id.mMoreLive);

                mlive.setAdapter(new BaseQuickAdapter<FreeLiveItemBean.ListBean, BaseViewHolder>(R.layout.huke_online_school_item_live, datas.getList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, FreeLiveItemBean.ListBean item) {
                        bindLiveTag(helper, item);
                        ImageLoadHelper.loadRounded(item.getSurface_url(), getContext(), (ImageView) helper.getView(R.id.mVideoImage));
                        helper.setText(R.id.mTitleLable, item.getName());
                        if (item.getIs_in_live_time() == 1) {//正在直播中
                            // setGone(id, true) shows a view and false hides it as GONE: in live
                            // time the teacher avatar and name show and the time text is hidden,
                            // otherwise the reverse.
                            helper.setGone(R.id.mUserIcon, true);
                            helper.setGone(R.id.mUserName, true);
                            helper.setGone(R.id.mEndDesc, false);
                            helper.setText(R.id.mUserName, item.getTeacher_name());
                            ImageLoadHelper.loadCircle(item.getTeacher_avator(), getContext(), (ImageView) helper.getView(R.id.mUserIcon));

                        } else {//不在直播时段
                            helper.setGone(R.id.mUserIcon, false);
                            helper.setGone(R.id.mUserName, false);
                            helper.setGone(R.id.mEndDesc, true);
                            helper.setText(R.id.mEndDesc, item.getStart_live_at_str());
                        }
                        // Runs after both branches, and this value is what finally stands in
                        // mEndDesc: live_status 2 shows end_desc, and any other status shows the
                        // start time.
                        String text = item.getLive_status() == 2 ? item.getEnd_desc() : item.getStart_live_at_str();
                        helper.setText(R.id.mEndDesc, text);
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Item taps report an event and open the item's own redirect, not
                                // the section's package.
                                UmengEventReporter.reportEvent(getActivity(), "C0813002");
                                H5JumpHelper.startActivityFromH5(getContext(), item.getRedirect());
                            }
                        });
                    }
                });
            }
        };

        mRecyclerView.setAdapter(freeCourseAdapter);
        // Set anew after the adapter on each bind; it uses the section passed in, so "more live"
        // opens that section's redirect package.
        freeCourseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.mMoreLive) {
                    UmengEventReporter.reportEvent(getActivity(), "C0813003");
                    H5JumpHelper.startActivityFromH5(getContext(), currentBean.getRedirect_package());
                }
            }
        });

        // The pager and its indicator belong to one holder, so the listener is added once per pager.
        if (mRecyclerView.getTag(R.id.childRecyclerView2) != null) {
            // Later binds of the same pager stop here, after the new adapter and child-click
            // listener are set, so only the scroll listener carries over from the first bind.
            return;
        }
        mRecyclerView.setTag(R.id.childRecyclerView2, Boolean.TRUE);
        mRecyclerView.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

            }

            @Override
            public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
            }

            @Override
            public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                // The pager's adapter position is the page index, so the indicator cell follows
                // the page the scroll settles on; the listener keeps the indicatorView from the
                // first bind, which belongs to the same holder.
                indicatorView.setCurrentPosition(adapterPosition);
            }
        });

    }

    /**
     * 根据数据期望量，将列表拆分成N组
     *
     * @param list 总共的数据列表
     * @param size 需要拆分的组数
     * @param <T>  泛型：数据类型
     * @return 列表
     */
    public static <T> List<List<T>> splitIntoGroups(List<T> list, int size) {
        // The first listSize % size groups get one extra item, tracked by offset, so group sizes
        // differ by at most one. For example, 10 items into 3 give average 3 and remainder 1,
        // hence ranges [0,4), [4,7) and [7,10). size must be positive or % throws
        // ArithmeticException, and a size above listSize leaves the trailing groups empty.
        List<List<T>> listGroup = new ArrayList<>();
        int listSize = list.size();
        int remainder = listSize % size;
        int average = listSize / size;
        int offset = 0;
        for (int i = 0; i < size; i++) {
            List<T> value;
            if (remainder > 0) {
                // Each group is a subList view over the input list rather than a copy.
                value = list.subList(i * average + offset, (i + 1) * average + offset + 1);
                remainder--;
                offset++;
            } else {
                value = list.subList(i * average + offset, (i + 1) * average + offset);
            }
            listGroup.add(value);
        }
        return listGroup;
    }


    private void setupCommendList(List<LiveListBean.ListBean> list,
                                  RecyclerView mRecyclerView) {
        // A fresh wrapper is built on every bind for this section's items; the layout manager
        // refuses vertical scrolling, so the child list never takes vertical scroll from the outer
        // list.
        new SuperWrapperBuilder(getActivity())
                .setRecyclerView(mRecyclerView)
                .setItemLayoutId(R.layout.huke_online_school_item_class)
                .setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, NightResourceMapper.mapTextColorToNight(R.color.backgroundColor), 1))
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object data, int position) {
                        LiveListBean.ListBean item = (LiveListBean.ListBean) data;

                        HKImageView mVideoImage = holder.getView(R.id.mVideoImage);// 封面
                        TextView mTitleLable = holder.getView(R.id.mTitleLable);// 标题
                        TextView mEndDesc = holder.getView(R.id.mEndDesc);// 时间描述
                        ImageView mUserIcon = holder.getView(R.id.mUserIcon);// 老师头像
                        TextView mUserName = holder.getView(R.id.mUserName);// 老师名称
                        TextView mOriginalrice = holder.getView(R.id.mOriginalrice);// 原价
                        TextView mPrice = holder.getView(R.id.mPrice);// 现价
                        TextView mInterest = holder.getView(R.id.mInterest);// 热度观看数
                        TextView mFightogether = holder.getView(R.id.mFightogether);// 是否免费

                        // Only the exact price_desc "免费" swaps the price for the free label; any
                        // other text, including null, shows the ¥ price.
                        if ("免费".equals(item.getPrice_desc())){
                            mFightogether.setVisibility(View.VISIBLE);
                            mPrice.setVisibility(View.GONE);
                            mFightogether.setText(item.getPrice_desc());
                        }else{
                            mFightogether.setVisibility(View.GONE);
                            mPrice.setVisibility(View.VISIBLE);
                        }
                        // 加中划线
                        mOriginalrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                        // 封面
                        mVideoImage.loadImage(item.getSurface_url(), R.drawable.list_empty);
                        // Shown again on every bind because the last branch of bindLiveState hides
                        // this label, and a recycled view would otherwise stay hidden.
                        mVideoImage.setLiveFragmentHotLableStateVisibility(View.VISIBLE);// 显示等其他标签
                        bindLiveState(mVideoImage, item);
                        // 课程名称
                        mTitleLable.setText(item.getName());
                        //老师名称
                        mUserName.setText(item.getTeacher_name());
                        // 老师头像
                        ImageLoadHelper.loadCircle(item.getTeacher_avator(), getContext(), mUserIcon);
                        // 现价
                        mPrice.setText("¥" + item.getPrice());
                        // 热度观看数
                        mInterest.setText(item.getView());

                        // Same time-text rule as the free list: status 2 shows end_desc, and any
                        // other status shows the start time.
                        String text = item.getLive_status() == 2 ? item.getEnd_desc() : item.getStart_live_at_str();
                        mEndDesc.setText(text);

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recommended items report their own event code before opening the
                                // item's redirect.
                                UmengEventReporter.reportEvent(getActivity(), "C0813005");
                                H5JumpHelper.startActivityFromH5(getContext(), item.getRedirect());
                            }
                        });

                    }
                }).build().setData(list, true);
    }

    private void setupTrainingList(List<LiveListBean.ListBean> list,
                                   RecyclerView mRecyclerView) {
        new SuperWrapperBuilder(getActivity())
                .setRecyclerView(mRecyclerView)
                .setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false))
                .setItemLayoutId(R.layout.huke_online_school_item_training)
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object data, int position) {
                        LiveListBean.ListBean item = (LiveListBean.ListBean) data;

                        ImageView mVideoImage = holder.getView(R.id.mVideoImage);// 封面
                        TextView mTitleLable = holder.getView(R.id.mTitleLable);//标题
                        TextView mStartTime = holder.getView(R.id.mStartTime);//开始时间

                        //tag展示
                        RoundLinearLayout roundLinearLayout = holder.getView(R.id.mRoundLinearLayout);
                        // An empty or null tag hides the badge; otherwise only its text is set,
                        // with no colour change as in bindLiveTag.
                        if (TextUtils.isEmpty(item.getTag_left_up())) {
                            roundLinearLayout.setVisibility(View.GONE);
                        } else {
                            roundLinearLayout.setVisibility(View.VISIBLE);
                            TextView tagTv = holder.getView(R.id.mRoundTextView);
                            tagTv.setText(item.getTag_left_up());
                        }

                        mStartTime.setText(item.getStart_live_at_str());
                        // 封面
                        ImageLoadHelper.loadRounded(item.getSurface_url(), getContext(), mVideoImage);
                        // 课程名称
                        mTitleLable.setText(item.getName());

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UmengEventReporter.reportEvent(getActivity(), "C0813004");
                                H5JumpHelper.startActivityFromH5(getContext(), item.getRedirect());
                            }
                        });

                    }
                }).build().setData(list, true);
    }

    /**
     * 绑定直播标签展示信息
     */
    private void bindLiveTag(BaseViewHolder helper, FreeLiveItemBean.ListBean item) {
        // Badge colours follow is_in_live_time, not live_status: 1 gives the red gradient with the
        // animation, and any other value gives the orange-yellow gradient with the static hot
        // icon.
        RoundLinearLayout roundLinearLayout = helper.getView(R.id.mRoundLinearLayout);
        if (TextUtils.isEmpty(item.getTag_left_up())) {
            roundLinearLayout.setVisibility(View.GONE);
        } else {
            roundLinearLayout.setVisibility(View.VISIBLE);
            LottieAnimationView mAnimationView = helper.getView(R.id.mAnimationView);
            ImageView mHot = helper.getView(R.id.mHot);
            TextView tagTv = helper.getView(R.id.mRoundTextView);
            RoundViewDelegate delegate = roundLinearLayout.getDelegate();
            if (item.getIs_in_live_time() == 1) {
                delegate.setColors(
                        ContextCompat.getColor(getContext(), R.color.CFF6363),
                        ContextCompat.getColor(getContext(), R.color.CFF3221)
                );
                mAnimationView.setVisibility(View.VISIBLE);
                mHot.setVisibility(View.GONE);
            } else {
                delegate.setColors(
                        ContextCompat.getColor(getContext(), R.color.CFF9A00),
                        ContextCompat.getColor(getContext(), R.color.CFFD305)
                );
                mAnimationView.setVisibility(View.GONE);
                mHot.setVisibility(View.VISIBLE);
            }
            tagTv.setText(item.getTag_left_up());
        }
    }

    /**
     * 直播状态：1 直播中，2 已结束，0 未开始
     */
    private void bindLiveState(HKImageView view, LiveListBean.ListBean item) {
        // Counts as live when the item is in live time or has status 1, unless the status is 2.
        // For example, is_in_live_time 1 with status 0 is live, while is_in_live_time 1 with
        // status 2 falls to the last branch.
        if ((item.getIs_in_live_time() == 1 || item.getLive_status() == 1) && item.getLive_status() != 2) {
            view.setLiveFragmentHotLableState("正在直播");
            view.setmAnimationViewVis(true);
            view.setBackground(ContextCompat.getColor(getContext(), R.color.CFF3221));
            view.setStartColor(
                    ContextCompat.getColor(getContext(), R.color.CFF6363),
                    ContextCompat.getColor(getContext(), R.color.CFF3221));
            view.setLiveFragmentHotImageViewVis(false);
        } else if(item.getLive_status()==0){
            view.setmAnimationViewVis(false);
            // Only status 0 reaches here; is_in_a_hour 1 picks the "即将开始" label without the hot
            // icon, and any other value picks "火热报名中" with it.
            if(item.getIs_in_a_hour()==1) {//即将开始
                view.setLiveFragmentHotLableState("即将开始");
                view.setBackground(ContextCompat.getColor(getContext(), R.color.CFF3221));
                view.setStartColor(
                        ContextCompat.getColor(getContext(), R.color.CFFD305),
                        ContextCompat.getColor(getContext(), R.color.CFF9A00));
                view.setLiveFragmentHotImageViewVis(false);
            }else{
                view.setLiveFragmentHotLableState("火热报名中");
                view.setBackground(ContextCompat.getColor(getContext(), R.color.labelHintColor));
                view.setStartColor(
                        ContextCompat.getColor(getContext(), R.color.CFFD305),
                        ContextCompat.getColor(getContext(), R.color.CFF9A00));
                view.setLiveFragmentHotImageViewVis(true);
            }
        }
        else {// 关闭其他标签显示
            // Reached for status 2 and any status other than 0 and 1, since status 1 always takes
            // the first branch; setupCommendList shows the label again before the next call.
            view.setLiveFragmentHotLableStateVisibility(View.GONE);
            view.setmAnimationViewVis(false);
            view.setLiveFragmentHotImageViewVis(false);
        }
    }
}
