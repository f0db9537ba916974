/*
 * Shows one topic's detail page. It loads the topic header by subject id, builds one tab per
 * ordering in the header (each a CommunityAllFragment filtered by the topic), and fills in the
 * name, read count and reply count. The compose button opens SubmitDynamicActivity with the topic
 * preselected, and the share icon opens a popup built from the header's share data. Between
 * onCreate and onDestroy the page listens on EventBus: publish and refresh events rebuild the
 * tabs, while follow and full-text events are pushed to every current fragment.
 */
package com.ralvevel.hk.controller.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentStateAdapter;
import com.ralvevel.hk.bean.CommunityIndexBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.bean.SubjectsBean;
import com.ralvevel.hk.bean.TopicHeaderBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.community.CommunityAllFragment;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ralvevel.hk.event.RefreshEvent;
import events.FollowStateEvent;
import app.event.FullTextStateHolder;
import events.DynamicPublishEvent;

import api.DataCallback;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Topic passed in under the "subjects" extra; its id drives the header request, and it is
     * forwarded to the compose page.
     */
    private SubjectsBean subjectsBean;
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private TabListPageFragmentStateAdapter pagerAdapter;
    private SlidingTabLayout slidingTabLayout;
    private RoundTextView commentButton;
    private CommunityModelImpl communityModel;
    /**
     * Header from the server; it stays null until the request succeeds, and until then
     * refreshPages and sharing return without acting.
     */
    private TopicHeaderBean topicHeader;
    private TextView topicNameText;
    private TextView readNumText;
    private TextView commentsText;
    private RelativeLayout commentButtonRoot;
    private CommunityIndexBean communityIndexBean;
    @Override
    protected boolean isLoginRequired() {
        // Browsing a topic needs no login; the compose button checks login itself.
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_hot_topic, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("热门话题");
        subjectsBean = (SubjectsBean) this.getIntent().getSerializableExtra("subjects");
        communityIndexBean= (CommunityIndexBean) this.getIntent().getSerializableExtra("communityIndexBean");

        communityModel = new CommunityModelImpl(this);

        loadTopicHeader();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        commentButtonRoot.setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        viewPager = (ViewPager) findViewById(R.id.mDetailVideoViewPager);
        slidingTabLayout = (SlidingTabLayout) findTypedView(R.id.mCommunityTabLayout);
        commentButton = (RoundTextView) findTypedView(R.id.mCommentBtn);
        topicNameText = (TextView) findTypedView(R.id.mTopicName);
        readNumText = (TextView) findTypedView(R.id.mReadNum);
        commentsText = (TextView) findTypedView(R.id.mComments);
        commentButtonRoot = (RelativeLayout) findTypedView(R.id.mCommentBtnRoot);
        shareImage = (ImageView) findTypedView(R.id.mShareImage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {
                // Page index 1 is the second tab; only selecting it is reported.
                if (page == 1) {
                    UmengEventReporter.reportEvent(getContext(), "C5007001");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * Rebuilds every tab from the header: the fragment list is cleared and refilled, a new adapter
     * replaces the old one, and the first tab is selected. Each order entry supplies the tab title
     * and, together with the topic id, the fragment's id and key arguments.
     */
    private void refreshPages() {
        if (topicHeader == null) {
            return;
        }
        ArrayList<String> tabs = new ArrayList<>();
        this.fragments.clear();
        List<CommunityIndexBean.Order> pages = topicHeader.getOrder();
        // This local shadows the subjectsBean field and holds the header's subject info, not the
        // intent extra.
        TopicHeaderBean.SubjectInfoBean subjectsBean=topicHeader.getSubjectInfo();
        for (int i = 0; i < pages.size(); i++) {
            tabs.add(pages.get(i).getName());

            CommunityAllFragment fragment = CommunityAllFragment.newSubjectInstance(subjectsBean.getId()+"", pages.get(i).getId(), pages.get(i).getKey());
            fragments.add(fragment);
        }
        commentButton.setText(CommunityItemHelper.wrapHashtag(subjectsBean.getName()));
        pagerAdapter = new TabListPageFragmentStateAdapter(getSupportFragmentManager(), fragments, tabs);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        slidingTabLayout.notifyDataSetChanged();
    }

    private void loadTopicHeader() {
        if (subjectsBean == null) {
            return;
        }
        // On success the tabs are built before the header texts are set; the error callback does
        // nothing.
        communityModel.getTopicHeader(subjectsBean.getId(), new DataCallback<TopicHeaderBean>() {
            @Override
            public void onSuccess(TopicHeaderBean item) {
                topicHeader=item;
                refreshPages();
                topicNameText.setText(CommunityItemHelper.wrapHashtag(item.getSubjectInfo().getName()));
                readNumText.setText(item.getSubjectInfo().getView_count()+"阅读");
                commentsText.setText(item.getSubjectInfo().getReply_count()+"讨论");
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to UMShareAPI, which handles the share flow's activity
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private ImageView shareImage;
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.mCommentBtnRoot) {
            // Logged-out users are sent to login instead of the compose page.
            if (!MyApplication.getInstance().isLoggedIn()) {
                gotoLogin();
            } else {
                if (subjectsBean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), SubmitDynamicActivity.class);
                // The key matches what SubmitDynamicActivity reads in initContent, so the topic
                // arrives preselected there.
                intent.putExtra("subjectsBean", subjectsBean);
                startActivity(intent);
            }
        }else if(vid == R.id.mShareImage){
            if(topicHeader == null){
                return;
            }
            UmengEventReporter.reportEvent(getContext(), "C5004003");
            ShareDataBean shareDataBean=topicHeader.getSubjectInfo().getShare_data();
            ShareHelper shareHelper=new ShareHelper(this,shareDataBean);
            shareHelper.showSharePopup();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; the subscriber methods below
        // receive events only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.isPermissionGranted(this, requestCode, grantResults);
    }

    /**
     * A published post rebuilds the tabs, recreating each fragment through refreshPages.
     */
    @Subscribe
    public void onEvents(DynamicPublishEvent q) {
        if (q == null) {
            return;
        }
        refreshPages();
    }

    @Subscribe
    public void onEvents(RefreshEvent event) {
        if (event == null) {
            return;
        }
        refreshPages();
    }

    @Subscribe
    public void onEvents(FollowStateEvent m) {
        if (m == null) {
            return;
        }
        // Every entry is cast to CommunityAllFragment, which holds because refreshPages adds only
        // that type.
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                CommunityAllFragment commentsFragment = (CommunityAllFragment) fragments.get(i);
                commentsFragment.updateFollowState( m.getEnabled(),  m.getText());
            }
        }
    }

    @Subscribe
    public void onEvents(FullTextStateHolder m) {
        if (m == null) {
            return;
        }
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                CommunityAllFragment commentsFragment = (CommunityAllFragment) fragments.get(i);
                // Passes the holder's visible flag, text and count to each fragment's topic-like
                // update.
                commentsFragment.updateTopicLike( m.getVisible(),  m.getText(),m.getCount());
            }
        }
    }

}
