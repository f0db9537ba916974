/*
 * Shows a teacher's profile page: avatar, name, course and fan counts, introduction, follow
 * button, share button, and a course-list fragment. initContent reads "teacher_id" from the intent
 * and requests the teacher data. Every successful response replaces teacherBean and rebinds the
 * header, but only the first one adds the fragment. The follow button sends the current is_follow
 * value to the server. On success it flips the state locally, adjusts the fan count and broadcasts
 * the new state through EventPoster and an EventBus FollowStateEvent. This activity also
 * subscribes to that event, so follow changes made here or elsewhere update the button. The app
 * bar shows the top name once it has collapsed past half its height.
 */
package com.ralvevel.hk.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.teacher.TeacherFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.text.ExpandTextView;
import com.ralvevel.hk.utils.TransparentStatusBarUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.event.FullStateHolder;
import app.event.EventPoster;
import events.FollowStateEvent;

/**
 * 讲师主页
 *
 */
public class TeacherHomePageActivity extends BaseActivity {
	/**
	 * 滑动头像控件
	 * */
	private ImageView avatarImage;		//讲师头像
	private TextView nicknameText;		//讲师昵称
	private TextView courseCountText;	//课程数量
	private TextView fansCountText;		//粉丝数量
	private ExpandTextView introduceText;		//讲师简介
	private TextView followLabel;		//滑动头像下面的关注控件
	private RelativeLayout followButton;	//滑动头像下方的关注
	private Toolbar appbarToolbar;
	private TextView topNameText;   //讲师名字
	private RelativeLayout shareButton;   //分享
	private LinearLayout headerLayout;
	private AppBarLayout appBarLayout;
	private LinearLayout contentLayout; //头部内容
	/**
	 * Model
	 * */
	private DataModelImpl teacherPresenter;	//首页接口
	/**
	 * 数据
	 * */
	private TeacherHomeBean teacherBean;
	private String teacherId;
	/***
	 * 变量
	 * */
	private int pageNum = 1;
	/**
	 * -1 until the first layout pass measures the app bar.
	 */
	private int appBarHeight=-1;
	private boolean isFirstLoad = true;
	/**
	 * 是否已关注
	 * */
	private boolean isFollowed;

	/**
	 * 刷新关注状态
	 */
	private void refreshFollowState() {
		// Only the value 1 counts as followed; any other value shows the un-followed style.
		if(teacherBean.getIs_follow()==1){
			followButton.setBackground(getResources().getDrawable(R.drawable.teacher_home_page_like_un));
			followLabel.setTextColor(ContextCompat.getColor(this, R.color.CB68000));
			followLabel.setText("已关注");
		}else{
			followButton.setBackground(getResources().getDrawable(R.drawable.teacher_home_page_like));
			followLabel.setText("关注");
			followLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
		}
	}

