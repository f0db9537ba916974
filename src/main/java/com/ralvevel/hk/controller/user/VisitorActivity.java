/*
 * Shows a guest-mode video list, fetched page by page through VideoApiImpl.getHomeListByKey and
 * drawn with a single row type. A refresh (request type 0) resets page to 1 and replaces dataList,
 * while a load-more advances page and appends, with guests capped a few pages in. Every
 * interactive element opens VisitorProtocolDialog instead of acting; its positive choice returns
 * RESULT_OK with a "state" extra of true and finishes. The views are looked up in initPresenters,
 * so initBanner, onLayoutReady and the load callbacks need that to have run first.
 */
package com.ralvevel.hk.controller.user;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.HomeTopLineAdapter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.HomeListBean;
import com.ralvevel.hk.bean.RefreshShowHomeTopView;
import com.ralvevel.hk.bean.SearchWordsBean;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.utils.NavigationHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.mydialog.VisitorProtocolDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MNewPullHeaderView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.youth.banner.Banner;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import org.greenrobot.eventbus.EventBus;

/**
 * Description：游客模式页面
 */
public class VisitorActivity extends BaseListActivity<HomeListBean.Bean> implements LoadingView.RetryListener {

	private static final String TAG = "VisitorActivity";
	/**
	 * One-based number of the last requested page; refreshData sets it to 1 and each load-more
	 * raises it before the request.
	 */
	private int page = 1;
	private int defaultViewType = 0;
	/**
	 * Both ends of the blend are set in onLayoutReady, and currentColor holds the value
	 * interpolated from scrollOffset.
	 */
	int startColor, endColor, currentColor;
	private ImageView downIcon;
	private RoundTextView bottomButton;
	private RelativeLayout rootLayout;
	private VideoApiImpl homeModel;
	private LoadingView loadingView;
	private String searchKeyword;
	private int pageSize = 1;
	/**
	 * 保存滑动的高度，根据高度算颜色变化就诶过
	 */
	private static int scrollOffset = 0;
	private ArgbEvaluator argbEvaluator;

	private ImageView remindIcon;
	private LinearLayout searchLayout;
	private ImageView signinIcon;
	private View headerView;
	private Context context;

	private HomeBean homeBean;
	private Banner topBanner;

	/**
	 * Holds the most recently built dialog, which is the one onNegativeClick dismisses.
	 */
	private VisitorProtocolDialog loginDialog;

	/**
	 * Starts at 0, so the first back press always lands in the toast branch.
	 */
	private long lastBackPressTime = 0;

	@Override
	protected void initBeforeCreate() {
		setContentWithReadBook(R.layout.activity_visitor, false);
	}

	@Override
	protected boolean isLoginRequired() {
		return false;
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		homeModel = new VideoApiImpl(this);
		// The first load starts from page 1, as a refresh does.
		refreshData();
		initBanner();
	}

	/**
	 * type 0 is a refresh that replaces the list and any other value a load-more that appends;
	 * both request the current page with searchKeyword and report through
	 * pullRecyclerView.onRefreshCompleted.
	 */
	private void loadList(int type) {
		Log.e(TAG, "~~~~~~~~~~~~~~~~~~loadChangeNewest2: mode: " + type);

		homeModel.getHomeListByKey(page + "", searchKeyword, new DataCallback<HomeListBean>() {

			@Override
			public void onError(int code, String msg) {
				Log.e(TAG, "onFailure: loadChangeNewest code: " + code + " msg: " + msg);
				// A failed load-more undoes the increment from onPull: page 4 falls back to 3, so
				// the next pull asks for 4 again.
				if (type != 0) {
					page--;
				}
				// Leaving the footer normal lets the user pull again after an error.
				pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
			}

			@Override
			public void onSuccess(HomeListBean bean) {
				Log.i(TAG, "onSuccess: loadChangeNewest");
				// The second argument reports load-more state: STATE_NORMAL allows another page,
				// STATE_NO_MORE_DATA marks the end. Visitors get more pages only while page <= 4,
				// so fetching page 5 ends the list even if page_total is 10.
				if (page < bean.getPageInfo().getPage_total()) {
					// 游客只能加载有限页数
					if (page <= 4) {
						pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
					} else {
						// 到达目前可加载页数极限
						pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
					}
				} else {
					// 到达列表底部
					pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
				}
				// Clearing only on refresh keeps earlier pages in place during load-more.
				if (type == 0) {
					dataList.clear();
				}
				Log.e(TAG, "~~~~~~~~~~~~~~~~onSuccess: list: " + bean.getList().toString());
				dataList.addAll(bean.getList());
				adapter.notifyDataSetChanged();
				loadingView.notifyDataChanged(LoadingView.State.done); // the list asks for no footer, so createFooterView never ends it
			}
		});
	}

