/*
 * Loads a paged community feed through CommunityModelImpl into the inherited dataList and draws
 * each entry with a view holder chosen from its content type. The first load waits until
 * setUserVisibleHint(true) and onResume have both happened. After that, pulls either reload page 1
 * or fetch the next page, using the server's latestId as the cursor. Tab instances read their
 * filters, order tabs and extra view from a serialized CommunityIndexBean, while subject instances
 * read ids from their arguments. Helper classes in this package bind order tabs and recommended
 * users and send follow taps back through toggleFollowAt and followUser, whose result goes out on
 * EventBus; updateFollowState and updateTopicLike write such changes back into loaded items.
 */
package com.ralvevel.hk.fragment.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.CommunityAllHeaderAdapter;
import com.ralvevel.hk.adapter.TopLineAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.CommunityIndexBean;
import com.ralvevel.hk.bean.CommunityListBean;
import com.ralvevel.hk.bean.SubjectsBean;
import com.ralvevel.hk.bean.UserHomeHeaderBean;
import com.ralvevel.hk.controller.community.CommunityItemHelper;
import com.ralvevel.hk.controller.community.DynamicDetailActivity;
import com.ralvevel.hk.controller.community.SubmitDynamicActivity;
import com.ralvevel.hk.controller.community.TopicDetailActivity;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.grid.nine.NineGridImageView;
import com.ralvevel.hk.widget.grid.nine.NineImageAdapter;
import com.ralvevel.hk.widget.grid.nine.NineGridImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.youth.banner.Banner;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import api.DataCallback;
import api.ErrorHandler;
import app.colorutil.NightResourceMapper;
import app.colorutil.NightThemeColors;
import app.event.FullStateHolder;
import app.event.FullTextStateHolder;
import events.FollowStateEvent;
import vip.VipIconHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.liushui.textstyleplus.StyleBuilder;

/**
 * Lists one feed for one community tab or one subject. The host context must implement
 * ErrorHandler, because lazyLoad casts getContext() to it.
 */
public class CommunityAllFragment extends BaseListFragment<CommunityListBean.ListBean> implements View.OnClickListener {

    /**
     * Values of the "type" argument that createFooterView switches on: 0 gives the two subject
     * columns, 1 the follow prompt, 2 the carousel and ad grid, 3 and 4 the order-tab row, and 5
     * or any other value a blank View.
     */
    public static final int TYPE_SUBJECTS = 0, TYPE_ATTENTION = 1, TYPE_CAROUSEL = 2, TYPE_WORKS = 3, TYPE_WORKS_LIST = 4, TYPE_EMPTY = 5;
    private LinearLayout emptyView;
    private String orderKey;
    private int tabIndex;
    /**
     * The response from the most recent successful request, whether refresh or load-more.
     * refreshAttentionHeader, the empty-state button, RecommendTeacherViewHolder and
     * updateFollowState read it.
     */
    private CommunityListBean listResponse;
    private TextView stateText;
    private LinearLayout attentionLayout;
    /**
     * The two subject columns are assigned only in createFooterView for type 0.
     * recommendTeacherRecycler is overwritten by each RecommendTeacherViewHolder constructor, so
     * it points at the most recently created recommendation row.
     */
    private RecyclerView subjectsRecycler, subjectsRecycler2, recommendTeacherRecycler;
    /**
     * Built on the first bindRecommendUsers call. Later calls only push new data into it, whatever
     * RecyclerView they pass.
     */
    private SuperRecyclerController recommendUserAdapter;
    private Banner banner;
    private LoadingView loadingView;
    /**
     * Cursor sent with every list request. loadPage(0) resets it to an empty string, and every
     * successful response replaces it with res.getLatestId().
     */
    private String latestId = "0";
    /**
     * "0" or empty means no subject. On an empty result loadPage then shows emptyView; with a real
     * subject it shows the LoadingView empty state with a post button instead.
     */
    private String subjectId = "0";
    private CommunityIndexBean indexBean;
    private CommunityModelImpl communityModel;
    /**
     * Package-private so OrderTabClickListener can write the chosen order id. lazyLoad fills it
     * from the tab's first order or from the "orderBy" argument.
     */
    String orderId = "1";
    /**
     * Stays "0" until setKeyword receives a non-empty title.
     */
    private String keyword = "0";
    /**
     * One-based page number sent to the server. onPull sets it to 1 or increments it before
     * loading, and a failed load-more decrements it again.
     */
    private int page = 1;
    private DividerItemDecoration itemDecoration;


    /**
     * Sent to the server as a string. It is read from the arguments in lazyLoad only when an
     * index bean exists, and again in createFooterView.
     */
    int type = 0;

    /**
     * The three flags gate loadWhenReady. dataLoaded is set once and never cleared, so every later
     * load comes from pulls, order tabs, setKeyword or the "more" row.
     */
    private boolean dataLoaded = false;
    private boolean userVisible = false;
    private boolean resumed = false;
    private SubjectSelectListener subjectSelectListener;
    private SubjectInfoListener subjectInfoListener;

    /**
     * One adapter shared by every nine-image grid in this fragment, both in CommentSyncViewHolder
     * and WorksViewHolder.
     */
    private NineImageAdapter<String> imageGridAdapter = new NineImageAdapter<String>() {
        @Override
        protected void onImagesLaidOut(Context context, ImageView imageView, int index, List<String> list, SparseArray<ImageView> imageViews) {
            // Converts the grid's URL strings to Uris and hands them, with the given ImageView and
            // the grid's index-to-view map, to imageWatcher, which setupViews prepares through
            // initImageWatcher.
            List<Uri> uris = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                uris.add(Uri.parse(list.get(i)));
            }
            CommunityAllFragment.this.imageWatcher.show(imageView, imageViews, uris);
        }

