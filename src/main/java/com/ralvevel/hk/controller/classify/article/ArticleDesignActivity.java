/*
 * Shows article categories as swipeable tabs. loadArticleList fetches an ArticleListBean through
 * presenter, marks tag 0 checked and passes the bean to bindTags, which turns each tag into one
 * page and one title for the pager and tab strip. articleList and currentTabIndex are shared by
 * the tab callback, by onActivityResult and by the tag button. That button sends the tags to
 * ArticleClassifySelectedActivity, and the position it returns is applied to the tabs.
 * showUpdateTip, showNotification and animationHandler display a daily update count and animate
 * tipLayout's height.
 */
package com.ralvevel.hk.controller.classify.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.article.ArticleCommentFragment;
import com.ralvevel.hk.model.impl.ArticleModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout.SelectPageCallback;
import app.colorutil.NightResourceMapper;
import api.DataCallback;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ArticleDesignActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private ImageView tagSelectButton;
    private TabListPageFragmentAdapter pagerAdapter;
    /**
     * Titles and fragments are kept index-aligned with the tags list, and these same list objects
     * are handed to the adapter when it is first created.
     */
    private List<String> tabTitles=new ArrayList<>();
    private List<Fragment> tabFragments=new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Identifies the tag picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_TAG=10023;
    private ArticleModelImpl presenter;
    private ArticleListBean articleList;
    /**
     * Index of the tag currently marked checked in articleList. It starts at 0 to match
     * loadArticleList checking tag 0 and bindTags opening tab 0.
     */
    private int currentTabIndex=0;
    private RelativeLayout tipLayout;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_article_design,true);
    }

    /**
     * Rebuilds the tab pages from the loaded tags: one ArticleCommentFragment created from each
     * tag id and one title from each tag name, so tab i shows tag i. viewPager and tabLayout must
     * already be found by initPresenters.
     */
    private void bindTags(ArticleListBean listBean) {
        tabFragments.clear();

        for(int i=0;i<listBean.getTags().size();i++){
            ArticleCommentFragment fragment= ArticleCommentFragment.newInstance(listBean.getTags().get(i).getId());
            tabFragments.add(fragment);
        }

        for(int i=0;i<listBean.getTags().size();i++){
            tabTitles.add(listBean.getTags().get(i).getName());
        }
        // The first call creates the adapter and links the pager to the tab strip. Later calls
        // only notify the existing adapter, which was built from these same lists.
        if(pagerAdapter!=null){
            pagerAdapter.notifyDataSetChanged();
        }else {
            pagerAdapter=new TabListPageFragmentAdapter(getSupportFragmentManager(),tabFragments,tabTitles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            tabLayout.setCurrentTab(0);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        presenter=new ArticleModelImpl(this);
        loadArticleList();
    }

    /**
     * Shows the update count at most once per day, as judged by DateUtils.isToday on the date
     * stored under article_updata_num_tip. That date is written only when a tip is actually shown.
     */
    private void showUpdateTip(final ArticleListBean listBean){

        String lastTipDate = PreferenceHelper.getInstance(getContext()).getString("article_updata_num_tip");
        boolean todayTip=true;
        try {
              // If the stored date cannot be parsed, the ParseException is swallowed below and no
              // tip is shown.
              todayTip= DateUtils.isToday(lastTipDate);
            if (!todayTip){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The count is checked inside the delayed task. With a zero or negative
                        // count nothing is stored, so a later call on the same day can still show
                        // a tip.
                        if(listBean.getUpdate_num()<=0)return;
                        PreferenceHelper.getInstance(getContext()).putString("article_updata_num_tip", DateUtils.now());
                        String message = "今日更新"+listBean.getUpdate_num()+"篇文章";
                        showNotification(message);
                    }
                },1000);
            }

        } catch (ParseException e) {
        }
    }

    /**
     * Shows a flipping banner inside R.id.mLyout, then seeds the height animation on tipLayout:
     * code 100 with height 0, first step after 30 ms.
     */
    private void showNotification(String message){

        Configuration notifyConfig = new Configuration.Builder()
                .setAnimDuration(1500)//动画时长
                .setDispalyDuration(2000)//显示时长
                .setBackgroundColor("#FFD500")//背景颜色
                .setTextColor("#FF444444")//字体颜色
                .setIconBackgroundColor("#FFFFFFFF")//图标背景颜色
                .setTextPadding(5)//文字边距
                .setViewHeight(48)//高度
                .setTextLines(2)//文字行数
                .setTextGravity(Gravity.CENTER)//字体居中
                .build();

        NiftyNotificationView.build(this, message,
                Effects.flip,
                R.id.mLyout,
                notifyConfig)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();


        Message msg = new Message();
        msg.arg1 = 0;
        msg.what = 100;
        animationHandler.sendMessageDelayed(msg,30);
    }

    // 100: expand the tip layout, 200: wait, 300: collapse it again
    Handler animationHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    // Height grows 0, 10, ... 80 in 30 ms steps. Reaching 90 ends the expansion
                    // without applying that value, so the tallest height set is 80 px, held for
                    // 2000 ms.
                    if(msg.arg1>=90){
                        animationHandler.sendEmptyMessageDelayed(200,2000);


                    }else {
                        ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
                        layoutParams.height=msg.arg1;
                        tipLayout.setLayoutParams(layoutParams);

                        Message message = new Message();
                        message.arg1= msg.arg1+10;
                        message.what = 100;
                        animationHandler.sendMessageDelayed(message, 30);
                    }

                    break;
                case 200:
                    // Collapse starts from 90, so its first step sets the height to 90 before it
                    // shrinks by 2 every 3 ms.
                    Message collapseMessage = new Message();
                    collapseMessage.arg1= 90;
                    collapseMessage.what = 300;
                    animationHandler.sendMessageDelayed(collapseMessage, 5);
                    break;
                case 300:
                    // The last applied height is 0: the run 90, 88, ... 0 takes 46 steps. The next
                    // value, -2, ends the sequence.
                    if(msg.arg1<0)return;
                    ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
                    layoutParams.height=msg.arg1;
                    tipLayout.setLayoutParams(layoutParams);
                    Message message = new Message();
                    message.arg1= msg.arg1-2;
                    message.what = 300;
                    animationHandler.sendMessageDelayed(message, 3);
                    break;
            }
        }
    };

    /**
     * Wires the tag button and keeps each tag's checked flag in step with the tab the user picks.
     */
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        tagSelectButton.setOnClickListener(this);
        tabLayout.setSelectPageCallback(new SelectPageCallback() {
            @Override
            public void onPageSelected(int postion) {

                    if(articleList==null||articleList.getTags()==null)return;
                    // Unchecks the previous tag and checks the new one. postion must be a valid
                    // index into the tags list, and the method does nothing before data has
                    // loaded.
                    articleList.getTags().get(currentTabIndex).setChecked(false);
                    articleList.getTags().get(postion).setChecked(true);
                    currentTabIndex=postion;

            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * Finds the views the class uses. It also adds a night-mapped search icon that reports event
     * C1303001 and opens SearchActivity with search_source article_design_page.
     */
    @Override
    protected void initPresenters() {
        setTitle("设计文章");
        tabLayout=findViewById(R.id.mTabLayout);
        viewPager=findViewById(R.id.mViewPage);
         tagSelectButton=findViewById(R.id.mImageView);
         tipLayout=findViewById(R.id.mLyout);
         toolbar.setRightImage(NightResourceMapper.mapIconToNight(R.drawable.ic_search_notes_2_30));
         toolbar.setOnRightImageListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 UmengEventReporter.reportEvent(getContext(), "C1303001");
                 Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("search_source","article_design_page");
                 startActivity(intent);
             }
         });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker started in onClick is handled. A null
        // articleList means the tags were never loaded.
        if(requestCode==REQUEST_CODE_SELECT_TAG&&resultCode== Activity.RESULT_OK){
            if(articleList==null)return;
            // Falls back to position 0 when the extra is missing. The value must index into the
            // tags list.
            int selectPosition = data.getIntExtra("select_position", 0);
            tabLayout.setCurrentTab(selectPosition);
            articleList.getTags().get(currentTabIndex).setChecked(false);
            articleList.getTags().get(selectPosition).setChecked(true);
            currentTabIndex=selectPosition;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.mImageView){
            if(articleList==null)return;
            rotateView(tagSelectButton);
            Intent intent = new Intent(this, ArticleClassifySelectedActivity.class);
            // The cast needs the runtime list to be Serializable; otherwise it throws
            // ClassCastException.
            intent.putExtra("tag",(Serializable) articleList.getTags());
            startActivityForResult(intent,REQUEST_CODE_SELECT_TAG);
        }
    }

    /**
     * Plays R.anim.btn_rotate_anim_1 on the given view. Fill-after keeps the view at its end
     * rotation instead of snapping back, and the listener callbacks are empty.
     */
    public void rotateView(ImageView imageView) {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.btn_rotate_anim_1);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(anim);
        anim.setFillAfter(true);
    }

    /**
     * Fetches the list once. The success path stores it in articleList before binding, so the
     * click and tab handlers see the data.
     */
    private void loadArticleList(){
        presenter.getArticleList(new DataCallback<ArticleListBean>() {
            @Override
            public void onSuccess(ArticleListBean listBean) {
                  articleList=listBean;
                // Marks tag 0 as selected to match the first tab, so at least one tag is expected;
                // an empty tag list throws IndexOutOfBoundsException here.
                articleList.getTags().get(0).setChecked(true);
                bindTags(listBean);
            }

            @Override
            public void onError(int errorEvent, String message) {

            }
        });
    }
}