	/**
	 * Fills the banner with one fixed slogan entry, scrolled vertically with an alpha fade; a tap
	 * opens the visitor dialog.
	 */
	private void initBanner() {
		List<SearchWordsBean.ListBean> bannerList = new ArrayList<>();
		SearchWordsBean.ListBean bean = new SearchWordsBean.ListBean();
		bean.setId(1);
		bean.setWords("学设计上虎课网，每天进步一点点");
		bannerList.add(bean);
		topBanner.setAdapter(new HomeTopLineAdapter(bannerList)).setOrientation(Banner.VERTICAL).setPageTransformer(new AlphaPageTransformer())
				.setOnBannerListener((data, position) -> onBannerClick(data, position));
	}

	private void onBannerClick(Object bannerBean, int position) {
		showLeaveDialog();
	}

	private void showLeaveDialog() {
		// A fresh dialog is built on each call, and the field is overwritten so the negative
		// button dismisses this instance.
		loginDialog = new VisitorProtocolDialog(this);
		loginDialog.setListener(new VisitorProtocolDialog.OnVisitorChoiceListener() {
			@Override
			public void onPositiveClick() {
				Log.i(TAG, "onPositiveClick2: ");
				Intent intent = new Intent();
				intent.putExtra("state", true);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onNegativeClick() {
				Log.i(TAG, "onNegativeClick: ");
				loginDialog.dismiss();
			}
		});
		loginDialog.show();
	}

	@Override
	protected View createHeaderView(ViewGroup parent) {
		// 如果不需要顶部View，返回null
		return null;
	}

	/**
	 * Inflates activity_visitor_header as the list footer, keeps it in headerView and sets
	 * loadingView to done; if inflation throws, an empty View is returned so the list still gets a
	 * non-null footer.
	 */
	@Override
	protected View createFooterView(ViewGroup parent) {
		try {
			headerView = LayoutInflater.from(this).inflate(R.layout.activity_visitor_header, parent, false);
			loadingView.notifyDataChanged(LoadingView.State.done);
			return headerView;
		} catch (Exception e) {
			Log.e(TAG, "HeaderView inflation failed", e);
			return new View(this);
		}
	}

	/**
	 * viewType is ignored because getItemType always returns defaultViewType.
	 */
	@Override
	protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
		// 直接返回对应类型的ViewHolder
		return new HomeUpdateViewHolder(LayoutInflater.from(this).inflate(R.layout.home_new_item_updata, parent, false));
	}

	/**
	 * Binds one HomeListBean.Bean to a row and routes row and collect-icon taps to the visitor
	 * dialog.
	 */
	class HomeUpdateViewHolder extends BaseViewHolder {
		private HomeListBean.Bean item;
		private ImageView videoImage;
		private TextView titleText;
		private TextView durationText;
		private TextView courseNumText;
		private TextView watchNumText;
		private ImageView collectionImage;
		private RoundTextView updatingTag;
		private RoundTextView picTag;
		private RelativeLayout courseLayout;
		private TextView softwareText;

		public HomeUpdateViewHolder(View itemView) {
			super(itemView);

			videoImage = (ImageView) itemView.findViewById(R.id.mVideoImage);
			titleText = (TextView) itemView.findViewById(R.id.mTitleLable);
			softwareText = (TextView) itemView.findViewById(R.id.mSoftwareLable);
			durationText = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
			watchNumText = (TextView) itemView.findViewById(R.id.mViedeoWatchNum);
			collectionImage = (ImageView) itemView.findViewById(R.id.mHomeCollectionImage);
			courseLayout = (RelativeLayout) itemView.findViewById(R.id.total_course_lable);
			courseNumText = (TextView) itemView.findViewById(R.id.courseNumText);
			picTag = itemView.findViewById(R.id.mPic);
			updatingTag = (RoundTextView) itemView.findViewById(R.id.mUpdating);
		}

		/**
		 * Copies the bound item's id, title and large cover into a BaseVideoBean and passes it
		 * with videoImage to NavigationHelper.openVideoDetailPage.
		 */
		private void loadCover() {
			BaseVideoBean bean = new BaseVideoBean();
			bean.setVideo_id(item.getVideo_id());
			bean.setVideo_titel(item.getVideo_titel());
			bean.setImg_cover_url_big(item.getImg_cover_url_big());
			NavigationHelper.openVideoDetailPage(videoImage, getApplicationContext(), bean);
		}

