/*
 * Shows a paged list of one teacher's videos. initData reads the teacher id and type, creates
 * TeacherHomeApi and requests the first page; onPull and onRetry set pageIndex first and then call
 * requestVideos. The page value the list gives is only passed back to the list when the response
 * arrives, while pageIndex is what goes to the server. Each row draws its item's class_2 object
 * and opens the detail player when clicked.
 */
package com.ralvevel.hk.fragment.teacher;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.net.DataCallback;
import com.ralvevel.hk.net.api.TeacherHomeApi;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.bean.TeacherHomePagePgcBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

/***
 * 名师详情 单课
 */
public class TeacherPgcFragment extends BaseListFragment<TeacherHomeBean.VideoistLBean> implements LoadingView.RetryListener {

    private LoadingView loadingView;// 加载效果

    private int teacherType;
    private String teacherId;
    private TeacherHomeApi teacherApi;


    /**
     * Both values go in with putSerializable; initData reads them back with getString and getInt,
     * which match the stored String and Integer.
     */
    public static TeacherPgcFragment newInstance(String teacherId, int teacherType) {
        TeacherPgcFragment teacherPgcFragment = new TeacherPgcFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher_id", teacherId);
        bundle.putSerializable("type", teacherType);
        teacherPgcFragment.setArguments(bundle);
        return teacherPgcFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_list;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        loadingView = (LoadingView) view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // teacherApi is created only here, so requestVideos, onPull and onRetry need initData to
        // have run with arguments.
        if (getArguments() != null) {
            teacherId = getArguments().getString("teacher_id");
            teacherType = getArguments().getInt("type");
            pullRecyclerView.setEnablePullToEnd(true);
            teacherApi = new TeacherHomeApi((BaseActivity) getActivity());
            requestVideos(0);
        }

    }

    /**
     * 1-based server page; onSuccess clears the list when it is 1, and onFailed steps it back
     * after a failed later page.
     */
    private int pageIndex = 1;

    /**
     * page is the value the list gave to onPull (0 for the first load or a refresh) and only goes
     * back to pullRecyclerView; the server page comes from pageIndex.
     */
    public void requestVideos(final int page) {
        teacherApi.getTeacherVideoList(teacherId, pageIndex, "2", new DataCallback<TeacherHomeBean>() {
            @Override
            public void onSuccess(TeacherHomeBean result) {
                // Clearing depends on pageIndex rather than page, so every request for page 1
                // replaces the list.
                if (pageIndex == 1) {
                    dataList.clear();
                }
                loadingView.setState(LoadingView.State.done);
                // An empty page and a short page (under 15 items) both pass STATE_NO_MORE_DATA;
                // only a full page of 15 passes STATE_NORMAL.
                if (result.getVideo_list().size() == 0) {
                    pullRecyclerView.onRefreshCompleted(page, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    if (result.getVideo_list().size() < 15) {
                        pullRecyclerView.onRefreshCompleted(page, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(page, IFooterState.STATE_NORMAL);
                    }
                }
                dataList.addAll(result.getVideo_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // Steps back so a retried load-more asks for the same page: 3 fails, becomes 2,
                // and the next pull makes it 3 again; it never goes below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // A failed first load (page 0) shows the error view with its retry; a failed later
                // page keeps the loaded rows visible.
                loadingView.setState(page == 0 ? LoadingView.State.error : LoadingView.State.done);
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(page);
            }
        });

    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_institution_layout, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onRetry() {
        // Uses the same path as the first load: page 1 on the server and page 0 to the list, so
        // the rows are replaced.
        pageIndex = 1;
        requestVideos(0);
    }

    @Override
    public void onPull(int page) {
        super.onPull(page);
        // Page 0 resets to 1; any other value advances by one, so pageIndex 2 becomes 3 whatever
        // page is.
        pageIndex = page == 0 ? 1 : pageIndex + 1;
        requestVideos(page);
    }

    class VideoViewHolder extends BaseViewHolder {
        TextView oldPrice, titleName, mUserName, salePrice, SpecialOfferText;
        OverlapImageView mImage;
        CircleImageView mUserIconImage;

        private TeacherHomeBean.VideoistLBean data;

        public VideoViewHolder(View itemView) {
            super(itemView);
            oldPrice = itemView.findViewById(R.id.oldPrice);
            titleName = itemView.findViewById(R.id.titleName);
            mUserName = itemView.findViewById(R.id.mUserName);
            salePrice = itemView.findViewById(R.id.salePrice);
            mImage = itemView.findViewById(R.id.mImage);
            mUserIconImage = itemView.findViewById(R.id.mUserIconImage);
            SpecialOfferText = itemView.findViewById(R.id.SpecialOfferText);
        }

        @Override
        public void bind(int index) {
            data = dataList.get(index);

            // Every field comes from class_2; when it is null, this row's views and its
            // click listener are cleared.
            TeacherHomePagePgcBean classObj = data.getClass_2();
            if (classObj != null) {
                titleName.setText(classObj.getTitle());
                mUserName.setText(classObj.getName());
                salePrice.setText(classObj.getNow_price());
                oldPrice.setText(classObj.getPrice());
                // OR-ing in the strike-through flag keeps the other paint flags, and repeating it
                // on rebind has no further effect.
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mImage.setImageUrl(classObj.getCover_url());
                mImage.setVisibility(View.VISIBLE);
                // Equal price strings mean no discount, so the offer label and old price are
                // hidden.
                if (classObj.getNow_price().equals(classObj.getPrice())) {
                    SpecialOfferText.setVisibility(View.GONE);
                    oldPrice.setVisibility(View.GONE);
                } else {
                    SpecialOfferText.setVisibility(View.VISIBLE);
                    oldPrice.setVisibility(View.VISIBLE);
                }

                RequestOptions rOptions = new RequestOptions();
                rOptions.placeholder(R.drawable.list_small_empty);

                // Glide passes the loaded drawable to this ViewTarget's onResourceReady, which
                // sets it on the avatar view.
                Glide.with(TeacherPgcFragment.this.getContext())
                        .load(classObj.getAvator())
                        .apply(rOptions)
                        .into(new ViewTarget<CircleImageView, Drawable>(mUserIconImage) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mUserIconImage.setImageDrawable(resource);
                            }
                        });

                // classObj is captured when the row is bound, and each bind replaces the listener,
                // so a recycled row opens its current video.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(classObj);
                    }
                });
            } else {
                // Every view and the click listener are reset so a recycled row shows nothing from
                // its earlier item; clearing the avatar with Glide also stops any load still
                // running for that view.
                titleName.setText("");
                mUserName.setText("");
                salePrice.setText("");
                oldPrice.setText("");
                SpecialOfferText.setVisibility(View.GONE);
                oldPrice.setVisibility(View.GONE);
                mImage.setVisibility(View.INVISIBLE);
                Glide.with(TeacherPgcFragment.this.getContext()).clear(mUserIconImage);
                mUserIconImage.setImageDrawable(null);
                itemView.setOnClickListener(null);
            }
        }

        private void openDetail(TeacherHomePagePgcBean classObj) {

            Intent intent = new Intent(TeacherPgcFragment.this.getContext(), DetailPlayActivity.class);
            Bundle bun = new Bundle();
            // Only the fixed type "4" and the video id go into the bean, and the activity is
            // started directly.
            BaseVideoBean c = new BaseVideoBean();
            c.setVideo_type("4");
            c.setVideo_id(classObj.getVideo_id());
            bun.putSerializable("bean", c);
            intent.putExtras(bun);
            startActivity(intent);
        }
    }
}
