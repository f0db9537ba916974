/*
 * Shows a paged list of career paths under a header that holds a banner and a link to the full
 * path screen. lazyLoad reads the optional "data" argument, builds the model and loads page 1.
 * onPull either restarts at page 1 or advances pageNum and loads the next page. While the list is
 * still empty, the last response stored in preferences is shown first. The network result then
 * replaces or extends it and is written back to that cache. Rows open a path's detail screen, and
 * the footer state follows the page total in pageInfo.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.CareerListBean;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathActivity;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

public class CareerPahtFragment extends BaseListFragment<CareerListBean.FullListBean.ListBean> {


    private LoadingView loadingView;

    private DataModelImpl model;
    /**
     * Null when the fragment comes from newInstance, since that bundle has no "data" entry; it is
     * still passed to getHomeClass.
     */
    private String dataArg;

    /**
     * 1-based page of the current request. onPull moves it, and onError rolls back a failed
     * advance.
     */
    private int pageNum = 1;
    private HKImageView bannerImage;
    private TextView moreView;
    /**
     * Latest response, or the cached one before the first response arrives; the banner click reads
     * it.
     */
    private HomeClassBean classBean;

    public static CareerPahtFragment newInstance() {
        CareerPahtFragment careerPahtFragment = new CareerPahtFragment();
        Bundle bundle = new Bundle();
        careerPahtFragment.setArguments(bundle);
        return careerPahtFragment;
    }

    public static CareerPahtFragment newInstanceWithData(String data) {
        CareerPahtFragment careerPahtFragment = new CareerPahtFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        careerPahtFragment.setArguments(bundle);
        return careerPahtFragment;
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.read_book_career_path_header, parent, false);
        bannerImage = headerView.findViewById(R.id.mTitleImage);
        moreView = headerView.findViewById(R.id.mCareerMore);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates only when a response with a redirect target is present; otherwise the
                // tap does nothing.
                if (classBean != null && classBean.getBannerInfo() != null && classBean.getBannerInfo().getRedirect_package() != null) {
                    H5JumpHelper.startActivityFromH5(getContext(), classBean.getBannerInfo().getRedirect_package());
                }
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventReporter.reportEvent(getActivity(), "C0812003");
                Intent intent = new Intent(getContext(), CareerPathActivity.class);
                startActivity(intent);
            }
        });
        bannerImage.setVisibility(View.VISIBLE);
        return headerView;

    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View careerPathView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class_path_career_item, parent, false);
        return new CareerPathItemHolder(careerPathView);
    }

    @Override
    public void onPull(int pull) {
        super.onPull(pull);
        if (pull == 0) pageNum = 1;

        else pageNum++;
        loadData(pull);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // getString returns null when the key is absent, as with newInstance.
        dataArg = getArguments().getString("data");
        // The fragment's context must implement ErrorHandler, or this cast throws.
        model = new DataModelImpl((ErrorHandler) getContext());
        loadData(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = view.findViewById(R.id.pageLoadingView);
        adapter.hasHeader = true; // enable/disable footer view
        pullRecyclerView.setEnablePullToStart(true);// enable/disable pull to start
        pullRecyclerView.setEnablePullToEnd(true); // enable/disable pull to end
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Logs statistics each time this fragment becomes visible again after being hidden.
            SlsLogHelper.logBookStatistics(getContext(), null, null, "1");
        }
    }

    /**
     * Binds one career path row from dataList by position.
     */
    class CareerPathItemHolder extends BaseViewHolder {
        private ImageView imageView;//封面
        private TextView titleView;//标题
        private TextView infoView;//简介
        private TextView chapterView;//章节数
        private TextView studyView;//学习人数
        private TextView courseView;//课程数

        public CareerPathItemHolder(View careerPathView) {
            super(careerPathView);
            titleView = careerPathView.findViewById(R.id.mCareerPathTitle);
            infoView = careerPathView.findViewById(R.id.mCareerPathInfo);
            studyView = careerPathView.findViewById(R.id.mCareerPathAlreadyStudy);
            chapterView = careerPathView.findViewById(R.id.mCareerPathChapter);
            courseView = careerPathView.findViewById(R.id.mCareerPathCourse);
            imageView = careerPathView.findViewById(R.id.mCareerPathImage);
        }

        @Override
        public void bind(int position) {
            // Each bind replaces the row's click listener, so a recycled view opens the career of
            // the item it now shows.
            final CareerListBean.FullListBean.ListBean listBean = dataList.get(position);
            titleView.setText(listBean.getTitle());
            infoView.setText(listBean.getDescription());
            // Counts are shown with a Chinese unit suffix, e.g. chapter number 12 becomes 12个章节.
            chapterView.setText(listBean.getChapter_number() + "个章节");
            courseView.setText(listBean.getCourse_number() + "节课");
            studyView.setText(listBean.getStudy_number() + "人已学");
            // list_empty is the placeholder image for the cover.
            ImageLoadHelper.loadRoundedIgnoringSize(listBean.getCover(), getContext(), R.drawable.list_empty, imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengEventReporter.reportEvent(getActivity(), "C0812002");
                    Intent intent = new Intent(getContext(), CareerPathDetailActivity.class);
                    intent.putExtra("career_id", listBean.getCareer_id());
                    startActivity(intent);
                }
            });


        }

    }

    /**
     * @param refreshType 刷新类型
     */
    private void loadData(final int refreshType) {
        // The cache is read only when the list exists but is empty, so a refresh with rows already
        // on screen goes straight to the network. Cached rows appear without a banner, since
        // showBanner runs only for a network response.
        if (dataList != null && dataList.size() <= 0) {
            //先看下有没有缓存了，有缓存就读缓存数据
            classBean = readCachedBean();
            if (classBean != null && classBean.getClass_4() != null) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                dataList.addAll(classBean.getClass_4());
                adapter.notifyDataSetChanged();
            }
        }
        // Requests the page held in pageNum; refreshType decides in the callback whether rows are
        // replaced or appended.
        model.getHomeClass(dataArg, pageNum, new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean classBean) {
                CareerPahtFragment.this.classBean = classBean;
                if (refreshType == 0) {
                    // A refresh drops every row, including any shown from the cache, before the
                    // new page is added.
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    showBanner(classBean);
                }
                // Shows empty only when page 1 has no rows; an empty later page falls through to
                // the page total check.
                if (classBean.getClass_4().size() == 0 && pageNum == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // Passes STATE_NO_MORE_DATA once pageNum reaches page_total and STATE_NORMAL
                    // while pages remain. For example, page 3 of 3 passes STATE_NO_MORE_DATA.
                    if (pageNum >= classBean.getPageInfo().getPage_total()) {
                        pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
                    }
                }

                // Appends after any clear above, so a refresh shows only this page and a later
                // page adds to the rows already there.
                dataList.addAll(classBean.getClass_4());
                adapter.notifyDataSetChanged();

                //写入缓存
                Gson gson = new Gson();
                // Stores the whole response every time, so after a later page loads the cache
                // holds that page rather than page 1.
                String result = gson.toJson(classBean);
                PreferenceHelper.getInstance(getActivity()).putString("class_career_path_data", result);

            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the increment onPull made for a failed next-page load. For example, a
                // failed page 3 sets pageNum back to 2, so the next pull asks for 3 again.
                if (refreshType != 0 && pageNum > 1) pageNum--;
                // With rows on screen, cached ones included, the error view stays hidden and only
                // the footer resets.
                if (dataList.size() == 0) loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * Does nothing when the header has not been inflated yet.
     */
    private void showBanner(HomeClassBean classifyData) {
        if (bannerImage == null) return;
        if (classifyData.getBannerInfo() != null && classifyData.getBannerInfo().getIs_show() == 1) {
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.loadImage(classifyData.getBannerInfo().getImg_url(), R.drawable.banner_empty);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    private HomeClassBean readCachedBean() {
        // The empty-string default stands for nothing cached, and the method then returns null.
        String result = PreferenceHelper.getInstance(getActivity()).getString("class_career_path_data", "");
        if (TextUtils.isEmpty(result)) return null;

        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(result);
        try {
            // A conversion failure is printed and returns null, so loadData then waits for the
            // network result alone.
            HomeClassBean bean = gson.fromJson(element, HomeClassBean.class);
            return bean;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_book;
    }


}