		@Override
		public void bind(int position) {
			// Kept in a field so loadCover uses the row's current item after recycling.
			item = dataList.get(position);

			// 加载标题
			titleText.setText(item.getVideo_titel());

			// 加载软件
			softwareText.setText(getString(R.string.video_list_soft) + item.getVideo_application());

			// 图文标识
			picTag.setVisibility(item.getHas_pictext() == 1 ? View.VISIBLE : View.GONE);

			ImageLoadHelper.loadRoundedDefault(item.getImg_cover_url(), getContext(), videoImage);

			// 课程或视频标识
			if (!item.isIs_normal_video()) {
				// Items that are not normal videos show a finished or updating tag and their
				// lesson total in place of a duration.
				updatingTag.setVisibility(View.VISIBLE);
				// The finished label is chosen when "1" ends with is_end, as for an is_end of "1";
				// a value such as "0" shows the updating label.
				updatingTag.setText("1".endsWith(item.getIs_end()) ? "已完结" : "更新中");
				durationText.setText("共" + item.getVideo_total() + "节课");
			} else {
				updatingTag.setVisibility(View.GONE);
				// Hiding the tag resets rows recycled from course items.
				durationText.setText(getString(R.string.video_list_duration) + item.getVideo_duration());
			}

			// 点击条目弹出提示框
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLeaveDialog();
				}
			});

			// 课程数量
			if (item.getTotal_course() > 1) {
				// The count shows only above one: 3 gives "共3节", while 1 hides the block, which
				// the else branch also resets for recycled rows.
				courseLayout.setVisibility(View.VISIBLE);
				courseNumText.setText("共" + item.getTotal_course() + "节");
			} else {
				courseLayout.setVisibility(View.GONE);
			}

			// 点击收藏
			collectionImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLeaveDialog();
				}
			});
		}
	}

	@Override
	protected int getItemType(int position) {
		// 返回对应position的item类型
		return defaultViewType;
	}

	@Override
	protected void onLayoutReady() {
		// Start and end are the same color, so the blend in onScrolled yields white at every
		// offset.
		startColor = ContextCompat.getColor(getContext(), R.color.white);
		endColor = ContextCompat.getColor(getContext(), R.color.white);
		downIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLeaveDialog();
			}
		});
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLeaveDialog();
			}
		});
		signinIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLeaveDialog();
			}
		});
		bottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLeaveDialog();
			}
		});

		pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// A positive dy moves the list down its content, so scrollOffset goes negative and
				// Math.abs gives the distance.
				scrollOffset -= dy;

				// The blend spans 400 pixels: an offset of -100 gives 0.25, and past 400 the
				// fraction exceeds 1 and currentColor keeps its last value.
				float s = (float) Math.abs(scrollOffset) / 400;
				if (argbEvaluator == null) {
					argbEvaluator = new ArgbEvaluator();
				}
				if (s <= 1) {
					currentColor = (int) argbEvaluator.evaluate(s, startColor, endColor);
				}
			}
		});

		pullRecyclerView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves each touch to the RecyclerView's own handling.
				return false;
			}
		});
	}

	@Override
	protected void initPresenters() {
		super.initPresenters();
		// i is 1 only for themeMode 0, giving a white refresh layout and list; any other mode uses
		// common_dark_bg for both.
		int i = MyApplication.themeMode == 0 ? 1 : 0;
		pullRecyclerView.getRefreshLayout().setRefreshHeader(new MNewPullHeaderView(getContext()));
		pullRecyclerView.getRefreshLayout().setBackgroundColor(ContextCompat.getColor(getContext(), i != 0 ? R.color.white : R.color.common_dark_bg));
		pullRecyclerView.getRecyclerView().setBackgroundColor(ContextCompat.getColor(getContext(), i == 0 ? R.color.common_dark_bg : R.color.white));
		pullRecyclerView.setEnablePullToEnd(true);

		// onLayoutReady and initBanner attach listeners and adapters to the views found here.
		loadingView = findViewById(R.id.layContent);
		loadingView.setOnRetryListener(this);
		bottomButton = findViewById(R.id.btn_bot);
		downIcon = findTypedView(R.id.down_icon);
		searchLayout = (LinearLayout) findViewById(R.id.mSearchImageLin);
		signinIcon = findTypedView(R.id.mSigninIcon);
		topBanner = (Banner) findTypedView(R.id.mBanner);
		// The divider uses translate outside the light theme and common_dark_bg in it.
		pullRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL,
				!MyApplication.isLightTheme() ? R.color.translate : R.color.common_dark_bg, 22));
	}

	@Override
	public void onPull(int requestDataType) {
		Log.i(TAG, "onRefresh: mode: " + requestDataType);
		// A refresh also posts RefreshShowHomeTopView(true) on the default EventBus before
		// reloading page 1.
		if (requestDataType == 0) {
			EventBus.getDefault().post(new RefreshShowHomeTopView(true));
			refreshData();
		} else {
			// Page is advanced before the request and is rolled back when the request fails.
			page++;
			loadList(requestDataType);
		}
	}

	@Override
	public void onRetry() {
		// The loading view shows its loading state while page 1 is fetched again.
		loadingView.notifyDataChanged(LoadingView.State.ing);
		refreshData();
	}

	@Override
	public void onBackPressedSupport() {
		Log.i(TAG, "onBackPressedSupport: ");
		// A press 1500 ms after the last one moves the task to the background without finishing;
		// one after 2500 ms shows the toast again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
			moveTaskToBack(true);
		} else {
			showErrorToast("再按一次返回键回到桌面");
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	/**
	 * Also zeroes the static scrollOffset, which all instances share, so the color blend starts
	 * over.
	 */
	public void refreshData() {
		page = 1;
		scrollOffset = 0;
		loadList(0);
	}

	private boolean canLoadMore() {
		return false;
	}
}