        @Override
        protected ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        protected boolean onLongPress(Context context, ImageView imageview, int index, List<String> list) {
            Toast.makeText(context, "image long click position is " + index, Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        protected void bindImage(Context context, ImageView imageView, String s, int index) {
            // The URL gets the suffix from ImageLoadHelper.jpegFormatUrl for this index before the
            // rounded image is loaded.
            ImageLoadHelper.loadRoundedDefault(s + ImageLoadHelper.jpegFormatUrl(index), context, imageView);
        }
    };

    /**
     * Returns early while createFooterView has not created the subject columns. Otherwise it
     * splits the list by position and feeds each half to bindSubjectList.
     */
    private void bindSubjects(final List<SubjectsBean> subjects) {

        if (subjectsRecycler == null) {
            return;
        }

        // Example: five subjects at positions 0 to 4 put 0, 2 and 4 in subjectsA, for the first
        // column, and 1 and 3 in subjectsB, for the second.
        List<SubjectsBean> subjectsA = new ArrayList<>();
        List<SubjectsBean> subjectsB = new ArrayList<>();

        // 按奇偶位置拆成两列
        for (int i = 0; i < subjects.size(); i++) {
            if (i % 2 == 0) {
                subjectsA.add(subjects.get(i));
            } else {
                subjectsB.add(subjects.get(i));
            }
        }
        bindSubjectList(subjectsRecycler, subjectsA);
        bindSubjectList(subjectsRecycler2, subjectsB);
    }

    /**
     * Each recommended user is bound by RecommendUserBinder in a horizontal list. The RecyclerView
     * argument matters only on the first call, when the controller is built.
     */
    private void bindRecommendUsers(RecyclerView recyclerView, List<CommunityListBean.RecommendUser> users) {
        if (recommendUserAdapter != null) {
            recommendUserAdapter.setData(users, true);
            return;
        }
        recommendUserAdapter = new SuperWrapperBuilder(getContext()).setRecyclerView(recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setItemLayoutId(R.layout.community_recommend_item)
                .addConverter("convert_commend", new RecommendUserBinder(CommunityAllFragment.this))
                .build();
        recommendUserAdapter.setData(users, true);
    }

    /**
     * A checked tab gets the highlight background and hint text color, and an unchecked one gets
     * the plain background and content text color. The colors are resolved through getContext(),
     * so the fragment must be attached.
     */
    final void styleOrderTab(RoundTextView tv, boolean checked) {
        RoundViewDelegate delegate = tv.getDelegate();
        if (checked) {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFF0E6));
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.labelHintColor));
        } else {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundColor));
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
        }
    }


    /**
     * A null or empty list hides the grid and stops. Otherwise each call builds a fresh two-column
     * controller whose layout manager refuses vertical scrolling, so the grid itself never scrolls
     * vertically. The divider color depends on MyApplication.isLightTheme().
     */
    private void bindAdList(RecyclerView recyclerView, List<CommunityIndexBean.ADData> list) {

        if (list != null && list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        new SuperWrapperBuilder(getContext()).setRecyclerView(recyclerView)
                .setItemDecoration(new DividerGridItemDecoration(getContext(), MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 5))
                .setLayoutManager(new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemLayoutId(R.layout.community_top_ad_item)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        CommunityIndexBean.ADData adData = (CommunityIndexBean.ADData) o;
                        ImageView imageView = (ImageView) holder.getView(R.id.mImageView);
                        ImageLoadHelper.loadRounded(adData.getImg_url(), CommunityAllFragment.this.getContext(), imageView);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UmengEventReporter.reportEvent(CommunityAllFragment.this.getContext(), "C5003007");
                                // A tapped ad reports an event and hands its redirect_package to
                                // H5JumpHelper for navigation.
                                H5JumpHelper.startActivityFromH5(CommunityAllFragment.this.getActivity(), adData.getRedirect_package());
                            }
                        });
                    }
                })
                .build()
                .setData(list, true);
    }

    /**
     * Requires indexBean. The banner is kept in a field so setBannerPlaying can start and stop it
     * later.
     */
    private void bindCarouselHeader(View view) {
        RecyclerView adRecyclerView = view.findViewById(R.id.mADRecyclerView);
        banner = view.findViewById(R.id.mBanner);
        bindAdList(adRecyclerView, indexBean.getAd_data());
        bindCarousel(banner, indexBean.getCarousel_message());
    }

    /**
     * Carousel messages scroll vertically with an alpha page transition. A tap passes the list and
     * position to openCarouselTopic.
     */
    private void bindCarousel(Banner banner, List<CommunityIndexBean.CarouselMessage> list) {
        banner.setAdapter(new TopLineAdapter(list))
                .setOrientation(Banner.VERTICAL)
                .setPageTransformer(new AlphaPageTransformer())
                .setOnBannerListener((object, position) -> openCarouselTopic(list, object, position));
    }

    /**
     * When the RecyclerView already has a CommunityAllHeaderAdapter, its beans are replaced and it
     * is notified. An adapter of any other type is left alone. Only the first call sets the layout
     * manager, the divider and the click listener.
     */
    private void bindSubjectList(RecyclerView recyclerView, final List<SubjectsBean> subjects) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof CommunityAllHeaderAdapter) {
                ((CommunityAllHeaderAdapter) adapter).getBeans().clear();
                ((CommunityAllHeaderAdapter) adapter).getBeans().addAll(subjects);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        CommunityAllHeaderAdapter communityAllHeaderAdapter = new CommunityAllHeaderAdapter(getContext());
        communityAllHeaderAdapter.getBeans().addAll(subjects);
        communityAllHeaderAdapter.setOnHeaderClickListener(new CommunityAllHeaderAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                UmengEventReporter.reportEvent(CommunityAllFragment.this.getContext(), "C5001005");
                // Subjects without an id do nothing on tap, apart from the event already reported.
                if (subjects.get(position).getId() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                // TopicDetailActivity receives both the whole index bean and the tapped subject,
                // the subject cast to Serializable for the extra.
                intent.putExtra("communityIndexBean", indexBean);
                intent.putExtra("subjects", (Serializable) subjects.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.color.translate, 14));
        recyclerView.setAdapter(communityAllHeaderAdapter);
    }

    /**
     * Rebuilds the controller on every call. createFooterView calls it with the copied orders, and
     * OrderTabClickListener calls it again with the same list after changing the checked flags, so
     * the new rows pick up the new flags.
     */
    final void bindOrderTabs(RecyclerView recyclerView, final List<CommunityIndexBean.Order> orders) {
        new SuperWrapperBuilder(getContext()).setRecyclerView(recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setItemLayoutId(R.layout.community_sort_head_item)
                .addConverter("convert_commend", new OrderTabBinder(CommunityAllFragment.this, orders, recyclerView))
                .build()
                .setData(orders, true);
    }

    /**
     * position indexes dataList. The author's current subscribe flag is passed on, so followUser
     * knows which way the toggle goes.
     */
    final void toggleFollowAt(int position) {
        UmengEventReporter.reportEvent(getContext(), "C5003001");
        CommunityListBean.ListBean.UserBean userBean = dataList.get(position).getUser();
        followUser(userBean.getUid(), userBean.isSubscribed());
    }

    /**
     * Copies only checked, id and name. Toggling tabs then changes these copies, never the Order
     * objects inside indexBean. key is not copied, so orderKey keeps the value read in lazyLoad.
     */
    private List<CommunityIndexBean.Order> copyOrders(List<CommunityIndexBean.Order> orders) {
        List<CommunityIndexBean.Order> list = new ArrayList<>();

        for (int i = 0; i < orders.size(); i++) {
            CommunityIndexBean.Order order = orders.get(i);
            CommunityIndexBean.Order copy = new CommunityIndexBean.Order();
            copy.setChecked(order.isChecked());
            copy.setId(order.getId());
            copy.setName(order.getName());
            list.add(copy);
        }
        return list;
    }

    /**
     * The tapped message is taken from list by position rather than from object. connect_type is
     * sent as a string.
     */
    private void openCarouselTopic(List list, Object object, int position) {
        UmengEventReporter.reportEvent(getContext(), "C5001010");
        Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
        intent.putExtra("topic_id", ((CommunityIndexBean.CarouselMessage) list.get(position)).getTopic_id());
        intent.putExtra("connect_type", ((CommunityIndexBean.CarouselMessage) list.get(position)).getConnectType() + "");
        startActivity(intent);
    }

    // 页面可见且已 resume 时只做一次首次加载
    private void loadWhenReady() {
        if (dataLoaded || !userVisible || !resumed) {
            return;
        }
        // Whichever of onResume or setUserVisibleHint(true) comes second triggers the load. The
        // flag is set before loadPage so a later callback cannot start a second first load.
        dataLoaded = true;
        loadPage(0);
    }

    /**
     * The parameter type shadows the field: type here picks refresh (0) or append (anything else),
     * while this.type is the fragment's tab type sent to the server. page is not changed here, so
     * callers set it first, as onPull and setKeyword do.
     */
    final void loadPage(int type) {
        if (type == 0) {
            latestId = "";
        }
        List filters = null;
        if (indexBean != null) {
            // Subject instances have no index bean and send null filters. Tab instances send the
            // page_filter of their own tab.
            filters = indexBean.getTabs().get(tabIndex).getPage_filter();
        }
        communityModel.getCommunityList(latestId, this.type + "", subjectId, orderKey, orderId, keyword, filters, page, new DataCallback<CommunityListBean>() {
            @Override
            public void onSuccess(CommunityListBean res) {
                listResponse = res;
                if (type == 0) {
                    // A refresh clears the old items only once the response arrives, so they stay
                    // on screen while the request runs.
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (subjectInfoListener != null && res.getSubjectInfo() != null) {
                        subjectInfoListener.onSubjectInfo(res.getSubjectInfo());
                    }
                    // Runs after listResponse is replaced, because the follow prompt reads the
                    // recommended topics of this response.
                    refreshAttentionHeader();
                }

                // Passes STATE_NO_MORE_DATA once page has reached the reported page total and
                // STATE_NORMAL while more pages remain. For example, page 3 of 3 gives
                // STATE_NO_MORE_DATA.
                if (page >= res.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
                }
                latestId = res.getLatestId();
                // After a refresh dataList holds exactly this page's items, so the marker index
                // below counts within them.
                dataList.addAll(res.getList());
                if (type == 0) {
                    // Example: recommended users present and five items returned puts a marker row
                    // at index 2, making it the third row, drawn by RecommendTeacherViewHolder.
                    // With two or fewer items no marker is added. Load-more pages never add
                    // markers.
                    if (res.getRecommendUser() != null && res.getRecommendUser().size() > 0) {
                        if (res.getList().size() > 2) {
                            CommunityListBean.ListBean item = new CommunityListBean.ListBean();
                            item.setAddUserRecommend(true);
                            dataList.add(2, item);
                        }
                    }

                    // Recommended topics follow the feed items, and a final marker row is drawn by
                    // RecommendDynamicMoreViewHolder. Markers carry no dynamic or user data, which
                    // is why getItemType checks their flags first.
                    if (res.getRecommendTopics() != null && res.getRecommendTopics().size() > 0) {
                        dataList.addAll(res.getRecommendTopics());
                        CommunityListBean.ListBean item = new CommunityListBean.ListBean();
                        item.setAddDynamicRecommend(true);
                        dataList.add(item);
                    }
                }

                // Only an empty combined list counts, so a refresh with recommended topics but no
                // feed items still shows rows.
                if (dataList.size() <= 0) {
                    if ("0".equals(subjectId) || TextUtils.isEmpty(subjectId)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // 话题下空：显示带操作按钮的 LoadingView，"现在去发言"
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                        loadingView.setmEmptyOperaition("现在去发言");
                        loadingView.setOperation(new LoadingView.OperationListener() {
                            @Override
                            public void onOperate() {
                                // The post button needs a logged-in user and subject info from the
                                // latest response. It starts SubmitDynamicActivity with a
                                // SubjectsBean holding only that id and name.
                                if (!MyApplication.getInstance().isLoggedIn()) {
                                    goToLogin();
                                    return;
                                }
                                if (listResponse == null || listResponse.getSubjectInfo() == null) return;
                                Intent intent = new Intent(getContext(), SubmitDynamicActivity.class);
                                SubjectsBean sb = new SubjectsBean();
                                sb.setId(listResponse.getSubjectInfo().getId());
                                sb.setName(listResponse.getSubjectInfo().getName());
                                intent.putExtra("subjectsBean", sb);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // The whole list is redrawn for refresh and append alike.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more rolls page back, so the next pull asks for the same page
                // again. A failed refresh keeps page at 1. dataList is left as it was and the
                // footer returns to its normal state.
                if (type != 0) {
                    page--;
                }
                pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * Tab instance. lazyLoad recognises it by the presence of the "CommunityIndexBean" argument.
     */
    public static CommunityAllFragment newInstance(int tag, int index, CommunityIndexBean communityIndexBean) {
        CommunityAllFragment fragment = new CommunityAllFragment();
        Bundle bundle = new Bundle();
        // tag is stored as "type". Both lazyLoad and createFooterView read it back into the type
        // field.
        bundle.putInt("type", tag);
        bundle.putInt("index", index);
        bundle.putSerializable("CommunityIndexBean", communityIndexBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Subject instance with no index bean. An empty subject id or orderBy becomes "0" in
     * lazyLoad.
     */
    public static CommunityAllFragment newSubjectInstance(String subjects_id, String orderBy, String key) {

        CommunityAllFragment fragment = new CommunityAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", subjects_id);
        bundle.putString("orderBy", orderBy);
        // The key becomes orderKey as is, with no "0" default.
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Does nothing unless the type-1 prompt view exists. Logged in, the prompt shows only when the
     * latest response has recommended topics, and its click listener is removed. Logged out, it
     * always shows and a tap goes to login. The background is mapped for night mode on every call.
     */
    private void refreshAttentionHeader() {
        if (attentionLayout == null) {
            return;
        }
        attentionLayout.setBackground(ContextCompat.getDrawable(getContext(), NightResourceMapper.mapDrawableToNight(R.drawable.img_follow_none_2_31)));
        if (MyApplication.getInstance().isLoggedIn()) {
            attentionLayout.setOnClickListener(null);
            if (listResponse != null && listResponse.getRecommendTopics() != null && listResponse.getRecommendTopics().size() > 0) {
                attentionLayout.setVisibility(View.VISIBLE);
                stateText.setText("你还没有关注的动态");
                UmengEventReporter.reportEvent(getContext(), "C5006003");
            } else {
                attentionLayout.setVisibility(View.GONE);
            }
        } else {
            UmengEventReporter.reportEvent(getContext(), "C5006002");
            attentionLayout.setVisibility(View.VISIBLE);
            stateText.setText("登录查看关注的动态");
            attentionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToLogin();
                }
            });
        }
    }

        /**
         * Marker flags are checked first because markers have no dynamic. Other items map their
         * content type through CommunityItemHelper.mapType, and createViewHolder switches on the
         * result.
         */
        @Override
        protected int getItemType(int position) {
            CommunityListBean.ListBean bean = dataList.get(position);
            if (bean.isAddUserRecommend()) return CommunityItemHelper.TYPE_OTHER;
            if (bean.isAddDynamicRecommend()) return CommunityItemHelper.TYPE_EXTRA;
            return CommunityItemHelper.mapType(bean.getDynamic().getContentType());
        }

        @Override
        protected View createFooterView(ViewGroup parent) {
            type = getArguments().getInt("type");
            if (type == TYPE_SUBJECTS) {

                View subjectsHead = LayoutInflater.from(getActivity()).inflate(R.layout.community_all_head, parent, false);
                List<SubjectsBean> subjects = indexBean.getSubjects();
                subjectsRecycler = subjectsHead.findViewById(R.id.mHeadRecyclerView);
                subjectsRecycler2 = subjectsHead.findViewById(R.id.mHeadRecyclerView2);
                bindSubjects(subjects);
                return subjectsHead;
            } else if (type == TYPE_ATTENTION) {
                View header = LayoutInflater.from(getActivity()).inflate(R.layout.community_attention_head, parent, false);
                stateText = header.findViewById(R.id.mStateTextView);
                attentionLayout = header.findViewById(R.id.mCommunityAttentionView);
                refreshAttentionHeader();
                return header;
            } else if (type == TYPE_CAROUSEL) {

                // Tabs without carousel messages get an empty View instead of the carousel layout.
                if (indexBean.getTabs().get(tabIndex).isHasCarouselMessage()) {
                    View carouselHead = LayoutInflater.from(getActivity()).inflate(R.layout.community_header_new, parent, false);
                    bindCarouselHeader(carouselHead);
                    return carouselHead;
                } else {
                    return new View(getContext());
                }
            } else if (type == TYPE_WORKS || type == TYPE_WORKS_LIST) {
                View worksHeader = LayoutInflater.from(getActivity()).inflate(R.layout.community_works_head, parent, false);

                RecyclerView recyclerView = worksHeader.findViewById(R.id.mTopLabelRecyclerView);
                // Passing copies means the order tabs' checked flags change only in the copies,
                // never in indexBean.
                bindOrderTabs(recyclerView, copyOrders(indexBean.getTabs().get(tabIndex).getOrder()));
                return worksHeader;
            } else if (type == TYPE_EMPTY) {
                return new View(getContext());
            }
            return new View(getContext());
        }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CommunityItemHelper.TYPE_SYNC_DETAIL) {
            View dynamicDetailsItemView = LayoutInflater.from(getContext()).inflate(R.layout.comment_sycchronization_item, parent, false);
            return new CommentSyncViewHolder(dynamicDetailsItemView);
        } else if (viewType == CommunityItemHelper.TYPE_LECTURER_COURSE) {
            View lecturerCourseItemView = LayoutInflater.from(getContext()).inflate(R.layout.lecturer_course_item, parent, false);
            return new LecturerCourseViewHolder(lecturerCourseItemView);
        } else if (viewType == CommunityItemHelper.TYPE_LIVE_COURSE) {
            View liveCourseItemView = LayoutInflater.from(getContext()).inflate(R.layout.live_course_item, parent, false);
            return new LiveCourseViewHolder(liveCourseItemView);
        } else if (viewType == CommunityItemHelper.TYPE_WORKS) {
            View worksItemView = LayoutInflater.from(getContext()).inflate(R.layout.works_item, parent, false);
            return new WorksViewHolder(worksItemView);
        } else if (viewType == CommunityItemHelper.TYPE_OTHER) {
            View recommendTeacherView = LayoutInflater.from(getContext()).inflate(R.layout.community_recomend_user, parent, false);
            return new RecommendTeacherViewHolder(recommendTeacherView);
        } else if (viewType == CommunityItemHelper.TYPE_EXTRA) {
            View recommendDynamicMoreView = LayoutInflater.from(getContext()).inflate(R.layout.community_recommend_dynamic_more, parent, false);
            return new RecommendDynamicMoreViewHolder(recommendDynamicMoreView);
        }
        View dynamicDetailsItemView = LayoutInflater.from(getContext()).inflate(R.layout.comment_sycchronization_item, parent, false);
        return new CommentSyncViewHolder(dynamicDetailsItemView);
    }

    @Override
    public void onPull(int type) {
        super.onPull(type);
        // Example: after pages 1 and 2, a load-more sets page to 3 and requests it. If that fails,
        // onError sets it back to 2.
        if (type == 0) {
            page = 1;
        } else {
            page++;
        }
        loadPage(type);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (getArguments() != null) {
            // The presence of the serialized index bean is what tells a tab instance from a
            // subject instance.
            indexBean = (CommunityIndexBean) getArguments().getSerializable("CommunityIndexBean");
            if (indexBean != null) {
                type = getArguments().getInt("type");
                tabIndex = getArguments().getInt("index");
                if (indexBean.getTabs().get(tabIndex).getOrder() != null && indexBean.getTabs().get(tabIndex).getOrder().size() > 0) {
                    // The tab's first order is the initial sort: its id goes into orderId and its
                    // key into orderKey. A tab without orders keeps the default orderId "1" and a
                    // null orderKey.
                    orderId = indexBean.getTabs().get(tabIndex).getOrder().get(0).getId();
                    orderKey = indexBean.getTabs().get(tabIndex).getOrder().get(0).getKey();
                }
                // Takes effect only if setupViews has already created the decoration.
                if (itemDecoration != null) {
                    itemDecoration.setIncludeFirstDivider(false);
                }

            } else {
                subjectId = getArguments().getString("subjectId");
                if (TextUtils.isEmpty(subjectId)) {
                    subjectId = "0";
                }
                // An empty orderBy falls back to "0".
                orderId = getArguments().getString("orderBy");
                if (TextUtils.isEmpty(orderId)) {
                    orderId = "0";
                }
                orderKey = getArguments().getString("key");
            }
            if (indexBean != null) {
                // Tab instances switch the adapter's header on.
                adapter.hasHeader = true;
                adapter.hasFooter = "1".equals(type);
            }
        }
        // The model is created here, so lazyLoad must run before loadPage, openUserHome,
        // followUser or the like button use communityModel. The host context is cast to
        // ErrorHandler for it.
        communityModel = new CommunityModelImpl((ErrorHandler) getContext());
    }

    @Override
    protected void setupViews(View view) {

        // Builds the list divider and keeps it in itemDecoration so lazyLoad can turn off the
        // first divider. It also prepares imageWatcher, which the shared grid adapter uses.
        super.setupViews(view);
        loadingView = (LoadingView) findView(R.id.mLoadingView);
        emptyView = (LinearLayout) findView(R.id.mEmptyView);
        itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, NightThemeColors.getDividerColor(), 8);
        pullRecyclerView.getRecyclerView().addItemDecoration(itemDecoration);
        initImageWatcher();
    }

    /**
     * Renders works items: a cover, an optional picture grid, an optional title block and an
     * optional description. A tap opens HtmlActivity with the topic's url.
     */
    class WorksViewHolder extends DynamicViewHolder {
        private NineGridImageView picGrid;
        private ImageView coverImage;
        private TextView introText;

        private RoundTextView picCountText;
        private RoundRelativeLayout introRoot;

        private RoundLinearLayout picLayoutRoot;
        private TextView contentText;

        public WorksViewHolder(View itemView) {
            super(itemView);
            picGrid = itemView.findViewById(R.id.mWorksPicLayout);
            coverImage = itemView.findViewById(R.id.mWorksCoverImage);
            picCountText = itemView.findViewById(R.id.mWorksPicNum);
            introRoot = itemView.findViewById(R.id.mWorksIntroduceRoot);
            introText = itemView.findViewById(R.id.mWorksIntroduceText);

            picLayoutRoot = itemView.findViewById(R.id.mWorksPicLayoutRoot);
            contentText = itemView.findViewById(R.id.mContent);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            List<Uri> uris = new ArrayList<>();
            ImageLoadHelper.loadRoundedDefault(currentBean.getDynamic().getCover(), CommunityAllFragment.this.getContext(), coverImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getContext(), "C5003005");
                    Intent intent = new Intent(getContext(), HtmlActivity.class);
                    intent.putExtra("web_url", currentBean.getTopic().getUrl());
                    startActivity(intent);
                }
            });

            // The grid and its count label appear only with two or more images. Example: three
            // images show the grid and the label "共3张图", while a single image hides both and
            // leaves just the cover.
            if (currentBean.getDynamic().getImages() != null && currentBean.getDynamic().getImages().size() > 1) {
                picCountText.setVisibility(View.VISIBLE);
                picCountText.setText("共" + currentBean.getDynamic().getImages().size() + "张图");
                for (int i = 0; i < currentBean.getDynamic().getImages().size(); i++) {
                    uris.add(Uri.parse(currentBean.getDynamic().getImages().get(i)));
                }
                picGrid.setAdapter(imageGridAdapter);
                picGrid.setImagesData(currentBean.getDynamic().getImages());
                picLayoutRoot.setVisibility(View.VISIBLE);
            } else {
                picCountText.setVisibility(View.GONE);
                picLayoutRoot.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(currentBean.getDynamic().getTitle())) {
                introRoot.setVisibility(View.GONE);
            } else {
                introRoot.setVisibility(View.VISIBLE);
                introText.setText(currentBean.getDynamic().getTitle());
            }

            if (!TextUtils.isEmpty(currentBean.getDynamic().getDescription())) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(currentBean.getDynamic().getDescription());
            } else {
                contentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders a lecturer course with cover, duration and title. A tap opens DetailPlayActivity
     * with a BaseVideoBean whose only field set is the video id.
     */
    class LecturerCourseViewHolder extends DynamicViewHolder {
        private ImageView coverImage;
        private RoundTextView picTag, durationText;
        private TextView titleText;

        public LecturerCourseViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mLecturerVideoImage);
            picTag = itemView.findViewById(R.id.mLecturerPic);
            durationText = itemView.findViewById(R.id.mLecturerTime);
            titleText = itemView.findViewById(R.id.mLecturerVideoTitle);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            ImageLoadHelper.loadRoundedDefault(currentBean.getDynamic().getCover(), CommunityAllFragment.this.getContext(), coverImage);
            durationText.setText(currentBean.getDynamic().getDuration());
            titleText.setText(currentBean.getDynamic().getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(CommunityAllFragment.this.getContext(), "C5003004");
                    Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
                    Bundle bundle = new Bundle();
                    BaseVideoBean bean = new BaseVideoBean();
                    bean.setVideo_id(currentBean.getDynamic().getVideoId());
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Renders a live course with cover, start time and title. A tap opens ReplayActivity with the
     * small id, course id and title.
     */
    class LiveCourseViewHolder extends DynamicViewHolder {

        private ImageView coverImage;
        private TextView startTimeText, titleText;
        private RoundRelativeLayout courseNumRoot;

        public LiveCourseViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mLiveVideoImage);
            courseNumRoot = itemView.findViewById(R.id.mCourseNumRoot);
            startTimeText = itemView.findViewById(R.id.mLiveVideoTime);
            titleText = itemView.findViewById(R.id.mLiveVideoTitle);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            ImageLoadHelper.loadRoundedDefault(currentBean.getDynamic().getCover(), CommunityAllFragment.this.getContext(), coverImage);
            startTimeText.setText(currentBean.getDynamic().getStartAt());
            titleText.setText(currentBean.getDynamic().getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(CommunityAllFragment.this.getContext(), "C5003006");
                    Intent intent = new Intent(getContext(), ReplayActivity.class);
                    intent.putExtra("live_id", currentBean.getDynamic().getSmallId());
                    intent.putExtra("live_course_id", currentBean.getDynamic().getCourseId());
                    intent.putExtra("live_titel", currentBean.getDynamic().getTitle());
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Holder for TYPE_SYNC_DETAIL and for any unmatched view type. The constructor attaches the
     * shared image adapter once, and bind only supplies the image list.
     */
    class CommentSyncViewHolder extends DynamicViewHolder {
        private TextView contentText, sourceTitle, sourceName;

        private CircleImageView sourceImage;

        private CircleImageView sourceAuthor;

        private LinearLayout videoRootLayout;
        private NineGridImageView nineGrid;
        private RoundTextView topicLabel, syncFollowButton;

        public CommentSyncViewHolder(View itemView) {
            super(itemView);
            syncFollowButton = itemView.findViewById(R.id.mFollow);
            contentText = itemView.findViewById(R.id.mContent);

            sourceImage = itemView.findViewById(R.id.mSourceImageView);
            sourceTitle = itemView.findViewById(R.id.mSourceVideoTitle);
            sourceName = itemView.findViewById(R.id.mSourceName);
            sourceAuthor = itemView.findViewById(R.id.mSourceAuthor);

            videoRootLayout = itemView.findViewById(R.id.mVideoRootView);
            topicLabel = itemView.findViewById(R.id.mTopicLabel);
            nineGrid = itemView.findViewById(R.id.mNineGridImageView);
            nineGrid.setAdapter(imageGridAdapter);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            List<String> images = currentBean.getDynamic().getImages();
            if (images != null && images.size() > 0) {
                nineGrid.setVisibility(View.VISIBLE);
                nineGrid.setImagesData(images);
            } else {
                nineGrid.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(currentBean.getTopic().getContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(currentBean.getTopic().getContent());
            }

            // The linked video block shows only when a video with a non-empty id exists. Its click
            // listener and the author avatar listener below read currentBean.getVideo() when
            // tapped.
            if (currentBean.getVideo() != null && !TextUtils.isEmpty(currentBean.getVideo().getVideoId())) {
                videoRootLayout.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadPlain(currentBean.getVideo().getCover(), CommunityAllFragment.this.getContext(), sourceImage);
                sourceTitle.setText(currentBean.getVideo().getTitle());
                sourceName.setText(currentBean.getVideo().getTeacherName());
                ImageLoadHelper.loadPlain(currentBean.getVideo().getTeacherAvatar(), CommunityAllFragment.this.getContext(), sourceAuthor);
            } else {
                videoRootLayout.setVisibility(View.GONE);
            }

            // Only the first subject is shown. A tap forwards it to subjectSelectListener and
            // reports the event only when a listener is set.
            if (currentBean.getSubjects() != null && currentBean.getSubjects().size() > 0) {
                topicLabel.setVisibility(View.VISIBLE);
                topicLabel.setText(currentBean.getSubjects().get(0).getName());
                topicLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subjectSelectListener != null) {

                            subjectSelectListener.onSubjectSelected(currentBean.getSubjects().get(0));

                            UmengEventReporter.reportEvent(getContext(), "C5003003");
                        }
                    }
                });
            } else {
                topicLabel.setVisibility(View.GONE);
            }
            sourceAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                    intent.putExtra("teacher_id", currentBean.getVideo().getTeacherId());
                    startActivity(intent);
                }
            });
            videoRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(CommunityAllFragment.this.getContext(), "C5003002");
                    Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
                    Bundle bundle = new Bundle();
                    BaseVideoBean bean = new BaseVideoBean();
                    bean.setVideo_id(currentBean.getVideo().getVideoId());
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The row appended after recommended topics. A tap scrolls to the top and calls loadPage(0)
     * directly, without going through onPull.
     */
    class RecommendDynamicMoreViewHolder extends BaseViewHolder {

        public RecommendDynamicMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullRecyclerView.scrollToTop();
                    loadPage(0);
                }
            });
        }
    }

    /**
     * The constructor stores the inner RecyclerView in the fragment so updateFollowState can
     * rebind it. bind fills it from listResponse only when recommendations exist.
     */
    class RecommendTeacherViewHolder extends BaseViewHolder {
        public RecommendTeacherViewHolder(View itemView) {
            super(itemView);
            recommendTeacherRecycler = itemView.findViewById(R.id.mRecommendTeacherRecyclerView);
        }

        @Override
        public void bind(int position) {
            if (listResponse != null && listResponse.getRecommendUser() != null && listResponse.getRecommendUser().size() > 0) {
                bindRecommendUsers(recommendTeacherRecycler, listResponse.getRecommendUser());
            }
        }
    }

    /**
     * Shared base for the content holders. bind stores currentBean, and every click listener reads
     * that field when tapped, so each acts on the item bound most recently.
     */
    class DynamicViewHolder extends BaseViewHolder {

        protected CircleImageView avatarImage;
        protected TextView nickNameText, timeText;
        protected ImageView vipImage, likeIcon;
        protected TextView commentCountText, likeCountText, commentOneText, commentTwoText;
        protected LinearLayout commentLayoutOne, commentLayoutTwo;
        protected RoundTextView followButton;
        protected CommunityListBean.ListBean currentBean;
        private LinearLayout likeLayout;
        private RoundTextView topLabel, teacherLabel;
        protected LinearLayout shareLayout;
        protected TextView moreText;
        /** 评论容器，按 recentlyReplies 数量控制显隐 */
        private RoundLinearLayout commentsRoot;

        /**
         * Builds the reply line as "username：" in the title color followed by the content in the
         * content color, leaving out an empty part. A tap on the line opens the dynamic's detail.
         */
        private void bindReply(TextView text, CommunityListBean.ListBean.RecentlyRepliesBean reply) {
            int nameColor = ContextCompat.getColor(getContext(),
                NightResourceMapper.mapTextColorToNight(R.color.textTitleColor));
            int contentColor = ContextCompat.getColor(getContext(),
                NightResourceMapper.mapTextColorToNight(R.color.textContentColor));
            StyleBuilder builder = new StyleBuilder();
            if (!TextUtils.isEmpty(reply.getUsername())) {
                builder.addTextStyle(reply.getUsername() + "：").textColor(nameColor).commit();
            }
            if (!TextUtils.isEmpty(reply.getContent())) {
                builder.addTextStyle(reply.getContent()).textColor(contentColor).commit();
            }
            builder.show(text);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail();
                }
            });
        }

        public DynamicViewHolder(View view) {
            super(view);
            avatarImage = itemView.findViewById(R.id.mCircleImageView);
            nickNameText = itemView.findViewById(R.id.mNickName);
            timeText = view.findViewById(R.id.mTime);
            vipImage = view.findViewById(R.id.mVipImage);
            likeIcon = view.findViewById(R.id.mLikeIcon);
            commentCountText = view.findViewById(R.id.mCommentNum);
            likeCountText = view.findViewById(R.id.mLikeTextNum);
            commentOneText = view.findViewById(R.id.mCommentTextOne);
            commentTwoText = view.findViewById(R.id.mCommentTextTwo);
            commentLayoutOne = view.findViewById(R.id.mCommentLinOne);
            commentLayoutTwo = view.findViewById(R.id.mCommentLinTwo);
            commentsRoot = view.findViewById(R.id.mCommentsRoot);
            followButton = view.findViewById(R.id.mFollow);
            likeLayout = view.findViewById(R.id.mLikeIconRoot);
            teacherLabel = view.findViewById(R.id.mTeacherLabel);
            topLabel = view.findViewById(R.id.mTopLabel);
            shareLayout = view.findViewById(R.id.mShareRoot);
            moreText = view.findViewById(R.id.mMore);
        }

        @Override
        public void bind(int position) {
            currentBean = dataList.get(position);
            ImageLoadHelper.loadPlain(currentBean.getUser().getAvatar(), CommunityAllFragment.this.getContext(), avatarImage);
            // VIP type 0 hides the icon, and any other type shows the drawable VipIconHelper
            // returns for it.
            vipImage.setVisibility(currentBean.getUser().getUserVipType() == 0 ? View.GONE : View.VISIBLE);
            vipImage.setImageDrawable(VipIconHelper.getVipIcon(CommunityAllFragment.this.getContext(), currentBean.getUser().getUserVipType()));
            nickNameText.setText(currentBean.getUser().getUsername());
            timeText.setText(currentBean.getTopic().getCreated_at());
            teacherLabel.setVisibility(currentBean.getUser().isTeacher() ? View.VISIBLE : View.GONE);

            // 评论区数据源从 recentlyReplies 读取：最多展示前 2 条
            List<CommunityListBean.ListBean.RecentlyRepliesBean> replies = currentBean.getRecentlyReplies();
            if (replies != null && replies.size() > 0) {
                // Example: three replies show the first two rows and drop the third. A single
                // reply hides the second row.
                if (replies.size() == 1) {
                    commentLayoutOne.setVisibility(View.VISIBLE);
                    commentLayoutTwo.setVisibility(View.GONE);
                    commentsRoot.setVisibility(View.VISIBLE);
                    bindReply(commentOneText, replies.get(0));
                } else {
                    commentLayoutOne.setVisibility(View.VISIBLE);
                    commentLayoutTwo.setVisibility(View.VISIBLE);
                    commentsRoot.setVisibility(View.VISIBLE);
                    bindReply(commentOneText, replies.get(0));
                    bindReply(commentTwoText, replies.get(1));
                }
            } else {
                commentLayoutOne.setVisibility(View.GONE);
                commentLayoutTwo.setVisibility(View.GONE);
                // 无评论时整块容器也隐藏
                commentsRoot.setVisibility(View.GONE);
            }

            // 更多解答提示：总数大于 2 时提示
            if (currentBean.getTopic().getReply_count() > 2) {
                moreText.setVisibility(View.VISIBLE);
                moreText.setText("共" + currentBean.getTopic().getReply_count() + "条解答");
            } else {
                moreText.setVisibility(View.GONE);
            }
            // Zero counts use INVISIBLE rather than GONE, so the number's space is kept.
            commentCountText.setVisibility(currentBean.getTopic().getReply_count() == 0 ? View.INVISIBLE : View.VISIBLE);
            likeCountText.setVisibility(currentBean.getTopic().getLikes_count() == 0 ? View.INVISIBLE : View.VISIBLE);
            topLabel.setVisibility(currentBean.getTopic().isIs_top() ? View.VISIBLE : View.GONE);
            commentCountText.setText(currentBean.getTopic().getReply_count() + "");
            likeCountText.setText(currentBean.getTopic().getLikes_count() + "");

            // A liked topic gets a fixed highlight color and the pressed icon. An unliked one gets
            // night-mapped resources.
            likeCountText.setTextColor(ContextCompat.getColor(CommunityAllFragment.this.getContext(), currentBean.getTopic().isIsLiked() ? R.color.CFFB205 : NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
            likeIcon.setImageResource(currentBean.getTopic().isIsLiked() ? R.drawable.ic_good_trend_pre_2_31 : NightResourceMapper.mapDrawableToNight(R.drawable.ic_good_trend_2_31));

            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through openUserHome, which asks the server whether the author is a
                    // teacher before picking a page.
                    outerFragment().openUserHome(currentBean.getUser().getUid());
                }
            });
            followButton.setVisibility(currentBean.getUser().isHideSubscribe() ? View.GONE : View.VISIBLE);
            styleFollowButton(followButton, currentBean.getUser().isSubscribed());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail();
                }
            });

            // Gets this holder and the bound position. Its handling of a tap is in
            // FollowClickListener.
            followButton.setOnClickListener(new FollowClickListener(this, position));
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengEventReporter.reportEvent(CommunityAllFragment.this.getContext(), "C5003007");
                    openDetail();
                }
            });
            //点赞
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Likes need a login, and an already liked topic ignores the tap, so there is
                    // no unlike here. The event with count plus one and the topic id is posted
                    // before the server call, whose callbacks do nothing. The item's own liked
                    // flag changes only if updateTopicLike is called.
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    if (currentBean.getTopic().isIsLiked()) {
                        return;
                    }
                    FullTextStateHolder holder = new FullTextStateHolder();
                    holder.setVisible(true);
                    holder.setCount(currentBean.getTopic().getLikes_count() + 1);
                    holder.setText(currentBean.getTopic().getId());
                    EventBus.getDefault().post(holder);
                    communityModel.postCommentAction(currentBean.getTopic().getId(), "0", currentBean.getTopic().getConnectType() + "", new DataCallback<BusinessBean>() {
                        @Override
                        public void onSuccess(BusinessBean bean) {

                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
                }
            });
            //分享
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items without share_data ignore the tap.
                    if (currentBean.getShare_data() != null) {
                        UmengEventReporter.reportEvent(getContext(), "C5003007");
                        ShareHelper shareHelper = new ShareHelper(getActivity());
                        shareHelper.setShareData(currentBean.getShare_data());
                        shareHelper.showSharePopup();
                    }
                }
            });

        }

        /**
         * connect_type is sent as a string, the same way openCarouselTopic sends it.
         */
        private void openDetail() {
            Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
            intent.putExtra("topic_id", currentBean.getTopic().getId());
            intent.putExtra("connect_type", currentBean.getTopic().getConnectType() + "");
            startActivity(intent);
        }

        /**
         * Lets the package-level listener classes reach the enclosing fragment.
         */
        final CommunityAllFragment outerFragment() {
            return CommunityAllFragment.this;
        }

    }

    /**
     * Updates every loaded item whose topic id matches, including duplicates, and skips items
     * without a topic, such as markers. topicId must not be null. The redraw happens only once the
     * adapter exists.
     */
    public void updateTopicLike(boolean isLiked, String topicId, int likesCount) {
        for (int i = 0; i < dataList.size(); i++) {
            CommunityListBean.ListBean.TopicBean topic = dataList.get(i).getTopic();
            if (topic != null && topicId.equals(topic.getId())) {
                topic.setIsLiked(isLiked);
                topic.setLikes_count(likesCount);
            }
        }
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The event is reported even for an empty title. An empty title keeps the old keyword and
     * loads nothing; otherwise the feed reloads from page 1 with the new keyword.
     */
    public void setKeyword(String title) {
        UmengEventReporter.reportEvent(getContext(), "C5007003");
        if (TextUtils.isEmpty(title)) {
            return;
        }
        keyword = title;
        page = 1;
        loadPage(0);
    }


    @Override
    public void onClick(View v) {
        // Only the filter label reacts: it posts a FullStateHolder with enabled set to true.
        if (v.getId() == R.id.mFiltrateLabel) {
            FullStateHolder flagHolderP = new FullStateHolder();
            flagHolderP.setEnabled(true);
            EventBus.getDefault().post(flagHolderP);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        loadWhenReady();
    }

    /**
     * Jumps to the first row and starts the refresh layout's automatic refresh.
     */
    public void scrollToTopAndRefresh() {
        pullRecyclerView.getRecyclerView().scrollToPosition(0);
        pullRecyclerView.getRefreshLayout().autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page only records the flag. It never undoes a load that has already happened.
        userVisible = isVisibleToUser;
        loadWhenReady();
    }

    /**
     * 轮播图播放控制
     */
    public void setBannerPlaying(boolean playing) {
        // banner exists only after the carousel view was built, so other fragment types ignore the
        // call.
        if (banner == null) {
            return;
        }
        if (playing) {
            banner.start();
        } else {
            banner.stop();
        }
    }

    /**
     * Marks every loaded item by this uid, then redraws. When the adapter is null it returns
     * before the recommended users are touched. Otherwise matching recommended users are updated
     * too and the recommendation row is rebound.
     */
    public void updateFollowState(boolean subscribed, String uid) {
        for (int i = 0; i < dataList.size(); i++) {
            CommunityListBean.ListBean.UserBean userBean = dataList.get(i).getUser();
            if (userBean != null && uid.equals(userBean.getUid())) {
                userBean.setSubscribed(subscribed);
            }
        }

        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();

        if (listResponse != null && listResponse.getRecommendUser() != null && listResponse.getRecommendUser().size() > 0 && recommendTeacherRecycler != null) {
            for (int j = 0; j < listResponse.getRecommendUser().size(); j++) {
                if (uid.equals(listResponse.getRecommendUser().get(j).getUid())) {
                    listResponse.getRecommendUser().get(j).setSubscribe(subscribed);
                }
            }
            bindRecommendUsers(recommendTeacherRecycler, listResponse.getRecommendUser());
        }
    }

    final void styleFollowButton(RoundTextView tv, boolean subscribed) {
        // The label text follows the subscribe flag, and the styling comes from
        // NightResourceMapper.applyLabelStyle.
        NightResourceMapper.applyLabelStyle(getContext(), tv, subscribed, subscribed ? "已关注" : "关注");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_item;
    }

    /**
     * Teachers open TeacherHomePageActivity with the teacher id taken from the response. Everyone
     * else opens UserHomePageActivity with the uid given. A failed request opens nothing.
     */
    final void openUserHome(String uid) {
        communityModel.getUserHomeHeader(uid, new DataCallback<UserHomeHeaderBean>() {
            @Override
            public void onSuccess(UserHomeHeaderBean res) {
                if (res.isTeacher()) {
                    Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                    intent.putExtra("teacher_id", res.getUser().getTeacherId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id", uid);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    public void setSubjectSelectListener(SubjectSelectListener listener) {
        subjectSelectListener = listener;
    }

    public interface SubjectSelectListener {

        void onSubjectSelected(SubjectsBean bean);
    }

    public interface SubjectInfoListener {

        void onSubjectInfo(CommunityListBean.SubjectInfo subjectInfo);
    }

    /**
     * subscribed is the user's current state, and the same getBusinessInfo(uid) request is made in
     * both directions. With business code 200 it posts a FollowStateEvent carrying the uid and the
     * reversed state; example: subscribed false shows "关注成功" and posts enabled true. Any other
     * code shows the server's message, and a request error does nothing.
     */
    public void followUser(String uid, boolean subscribed) {
        communityModel.getBusinessInfo(uid, new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean res) {
                if (res.getBusiness_code() == 200) {
                    if (!subscribed) {
                        ToastUtils2.showCenteredShort(getContext(), "关注成功");
                    }
                    FollowStateEvent textFlagHolderM = new FollowStateEvent();
                    textFlagHolderM.setText(uid);
                    textFlagHolderM.setEnabled(!subscribed);
                    EventBus.getDefault().post(textFlagHolderM);
                } else {
                    ToastUtils2.showCenteredShort(getContext(), res.getBusiness_message());
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
