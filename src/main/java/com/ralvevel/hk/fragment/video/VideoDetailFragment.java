/*
 * Shows the detail panel for one video: a teacher header with a follow button, then one content
 * section picked by the video type. The bean arrives either as a fragment argument, read in
 * setupViews, or later through setData, and both paths go through bindData, which does nothing
 * until both the bean and the views exist. Follow state lives in the bean's teacher info. The
 * follow request callback and EventBus FullStateHolder events both change it, then redraw the
 * button. Clicks on recommended videos are passed to a VideoClickListener set from outside.
 */
package com.ralvevel.hk.fragment.video;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.classify.ClassifyCommonListConcatenationActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.flowLayout.FlowLayout;
import com.ralvevel.hk.widget.flowLayout.TagAdapter;
import com.ralvevel.hk.widget.flowLayout.TagFlowLayout;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;
import app.colorutil.NightThemeColors;

import api.DataCallback;
import api.ErrorHandler;

import app.event.FullStateHolder;

import com.ralvevel.hk.framework.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import listener.VideoClickListener;

public class VideoDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built once in setupViews, before the first bindData call, so setupRecommend always has a
     * controller to feed.
     */
    private SuperRecyclerController recommendController;
    //    详情页面
    private RoundTextView followButton;//关注
    /**
     * Filled only when the video type is 2.
     */
    private TextView summary, applicationDirection, suitableForGroups;//内容简介、应用方向、适合人群
    //    pgc
    private TextView courseTitle, courseDuration, payPeople;//课程总标题、课程课时、已购人数
    /**
     * Besides showing the teacher title, bindData uses this field being non-null as the sign that
     * the views have been looked up.
     */
    private TextView titleText;
    private BridgeWebView webView;
    /**
     * Assigned only in setupCourse, so it stays null for every video type except 4.
     */
    private WebSettings webSettings;
    //    视频详情
    private ImageView teacherImage;//老师头像
    private TextView teacherNickName;//老师昵称
    private RecyclerView recommendRecyclerView;
    private TextView priceText, specialOfferText, oldPrice;//特价、原价
    private RecyclerView softwareRecyclerView;
    /**
     * Shared by every section and click handler; follow changes are written into its teacher info
     * in place rather than by fetching a new bean.
     */
    private VideoDetailBean detailBean;
    private LinearLayout contentLayout, recyclerLayout, pgcLayout, softwareLayout;
    /**
     * Replaced on every bindData run; followTeacher uses whichever instance the latest run
     * created.
     */
    private DataModelImpl presenter;
    private RoundLinearLayout vertificateLayout;
    private TagFlowLayout tagFlowLayout;
    private LinearLayout tagRootLayout;
    private TextView moreLabel;
    private RecyclerView vertificateRecyclerView;

    //    相关推荐
    private SuperRecyclerController createRecommendAdapter() {
        // Phones keep this 5 px spacing and a two-column grid; tablets replace both below.
        int strokeWidth = 5;
        SuperWrapperBuilder builder = new SuperWrapperBuilder(getActivity());
        // The grid never scrolls vertically itself; setupRecommend also turns off nested scrolling
        // on the same RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        if (MyApplication.getInstance().isTablet) {
            // On tablets the spacing is the pixel size of a dimension resource, and the grid
            // switches to three columns.
            strokeWidth = Integer.parseInt("" + getResources().getDimensionPixelSize(R.dimen.viedeo_detail_item_space));
            gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
        return builder
                .setRecyclerView(recommendRecyclerView)
                .setLayoutManager(gridLayoutManager)
                .setItemLayoutId(R.layout.item_video_details_fragment_layout)
                .setItemDecoration(new DividerGridItemDecoration(getActivity(), NightThemeColors.getBackgroundColor(), strokeWidth))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object object, int position) {
                        // Each item in the list given to recommendController.setData must be a
                        // VideoBean, or this cast throws.
                        VideoBean video = (VideoBean) object;
                        ImageView image = holder.getView(R.id.image);
                        ImageLoadHelper.loadRounded(video.getImg_cover_url(), getContext(), image);
                        holder.setText(R.id.name, video.getVideo_titel());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event is reported before the listener check, so the click is
                                // logged even when no listener has been set.
                                UmengEventReporter.reportEvent(getActivity(), "C0703004");

                                if (videoClickListener == null) {
                                    return;
                                }
                                videoClickListener.onVideoClick(video.getVideo_id(), video.getVideo_type());
                            }
                        });
                    }
                }).
                        build();
    }

    /**
     * Null until setVideoClickListener is called; until then recommended-video clicks are reported
     * but go nowhere.
     */
    private VideoClickListener videoClickListener;

    /**
     * The bean travels as a Serializable argument. setupViews reads it back and binds it, so a
     * fragment made here needs no setData call.
     */
    public static VideoDetailFragment newInstance(VideoDetailBean detailBean) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        // The "data" key must match the one read back in setupViews.
        args.putSerializable("data", detailBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An is_follow value of 1 gets the followed style and "已关注"; any other value, 0 included, gets
     * the unfollowed style and "关注". Callers must make sure teacher info is non-null first.
     */
    private void refreshFollowButton() {
        NightResourceMapper.applyLabelStyle(getContext(),
                followButton,
                detailBean.getTeacher_info().getIs_follow() == 1,
                detailBean.getTeacher_info().getIs_follow() == 1 ? "已关注" : "关注");
    }

    /**
     * Runs from both setData and setupViews. The titleText check skips binding until the views have
     * been looked up, and setupViews calls this again once they have.
     */
    private void bindData() {
        // With no bean there is nothing to show; setData ignores null, so this only triggers when
        // setupViews runs without one.
        if (detailBean == null || titleText == null) return;
        // The host activity is cast to ErrorHandler, so hosting this fragment in an activity that
        // does not implement it throws ClassCastException here.
        presenter = new DataModelImpl((ErrorHandler) getActivity());

        // An empty or missing name leaves the nickname view with whatever text the layout gave it.
        if (detailBean.getTeacher_info() != null && !TextUtils.isEmpty(detailBean.getTeacher_info().getName())) {
            if (teacherNickName != null)
                teacherNickName.setText(detailBean.getTeacher_info().getName());
        }
        // Without teacher info the avatar, title and follow button are all left unbound.
        if (detailBean.getTeacher_info() != null) {
            ImageLoadHelper.loadCircle(detailBean.getTeacher_info().getAvator(), getContext(), teacherImage);
            titleText.setText(detailBean.getTeacher_info().getTitle());
            refreshFollowButton();
        }
        // Types 0 and 3 show tags and the recommend grid, 1 shows certificates and software, 2
        // shows the lesson texts, and 4 shows the paid course page. Any other type shows no
        // section. Sections are only ever made visible here, so binding a second bean of another
        // type leaves the first section showing as well.
        switch (detailBean.getVideo_type()) {
            case 0:
            case 3:
                recyclerLayout.setVisibility(View.VISIBLE);
                setupRecommend();
                break;
            case 1:
                softwareLayout.setVisibility(View.VISIBLE);
                setupVertificates();
                setupSoftware();
                break;
            case 2:
                contentLayout.setVisibility(View.VISIBLE);
                // For type 2 the lessons data is dereferenced without a null check.
                summary.setText(detailBean.getLessons_data().getSummary());
                applicationDirection.setText(detailBean.getLessons_data().getApplication_direction());
                suitableForGroups.setText(detailBean.getLessons_data().getSuitable_for_groups());
                break;
            case 4:
                pgcLayout.setVisibility(View.VISIBLE);
                setupCourse(detailBean.getCourse_data());
                break;
        }
    }

    /**
     * setupRecommend passes true; the "more" label click passes false after hiding the label. With
     * no tags the whole tag row is hidden and nothing else is set up.
     */
    private void setupTags(boolean isMore) {
        if (detailBean.getTags() == null || detailBean.getTags().size() <= 0) {
            tagRootLayout.setVisibility(View.GONE);
            return;
        }
        tagRootLayout.setVisibility(View.VISIBLE);
        // Whenever the flow layout calls this listener, the "more" label is hidden.
        tagFlowLayout.setDetermineWhetherALineCanBeDisplayed(new FlowLayout.OnLineLimitListener() {
            @Override
            public void onLineLimit() {
                moreLabel.setVisibility(View.GONE);
            }
        });
        // For example, seven tags give the label "全部7个".
        moreLabel.setText("全部" + detailBean.getTags().size() + "个");
        tagFlowLayout.setItALine(isMore);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        TagAdapter adapter = new TagAdapter<VideoDetailBean.TagBean>(detailBean.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, VideoDetailBean.TagBean newsInfoData) {
                // Inflated with attachToRoot false so that the view is returned to the adapter
                // rather than added to the flow layout directly.
                RoundTextView roundTextView = (RoundTextView) layoutInflater.inflate(R.layout.flow_item, tagFlowLayout, false);
                roundTextView.setText(newsInfoData.getName());
                return roundTextView;
            }
        };
        tagFlowLayout.setAdapter(adapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                UmengEventReporter.reportEvent(getContext(), "C0703005");
                // The position indexes the same list handed to the adapter, so the tag matches the
                // one that was tapped.
                VideoDetailBean.TagBean tag = detailBean.getTags().get(position);
                Intent intent = new Intent(getContext(), ClassifyCommonListConcatenationActivity.class);
                intent.putExtra("classify_type", tag.getClass_id());
                intent.putExtra("class_tag_id", tag.getTag1());
                intent.putExtra("class_from_type", 3);
                startActivity(intent);
                // Returning true reports the tap as handled.
                return true;
            }
        });
    }

    /**
     * Returns without changing anything when obtain info is missing or its list is empty, so the
     * certificate block keeps its layout visibility.
     */
    private void setupVertificates() {
        if (detailBean == null || detailBean.getObtain_info() == null || detailBean.getObtain_info().getApp_obtain().size() <= 0) {
            return;
        }
        vertificateLayout.setVisibility(View.VISIBLE);
        SuperWrapperBuilder builder = new SuperWrapperBuilder(getActivity());
        SuperRecyclerController superRecyclerController = builder
                .setRecyclerView(vertificateRecyclerView)
                .setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemLayoutId(R.layout.item_video_detail_vertificate)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object object, int position) {
                        // Items in the obtain list are plain strings, one per row.
                        String title = (String) object;
                        TextView mTitle = holder.getView(R.id.mTitle);
                        mTitle.setText(title);
                    }
                })
                .build();
        // This list is passed with false, while the recommend and software lists are passed with
        // true.
        superRecyclerController.setData(detailBean.getObtain_info().getApp_obtain(), false);
    }

    private void setupCourse(VideoDetailBean.CourseDataBean data) {
        // The strike-through flag is OR-ed into the existing paint flags so that the other flags
        // are kept.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.setText(data.getPrice());
        // A non-empty tag_1 shows only the regular price. Otherwise the discount price is shown
        // along with the struck-out regular price. For example, with price "199", discount "99"
        // and an empty tag, the views read "¥99" and a struck "199".
        if (!StringUtils.isEmpty(data.getTag_1())) {
            specialOfferText.setVisibility(View.GONE);
            oldPrice.setVisibility(View.GONE);
            priceText.setText("¥" + data.getPrice());
        } else {
            specialOfferText.setVisibility(View.VISIBLE);
            oldPrice.setVisibility(View.VISIBLE);
            priceText.setText("¥" + data.getDiscount_price());
        }

        courseTitle.setText(data.getCource_title());
        courseDuration.setText("共" + data.getCource_duration());
        payPeople.setText(data.getPay_people() + "人购买");

        // The JsBridge client is set before loading content so that the page is handled by it from
        // the start.
        webView.setWebViewClient(new JsBridgeWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient());

        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // File access is off and password saving is off for the course HTML page.
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        // UTF-8 lets the non-ASCII text render, and "#" or "%" in the HTML is not read as URL syntax.
        webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
    }

    /**
     * Tags go first, then the grid; nested scrolling is turned off so the grid does not claim
     * scroll gestures on its own.
     */
    private void setupRecommend() {
        setupTags(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendController.setData(detailBean.getRecommend_video_list(), true);
    }

    /**
     * Each call builds a new controller and attaches it to the software RecyclerView; nothing
     * keeps a reference to it.
     */
    private void setupSoftware() {
        new SuperWrapperBuilder(getActivity())
                .setRecyclerView(softwareRecyclerView)
                .setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemLayoutId(R.layout.item_video_details_software_layout)
                .setItemDecoration(new DividerGridItemDecoration(getActivity(), com.ralvevel.hk.R.color.translate, 10))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object object, int position) {
                        // Items in the software list must be SoftwareInfoBean, or this cast
                        // throws.
                        VideoDetailBean.SoftwareInfoBean data = (VideoDetailBean.SoftwareInfoBean) object;
                        holder.setText(R.id.titleName, data.getName());
                        holder.setText(R.id.text_info, data.getInfo());
                    }
                }).build().setData(detailBean.getSoftware_info(), true);
    }

    /**
     * Only the video id is copied into a new BaseVideoBean, under the "bean" key. The image view
     * is handed to TransitionLauncher together with the intent.
     */
    private void openDetailPlay(VideoBean videoBean, ImageView imageView) {
        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videobean = new BaseVideoBean();
        videobean.setVideo_id(videoBean.getVideo_id());
        bundle.putSerializable("bean", videobean);
        intent.putExtras(bundle);
        TransitionLauncher.startActivity(imageView, intent, getActivity());
    }

    /**
     * A null bean is ignored and any earlier bean stays in place. If this runs before setupViews,
     * the bean is only stored. However, setupViews replaces it with the argument bean whenever
     * arguments exist.
     */
    public void setData(VideoDetailBean videoDetailBean) {
        if (videoDetailBean == null) return;
        this.detailBean = videoDetailBean;
        bindData();
    }

    /**
     * Uses the views that setupViews looked up, so it must not run before them.
     */
    @Override
    protected void afterViewCreated() {
        teacherImage.setOnClickListener(this);
        followButton.setOnClickListener(this);
        moreLabel.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View view) {
        teacherImage = (ImageView) findView(R.id.mDetailVideoTeacherImage);
        teacherNickName = (TextView) findView(R.id.mDetailVideoNickName);
        followButton = (RoundTextView) findView(R.id.follow_bt);
        summary = (TextView) findView(R.id.summary);
        applicationDirection = (TextView) findView(R.id.application_direction);
        suitableForGroups = (TextView) findView(R.id.suitable_for_groups);
        contentLayout = (LinearLayout) findView(R.id.contentlayout);
        recyclerLayout = (LinearLayout) findView(R.id.recyclayout);
        pgcLayout = (LinearLayout) findView(R.id.pgclayout);
        courseTitle = (TextView) findView(R.id.cource_title);
        recommendRecyclerView = (RecyclerView) findView(R.id.recyclerview);
        webView = (BridgeWebView) findView(R.id.webView);
        courseDuration = (TextView) findView(R.id.cource_duration);
        payPeople = (TextView) findView(R.id.pay_people);
        priceText = (TextView) findView(R.id.priceText);
        specialOfferText = (TextView) findView(R.id.SpecialOfferText);
        oldPrice = (TextView) findView(R.id.oldPrice);
        softwareLayout = (LinearLayout) findView(R.id.softwareLayout);
        softwareRecyclerView = (RecyclerView) findView(R.id.softwareRecyclerView);
        titleText = (TextView) findView(R.id.mTitleText);
        vertificateLayout = (RoundLinearLayout) findView(R.id.mVertificateLayout);
        vertificateRecyclerView = (RecyclerView) findView(R.id.mVertificateRecyclerView);
        moreLabel = (TextView) findView(R.id.mMoreLabel);
        tagFlowLayout = (TagFlowLayout) findView(R.id.mTagFlowLayout);
        tagRootLayout = (LinearLayout) findView(R.id.mTagRootLayout);

        // Must come before bindData below, because setupRecommend feeds this controller.
        recommendController = createRecommendAdapter();
        if (this.getArguments() != null) {
            // When arguments exist, this overwrites any bean set earlier through setData; a
            // missing "data" key leaves detailBean null and bindData returns early.
            detailBean = (VideoDetailBean) getArguments().getSerializable("data");
            setUserVisibleHint(false);
        }
        // This is the second bindData path; any earlier setData call skipped binding because
        // titleText was still null.
        bindData();
    }

    /**
     * Adds nothing to BridgeWebViewClient; it only passes the web view to the parent constructor.
     */
    class JsBridgeWebViewClient extends BridgeWebViewClient {

        public JsBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }

    /**
     * A follow tap is reported first, then either sends the follow request or goes to login. A
     * teacher image tap opens the teacher page only when teacher info exists. A "more" tap hides
     * the label and rebuilds the tags with false.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.follow_bt) {//关注老师
            UmengEventReporter.reportEvent(getActivity(), "C0703002");
            if (MyApplication.getInstance().isLoggedIn()) {
                followTeacher();
            } else {
                goToLogin();
            }
        } else if (v.getId() == R.id.mDetailVideoTeacherImage && detailBean.getTeacher_info() != null) {
            UmengEventReporter.reportEvent(getActivity(), "C0703003");
            //老师详情
            Intent intent = new Intent(getActivity(), TeacherHomePageActivity.class);
            intent.putExtra("teacher_id", detailBean.getTeacher_info().getTeacher_id());
            startActivity(intent);
        } else if (v.getId() == R.id.mMoreLabel) {
            moreLabel.setVisibility(View.GONE);
            setupTags(false);
        }
    }

    /**
     * Registering here and unregistering in onDestroy keeps onEvents subscribed for the whole
     * fragment lifetime, not only while it is visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vdieo_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An enabled event marks the teacher as followed (1), a disabled one as not followed (0), and
     * the button is redrawn. Null events and beans without teacher info are ignored.
     */
    @Subscribe
    public void onEvents(FullStateHolder events) {
        Logger.log("event", "success");
        if (events == null || detailBean.getTeacher_info() == null) return;
        if (events.getEnabled()) {
            detailBean.getTeacher_info().setIs_follow(1);
        } else {
            detailBean.getTeacher_info().setIs_follow(0);
        }
        refreshFollowButton();
    }

    /**
     * Sends the teacher id with the current is_follow value. On success the local state flips
     * based on its value before the flip: 0 becomes 1 with "关注成功", anything else becomes 0 with
     * "已取消关注". A null result or an error leaves the state and the button as they were.
     */
    private void followTeacher() {
        if (detailBean.getTeacher_info() == null) return;
        presenter.updateVideoStatus(detailBean.getTeacher_info().getTeacher_id(), detailBean.getTeacher_info().getIs_follow(), new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                if (data == null) return;
                if (detailBean.getTeacher_info().getIs_follow() == 0) {
                    ToastUtils2.showShortText(getContext(), "关注成功");
                    detailBean.getTeacher_info().setIs_follow(1);
                } else {
                    ToastUtils2.showShortText(getContext(), "已取消关注");
                    detailBean.getTeacher_info().setIs_follow(0);
                }
                refreshFollowButton();
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Only the recommend grid's item clicks use this listener.
     */
    public void setVideoClickListener(VideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

}
