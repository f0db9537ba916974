/*
 * Shows the introduction tab of a course replay: the teacher's avatar, name, title and bio, a
 * follow button, an H5 description page inside a JS-bridge web view, and a horizontal list of
 * recommended courses. newInstance packs a LiveDetailBean and a flag into the arguments, and
 * lazyLoad unpacks them, creates the follow model and calls bindDetailData to fill the views.
 * Follow state lives only in the bean's teacher object: toggleFollow flips it after a successful
 * request, and refreshFollowButton redraws the button from it. Tapping the avatar opens the
 * teacher's home page, and tapping a recommendation opens the video player.
 */
package com.ralvevel.hk.fragment.video.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.bean.PicEnlargeBean;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.file.RequestHeaders;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import java.util.List;

import com.ralvevel.hk.framework.Logger;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 回放简介
 */
public class ReplayDetailFragment extends BaseFragment implements View.OnClickListener {
    private ImageView teacherImage;
    private TextView titleText;//教师标题
    private TextView nickName;//昵称
    private RoundTextView followButton;//关注按钮
    private BridgeWebView webView;//简介H5
    private WebSettings webSettings;//web控制器
    /**
     * Set once in lazyLoad from the arguments. Every later method reads the teacher and course
     * from it, so none of them should run before it is non-null.
     */
    private LiveDetailBean liveDetail;//数据
    /**
     * Created in lazyLoad with the host activity cast to ErrorHandler, so the host activity must
     * implement that interface.
     */
    private DataModelImpl presenter;//关注
    private TextView contentText;//内容
    private RecyclerView recommendRecyclerView;//推荐课程
    private LinearLayout recommendRootLayout;
    /**
     * Only the value "1" makes labelText visible. Any other value, including null, leaves the
     * label at its layout visibility.
     */
    private String singleFlag;
    private TextView labelText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_replay_detail;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance.
            liveDetail = (LiveDetailBean) getArguments().getSerializable("data");
            singleFlag = getArguments().getString("single");
        }
        // Without a bean nothing is bound and the follow model is not created.
        if (liveDetail == null) {
            return;
        }
        presenter = new DataModelImpl((ErrorHandler) getActivity());//关注接口
        bindDetailData();

        // The constant is written first, so a null flag simply skips this step.
        if ("1".equals(singleFlag)) {
            labelText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void afterViewCreated() {
        // Runs after setupViews has looked up the views. Both listeners route into onClick.
        super.afterViewCreated();
        followButton.setOnClickListener(this);
        teacherImage.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View view) {
        teacherImage = view.findViewById(R.id.mDetailVideoTeacherImage);
        nickName = view.findViewById(R.id.mDetailVideoNickName);
        titleText = view.findViewById(R.id.mTitleText);
        followButton = view.findViewById(R.id.follow_bt);
        webView = view.findViewById(R.id.webView);
        contentText = view.findViewById(R.id.mContent);
        recommendRecyclerView = view.findViewById(R.id.mRecommendRecyclerView);
        recommendRootLayout = view.findViewById(R.id.mRootCommendLin);
        labelText = view.findViewById(R.id.mDetailLable);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.follow_bt) {
            // A user who is not logged in is sent to login, and no follow request is made.
            if (MyApplication.getInstance().isLoggedIn()) {
                toggleFollow();//关注
            } else {
                goToLogin();
            }
        } else if (id == R.id.mDetailVideoTeacherImage) {
            openTeacherHome("" + liveDetail.getTeacher().getId());//查看老师详情
        }
    }

    private void toggleFollow() {
        // The current subscription flag is sent along with the teacher id. The local flag changes
        // only after the request succeeds.
        presenter.updateVideoStatus("" + liveDetail.getTeacher().getId(), liveDetail.getTeacher().getIs_subscription(), new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> successData) {
                // A null body is treated like a failure, and the flag and button stay unchanged.
                if (successData == null) {
                    return;
                }
                // The branch uses the flag as it was before the request: 0 means the user just
                // followed, so the flag becomes 1; otherwise it becomes 0. Example: flag 0 and
                // course is_charge 1 reports "C4403001", shows the success toast and sets the flag
                // to 1, so the button then reads "已关注".
                if (liveDetail.getTeacher().getIs_subscription() == 0) {//自己没关注

                    String umengEvent = liveDetail.getCourse().getIs_charge() == 1 ? "C4403001" : "C4303001";
                    UmengEventReporter.reportEvent(getActivity(), umengEvent);

                    ToastUtils2.showShortText(getContext(), "关注成功");
                    liveDetail.getTeacher().setIs_subscription(1);
                } else {
                    ToastUtils2.showShortText(getContext(), "已取消关注");
                    liveDetail.getTeacher().setIs_subscription(0);
                }
                // Redraws the button from the updated flag.
                refreshFollowButton();
            }

            // Errors are ignored here, so the flag and button keep their old state.
            @Override
            public void onError(int code, String error) {

            }
        });
    }

    private void bindDetailData() {
        ImageLoadHelper.loadCircle(liveDetail.getTeacher().getAvator(), getContext(), teacherImage);
        // Draws the follow button from the bean's flag before the rest of the data is bound.
        refreshFollowButton();
        // The title view is hidden when the organization name is empty. Otherwise it shows the
        // teacher's title.
        if (TextUtils.isEmpty(liveDetail.getTeacher().getOrganization_name())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(liveDetail.getTeacher().getTitle());
        }

        // The bio view is made visible only when there is text. When the bio is empty the view
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(liveDetail.getTeacher().getContent())) {
            contentText.setText(liveDetail.getTeacher().getContent());
            contentText.setVisibility(View.VISIBLE);
        }

        nickName.setText(liveDetail.getTeacher().getName());

        // JavaScript and DOM storage are on for the bridge page, and file access and zoom are off.
        // Wide viewport together with overview mode fits the page to the width of the view.
        webSettings = webView.getSettings();
        //如果true，Webview将保存表单数据
        webSettings.setSavePassword(false); // 保存密码
        webSettings.setSaveFormData(false); // 保存表单数据
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The bridge client lets page messages reach the handlers registered below, and
        // DefaultHandler takes messages that name no handler.
        webView.setWebViewClient(new ReplayWebViewClient(webView));
        webView.setDefaultHandler(new DefaultHandler());

        // An empty URL returns here, which also skips the recommendations, so that list only
        // appears when an H5 page exists.
        if (TextUtils.isEmpty(liveDetail.getH5_url())) {
            return;
        }

        // The page sends JSON holding an image URL. It is parsed into PicEnlargeBean, and the URL
        // is handed to the image activity under the key "iamgeurl".
        webView.registerHandler("picEnlarge", new BridgeHandler() {//接受h5传来的点击图片标识，放大查看
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                PicEnlargeBean picbean = new Gson().fromJson(data, PicEnlargeBean.class);//获得网络请求的图片地址
                Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                intent.putExtra("iamgeurl", picbean.getImg_url());
                startActivity(intent);
            }
        });

        // The page is loaded with the app's request headers built by RequestHeaders.
        webView.loadUrl(liveDetail.getH5_url(), RequestHeaders.buildHeaders(getContext()));

        showRecommends(liveDetail.getCourse().getRecommends());
    }

    private void showRecommends(List<LiveDetailBean.CourseBean.Recommend> recommends) {

        // An empty list hides the whole section, but the adapter is still built with that list.
        recommendRootLayout.setVisibility(recommends.size() == 0 ? View.GONE : View.VISIBLE);

        new SuperWrapperBuilder(getContext())
                .setRecyclerView(recommendRecyclerView)//设置 RecyclerView
                .setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setItemLayoutId(R.layout.adapter_my_follow_content_item)//item 布局
                .addItemConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, final Object o, final int position) {
                        // Each item is cast to Recommend, so the list given to setData must hold
                        // only that type. Each row shows the rounded cover and the title, and a
                        // tap opens openCourseDetail.
                        final LiveDetailBean.CourseBean.Recommend recommend = (LiveDetailBean.CourseBean.Recommend) o;
                        ImageView mImage = (ImageView) holder.getView(R.id.image);
                        ImageLoadHelper.loadRounded(recommend.getImg_cover_url(), getContext(), mImage);
                        holder.setText(R.id.name, recommend.getTitle());
                        //打开当前课程
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCourseDetail(recommend);
                            }
                        });
                    }
                })
                .build()
                .setData(recommends, true);
    }


    /**
     * The keys "data" and "single" must match the ones read in lazyLoad.
     */
    public static ReplayDetailFragment newInstance(LiveDetailBean liveDetailBean, String singleflag) {
        ReplayDetailFragment briefFragment = new ReplayDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", liveDetailBean);
        bundle.putString("single", singleflag);
        briefFragment.setArguments(bundle);

        return briefFragment;
    }

    /**
     * 刷新关注按钮
     */
    private void refreshFollowButton() {

        // The flag decides both values: 1 gives the selected style with "已关注", and any other value
        // gives "关注".
        NightResourceMapper.applyLabelStyle(
                getContext(),
                followButton,
                liveDetail.getTeacher().getIs_subscription() == 1,
                liveDetail.getTeacher().getIs_subscription() == 1 ? "已关注" : "关注"
        );
    }

    /**
     * Adds nothing to BridgeWebViewClient. It only ties the client to this web view.
     */
    class ReplayWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {

        public ReplayWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }

    //    打开老师简介页面
    private void openTeacherHome(String teacherId) {
        // An empty id opens nothing.
        if (TextUtils.isEmpty(teacherId)) {
            return;
        }
        Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
        intent.putExtra("teacher_id", teacherId);
        startActivity(intent);
    }

    private void openCourseDetail(LiveDetailBean.CourseBean.Recommend recommend) {
        // Only the id and title of the recommendation go into a new BaseVideoBean, which is passed
        // to the player under the key "bean".
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(recommend.getId());
        videoBean.setVideo_titel(recommend.getTitle());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
