/*
 * Shows a paged two-column staggered wall of user comments and notes, each with cover, author,
 * score and like count, and lets the user like an item or open its video. The page field carries
 * the paging state: onPull sets it to 1 for a refresh (pullType 0) or advances it, and loadList
 * requests that page, then replaces or extends dataList and sets the footer from the total page
 * count. On failure a load-more rolls the page back, and the error view appears only when no rows
 * are loaded. Likes go through CommunityModelImpl and update the liked item's count locally before
 * redrawing its row.
 */
package com.ralvevel.hk.controller.classify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AmwayWallBean;
import com.ralvevel.hk.bean.AmwayWallListBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import app.colorutil.NightResourceMapper;

import api.DataCallback;

public class AmwayWallListActivity extends BaseListActivity<AmwayWallBean> implements LoadingView.RetryListener {


    private CourseApiModel wallModel;
    /**
     * One-based number of the most recently requested page; onPull advances it and loadList's
     * error path undoes a failed advance.
     */
    private int page = 1;
    private CommunityModelImpl likeModel;
    private LoadingView loadingView;

    @Override
    public void onPull(int pullType) {
        super.onPull(pullType);
        // pullType 0 is a refresh and restarts at page 1; any other value asks for the next page,
        // e.g. 2 becomes 3.
        page = pullType == 0 ? 1 : page + 1;
        loadList(pullType);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        wallModel = new CourseApiModel(this);
        likeModel = new CommunityModelImpl(this);
        setTitle("安利墙");
        // The first load is a refresh with page still at 1.
        loadList(0);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AmwayWallViewHolder(LayoutInflater.from(this).inflate(R.layout.list_amany_wall_item, parent, false));
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        loadingView = (LoadingView) findViewById(R.id.mListLoadingView);
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        pullRecyclerView.getRecyclerView().setLayoutManager(staggeredLayoutManager);
        // Items are not moved to close gaps automatically; the scroll listener below recomputes
        // span assignments on each scroll state change.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        pullRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredLayoutManager.invalidateSpanAssignments();
            }
        });
    }

    @Override
    protected void initBeforeCreate() {
        super.initBeforeCreate();
        setContentLayout(R.layout.activity_amway_wall_list, true);
    }

    private void likeItem(final int position, String id, String type) {
        // The item is captured now and looked up again by reference in the callbacks, so if a
        // refresh has replaced the list in between, indexOf returns -1 and no row is redrawn.
        final AmwayWallBean likedItem = dataList.get(position);
        likeModel.postCommentAction(id, null, type, new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean data) {
                // The count is updated locally by one instead of reloading, e.g. 7 becomes 8,
                // on the item captured when the request was made.
                int likeNum = likedItem.getThumbs();
                // The count is raised by one on the captured item, e.g. 7 becomes 8.
                likedItem.setThumbs(++likeNum);
                likedItem.setIs_thumb(true);
                int index = dataList.indexOf(likedItem);
                if (index >= 0) {
                    // Redrawing rebinds the row, and the new click listener set in bind makes the
                    // like icon clickable again.
                    adapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The failed row is still redrawn so bind re-enables the like icon that was
                // disabled before the request.
                int index = dataList.indexOf(likedItem);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
                Toast.makeText(AmwayWallListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void loadList(int pullType) {
        wallModel.getAmwayWall(page, new DataCallback<AmwayWallListBean>() {
            @Override
            public void onSuccess(AmwayWallListBean data) {
                // Loading view is cleared first and may then switch to the empty state below.
                loadingView.notifyDataChanged(LoadingView.State.done);
                // Empty state only for an empty first page; an empty later page goes to the footer
                // decision instead.
                if (data.getList().size() == 0 && page == 1) {
                    loadingView.setmEmptyHintText("呀！没有找到课程呢~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // Page 3 of page_total 3 ends paging with the no-more-data footer; page 2 of 3
                    // keeps the normal footer so more can load.
                    if (page >= data.getPageInfo().getPage_total()) {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                    }
                }
                // A refresh clears old rows before adding the new page; a load-more only appends.
                if (pullType == 0) {
                    dataList.clear();
                }
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // Rows already shown stay visible on failure; the full error view appears only
                // when the list is empty.
                if (dataList.size() <= 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                if (pullType != 0) {
                    // Undoes onPull's advance so the next load-more asks for the same page again.
                    page--;
                }
                pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
            }
        });
    }

    @Override
    public void onRetry() {
        // Retries as a refresh, so a successful response replaces the list.
        loadList(0);
    }

    class AmwayWallViewHolder extends BaseViewHolder {

        private ImageView coverView;
        private TextView teacherName;
        private TextView contentText;
        private TextView titleText;
        private TextView scoreText;
        private ImageView likeIcon;
        private RoundTextView typeLabel;
        private ImageView teacherHeader;
        private TextView likesNumText;

        public AmwayWallViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.mHkItemImageView);
            teacherName = itemView.findViewById(R.id.mTeacherName);
            teacherHeader = itemView.findViewById(R.id.mTeacherHeader);
            scoreText = itemView.findViewById(R.id.mScore);
            contentText = itemView.findViewById(R.id.mContent);
            titleText = itemView.findViewById(R.id.mTitle);
            likeIcon = itemView.findViewById(R.id.mLike);
            likesNumText = itemView.findViewById(R.id.mLikesNum);
            typeLabel = itemView.findViewById(R.id.mType);
        }

        @Override
        public void bind(int position) {
            AmwayWallBean item = dataList.get(position);
            ImageLoadHelper.loadPlain(item.getImage_url(), getContext(), coverView);
            teacherName.setText(item.getUsername());
            contentText.setText(item.getContent());
            titleText.setText(item.getTitle());
            scoreText.setText("评分：" + item.getScore());
            ImageLoadHelper.loadCircle(item.getAvatar(), getContext(), teacherHeader);
            // Liked items use the highlight color; others use the hint color mapped through
            // NightResourceMapper.
            likesNumText.setTextColor(ContextCompat.getColor(getContext(), item.isIs_thumb() ? R.color.CFFB205 : NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
            likeIcon.setImageResource(item.isIs_thumb() ? R.drawable.like : R.drawable.no_like);
            //类型: 1=评论, 3=笔记
            switch (item.getType()) {
                case "1":
                    typeLabel.setText("评论");
                    break;
                case "3":
                    typeLabel.setText("笔记");
                    break;
            }
            // A zero count hides the number and shows only the icon.
            if (item.getThumbs() == 0) {
                likesNumText.setVisibility(View.GONE);
            } else {
                likesNumText.setVisibility(View.VISIBLE);
                likesNumText.setText("" + item.getThumbs());
            }
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the tap opens login and no request is sent.
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    // Already liked items ignore further taps, so one user adds at most one like
                    // from this screen.
                    if (item.isIs_thumb()) {
                        return;
                    }
                    // Disabled until the response arrives, which prevents duplicate requests;
                    // either callback rebinds the row and restores it.
                    likeIcon.setClickable(false);
                    // position is the adapter position from bind time; likeItem uses it only to
                    // capture the item.
                    likeItem(position, item.getRelation_id(), item.getType());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getContext(), "C0229004");
                    Intent courseIntent = new Intent(getContext(), DetailPlayActivity.class);
                    Bundle mBundle = new Bundle();
                    // Only the video id is filled in; the bean is passed under the key "bean" for
                    // DetailPlayActivity.
                    BaseVideoBean baseVideoBean = new BaseVideoBean();
                    baseVideoBean.setVideo_id(item.getVideo_id());
                    mBundle.putSerializable("bean", baseVideoBean);//序列化,要注意转化(Serializable)
                    courseIntent.putExtras(mBundle);
                    startActivity(courseIntent);
                }
            });


        }
    }


}