	/**
	 * 显示课程列表
	 */
	private void showTeacherFragment(TeacherHomeBean teacherHomeBean) {
		// commitAllowingStateLoss lets the transaction run even if the response arrives after the
		// activity state has been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.mFrameLayout,
						TeacherFragment.newInstance(teacherId,teacherHomeBean.getTags(),teacherHomeBean.getNew_video_count())).commitAllowingStateLoss();
	}

    /**
     * 渲染数据
     */
    private void bindTeacherInfo(){
		//讲师头像
		ImageLoadHelper.loadCircle(teacherBean.getAvator(), this, avatarImage);
		//讲师  昵称
		nicknameText.setText(teacherBean.getName());
		topNameText.setText(teacherBean.getName());
		//课程数
		courseCountText.setText("课程 " +teacherBean.getCurriculum_num());
		//粉丝
		fansCountText.setText("粉丝 " + teacherBean.getFollow());
		contentLayout.setVisibility(View.VISIBLE);
		// Fades the header content in over one second once data is bound.
		ObjectAnimator.ofFloat(contentLayout, "alpha",0f, 1f).setDuration(1000).start();
		//讲师简介
		if (TextUtils.isEmpty(teacherBean.getContent())){
			// An empty introduction hides the expandable text entirely.
			introduceText.setVisibility(View.GONE);
		}else {
			introduceText.setVisibility(View.VISIBLE);
			introduceText.setCloseText(teacherBean.getContent());
		}
		//关注状态
		refreshFollowState();
		//关注按钮点击
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is reported whether or not the user is logged in; logged-out users are
				// sent to login instead of toggling.
				UmengEventReporter.reportEvent(TeacherHomePageActivity.this,"C1801002");
				if(MyApplication.getInstance().isLoggedIn())
					toggleFollow();
				else
					gotoLogin();
			}
		});
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share SDK so share flows started from ShareHelper can
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 控件初始化
	 */
    @Override
    protected void initPresenters() {

		avatarImage=(ImageView)findViewById(R.id.mTeacherImage);
		nicknameText=(TextView)findViewById(R.id.mTeacherNickName);
		// Shared-element transition names; a launching screen would need the same names for these
		// views to animate into place.
		ViewCompat.setTransitionName(avatarImage, "trans");
		ViewCompat.setTransitionName(nicknameText, "lable");
		courseCountText=(TextView)findViewById(R.id.mTeacherCourseCounts);
		fansCountText=(TextView)findViewById(R.id.mTeacherFansCounts);
		followLabel=(TextView) findViewById(R.id.mTeacherAttentionLable);
		followButton=(RelativeLayout)findViewById(R.id.mTeacherAttentionLin);
		appbarToolbar=(Toolbar)findTypedView(R.id.appbar_layout_toolbar);
		topNameText=(TextView)findViewById(R.id.mTEacherNameTop);
		shareButton=(RelativeLayout)findViewById(R.id.mShareBtn);
		headerLayout=(LinearLayout)findViewById(R.id.mHeaderLin);
		appBarLayout=(AppBarLayout)findViewById(R.id.appbar_layout);
		introduceText=(ExpandTextView) findViewById(R.id.mTeacherIntroduceLable);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset is negative while collapsing, hence abs. With a height of 600 the
				// top name appears past 300 px of scroll. Before measurement, -1/2 is 0, so any
				// scroll shows it.
				if (Math.abs(verticalOffset)>appBarHeight/2){
					topNameText.setVisibility(View.VISIBLE);
				}else {
					topNameText.setVisibility(View.INVISIBLE);
				}
			}
		});
		// The listener stays registered, so appBarHeight is refreshed on every layout pass, not
		// just the first.
		appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				appBarHeight=appBarLayout.getHeight();
			}
		});
		contentLayout=(LinearLayout)findTypedView(R.id.mLin);
		// The introduction gets the screen width minus 60dp, for example 1080 − 180 = 900 px at
		// density 3, and is collapsed to two lines.
		int logoW = ScreenUtils.getScreenWidth(this)-ScreenUtils.dp2px(60.0F);
		introduceText.initWidth(logoW);
		introduceText.setMaxLines(2);
	}

	@Override
	protected boolean shouldShowBackButton() {
		return false;
	}

	@Override
	protected void onLayoutReady() {
		appbarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengEventReporter.reportEvent(TeacherHomePageActivity.this,"C1801001");
				// Share does nothing until teacher data has loaded and includes share data.
				if (teacherBean!=null&&teacherBean.getShare_data()!=null){
					ShareDataBean share_data=teacherBean.getShare_data();
					ShareHelper shareHelper = new ShareHelper(TeacherHomePageActivity.this,share_data);
					shareHelper.showSharePopup();
				}
			}
		});
		avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TeacherHomePageActivity.this, UserHeadPortraitoActivity.class);
				// The avatar viewer opens only when a large avatar URL exists, passed under the
				// extra key "iamgeurl".
				if (teacherBean!=null&& !TextUtils.isEmpty(teacherBean.getBig_avator())){
					intent.putExtra("iamgeurl",teacherBean.getBig_avator());
					startActivity(intent);
				}
			}
		});
	}

    @Override
    protected void initContent(Bundle savedInstanceState) {
    	//讲师主页
		teacherPresenter = new DataModelImpl(this);
		//获取teacherId
		teacherId = getIntent().getStringExtra("teacher_id");
		// Without a teacher id no request is made, and the header stays unbound.
		if (TextUtils.isEmpty(teacherId)){
			return;
		}
		requestTeacherInfo();
    }

	/**
	 * 关注或取消关注
	 */
	private void toggleFollow() {
		// This listener is attached only in bindTeacherInfo, so teacherBean is set here. The
		// callback reads is_follow before changing it to choose its branch. For example, is_follow
		// 0 with follow "10" shows "关注成功", sets the fans to 11, sets is_follow to 1 and posts
		// true. follow must be a numeric string for parseInt.
		teacherPresenter.updateVideoStatus(teacherId, teacherBean.getIs_follow(), new api.DataCallback<List<EmptyResult>>() {
			@Override
			public void onSuccess(List<EmptyResult> data) {
				//更新粉丝数和关注状态
				if (teacherBean.getIs_follow()==0){
					ToastUtils2.showShortText(TeacherHomePageActivity.this,"关注成功");
					int follow=Integer.parseInt(teacherBean.getFollow())+1;
					teacherBean.setFollow(follow+"");
					fansCountText.setText("粉丝 " + follow);
					teacherBean.setIs_follow(1);
					EventPoster.postPrimaryEvent(true, teacherId);
				}else {
					ToastUtils2.showShortText(TeacherHomePageActivity.this,"已取消关注");
					int follow=Integer.parseInt(teacherBean.getFollow())-1;
					fansCountText.setText("粉丝 " + follow);
					teacherBean.setFollow(follow+"");
					teacherBean.setIs_follow(0);
					EventPoster.postPrimaryEvent(false, teacherId);
				}
				//关注状态
				if(teacherBean.getIs_follow()==0){
					isFollowed=false;
				}else{
					isFollowed=true;
				}
				// This activity is itself subscribed, so it also receives this event and reapplies
				// the same state before refreshFollowState runs.
				FollowStateEvent event = new FollowStateEvent(isFollowed);
				EventBus.getDefault().post(event);
				refreshFollowState();
			}

			@Override
			public void onError(int type, String error) {
				//请求错误
				ToastUtils2.showShortText(TeacherHomePageActivity.this,"请求失败，请稍后重试");
			}
		});
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The status bar colour is applied before super.onCreate.
		TransparentStatusBarUtils.setStatusBarColorCompat(this,R.color.CFFD305);
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregistration in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvents(FullStateHolder holder) {
		if(holder!=null) {
			holder.getEnabled();
		}
	}

	/**
	 * 同步关注状态
	 *
	 * @param holder
	 */
	@Subscribe
	public void onEvents(FollowStateEvent holder) {
		// Events arriving before the first teacher response are ignored, because there is no bean
		// to update.
		if (holder == null || teacherBean == null) {
			return;
		}
		teacherBean.setIs_follow(holder.getEnabled() ? 1 : 0);
		refreshFollowState();
	}

	@Override
	protected boolean isLoginRequired() {
		return true;
	}


	/**
	 * 请求讲师主页
	 */
    public void requestTeacherInfo(){
    	teacherPresenter.getTeacherHome(teacherId, new api.DataCallback<TeacherHomeBean>() {
			@Override
			public void onSuccess(TeacherHomeBean data) {
				teacherBean=data;
				//显示课程列表
				if(isFirstLoad) {
					showTeacherFragment(data);
					isFirstLoad=false;
				}
				// Rebinding also replaces the follow button's click listener with a fresh one.
				bindTeacherInfo();
			}

			@Override
			public void onError(int type, String error) {
				//请求错误
				ToastUtils2.showShortText(TeacherHomePageActivity.this,"请求失败，请稍后重试");
			}
		});
	}

    @Override
    protected void initBeforeCreate() {
        // Sets the profile layout before creation so that initPresenters can find its views.
        setContentWithReadBook(R.layout.activity_teacher_homepage, false);
    }
}
