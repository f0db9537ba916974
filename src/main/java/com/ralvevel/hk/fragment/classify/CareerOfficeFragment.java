/*
 * Shows a two-level classification page. One request asks for page 1 of home class data, keyed by
 * the "data" argument, and fills a banner image plus a vertical list whose rows each hold a
 * three-column grid of tags. lazyLoad stores the argument, builds the model and starts loadData.
 * The callback then sets the loading view state, the banner and the lists, and keeps the response
 * in classBean for the banner click. ClassTagBinder binds the tags, and its TagClickListener calls
 * back into trackTabClick and openClassList. A failed request shows the error state, and a retry
 * shows the loading state before requesting again.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.controller.classify.ClassifyCommonListConcatenationActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import api.DataCallback;
import api.ErrorHandler;

public class CareerOfficeFragment extends BaseFragment implements View.OnClickListener, INLoadingView.OnRetryListener {
    private RecyclerView recyclerView;
    private INLoadingView loadingView;
    /**
     * Captured in lazyLoad and passed unchanged as the first argument of every getHomeClass
     * request, retries included.
     */
    private String dataArg;
    private DataModelImpl model;
    private ImageView titleImage;
    /**
     * Latest successful response. It stays null until the first load succeeds, so a banner click
     * before then only reports the event.
     */
    private HomeClassBean classBean;

    /**
     * Controller of the outer list; each successful load replaces it with a new one.
     */
    private SuperRecyclerController controller;

    /**
     * The "data" argument is read back in lazyLoad and sent as the first argument of
     * getHomeClass.
     */
    public static CareerOfficeFragment newInstance(String data) {
        CareerOfficeFragment careerOfficeFragment = new CareerOfficeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data",data);
        careerOfficeFragment.setArguments(bundle);
        return careerOfficeFragment;
    }

    /**
     * Builds the inner tag grid for one outer row. classifyPos is the outer row index, which
     * ClassTagBinder keeps so clicks can be tracked per row.
     */
    private void setupChildList(HomeClassBean.ClassifyBean2 classifyBean,
                                RecyclerView recyclerView,final int classifyPos) {
        SuperWrapperBuilder builder = new SuperWrapperBuilder(getActivity());
        builder.setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_class_text_layout)
                .setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        // Returning false keeps the grid from scrolling vertically on its own.
                        return false;
                    }
                })
                .setItemDecoration(new DividerGridItemDecoration(getContext(), 10))
                .addCommandTarget("convert_commend", new ClassTagBinder(this, classifyPos, classifyBean))
        .build()
        .setData(classifyBean.getList(), true);
    }

    /**
     * Builds the outer vertical list from class_2. Each bound row sets its title and builds a
     * fresh child grid through setupChildList, using that row's position.
     */
    private void setupClassList(HomeClassBean classBean) {
        SuperWrapperBuilder builder = new SuperWrapperBuilder(getActivity());
        controller = builder.setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_class_two_layout)
                .setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(
                        getActivity(), 1,
                        NightResourceMapper.mapTextColorToNight(R.color.backgroundColor),
                        1))
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        HomeClassBean.ClassifyBean2 classifyBean = (HomeClassBean.ClassifyBean2) item;
                        holder.setText(R.id.titleName, classifyBean.getTitle());
                        // The row's own inner list. It is rebuilt on every bind, so a recycled row
                        // gets the tags of its new item.
                        RecyclerView recyclerView = holder.getView(R.id.childRecyclerView);
                        setupChildList(classifyBean, recyclerView, position);
                    }
                }).build();
        controller.setData(classBean.getClass_2(), true);
    }

    /**
     * Maps an outer row index, and whether the tag is the "更多" entry, to an event id, then reports
     * it. For example, row 1 with origin true reports C0808006. Rows other than 0 and 1 leave id
     * null, and the empty check then skips reporting.
     */
    final void trackTabClick(int tabIndex, boolean origin) {
        String id = null;
        switch (tabIndex) {
            case 0:
                id = origin ? "C0808004" : "C0808003";
                break;
            case 1:
                id = origin ? "C0808006" : "C0808005";
                break;
        }
        if (TextUtils.isEmpty(id)) return;
        UmengEventReporter.reportEvent(getActivity(), id);
    }

    /**
     * Opens the list screen for one tag with the tag's class id and tag1, the outer row title
     * passed as s, and a fixed origin type of 2.
     */
    final void openClassList(HomeClassBean.ClassifyBean2.ListBean listBean, String s) {
        Intent intent = new Intent(getContext(), ClassifyCommonListConcatenationActivity.class);
        intent.putExtra("classify_type", listBean.getClass_id());
        intent.putExtra("classify_name", s);
        intent.putExtra("class_tag_id", listBean.getTag1());
        intent.putExtra("class_from_type", 2);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        // Shows the loading state until the new request's callback replaces it with done, empty or
        // error.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_career;
    }

    @Override
    protected void lazyLoad() {
        // Needs the arguments bundle; newInstance always supplies one with "data".
        dataArg = getArguments().getString("data");
        // The hosting activity must implement ErrorHandler, or this cast throws
        // ClassCastException.
        model = new DataModelImpl((ErrorHandler) getActivity());
        loadData();
    }

    @Override
    protected void afterViewCreated() {
        // Uses titleImage and loadingView, so setupViews must already have assigned them.
        titleImage.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View view) {
        recyclerView = (RecyclerView) findView(R.id.c_recyclerView);
        loadingView = (INLoadingView) findView(R.id.pageLoadingView);
        titleImage = (ImageView) findView(R.id.title_Image);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_Image:
                // The event is reported on every tap. Navigation happens only when classBean, its
                // bannerInfo and redirect_package are all non-null.
                UmengEventReporter.reportEvent(getActivity(), "C0808002");
                if (classBean != null && classBean.getBannerInfo() != null && classBean.getBannerInfo().getRedirect_package()!=null) {
                    AdReporter.reportAdClick(classBean.getBannerInfo().getAd_id());
                    H5JumpHelper.startActivityFromH5(getContext(),classBean.getBannerInfo().getRedirect_package());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){

        }
    }

    private void loadData() {
        // The page number is fixed at 1; this screen never asks for further pages.
        model.getHomeClass(dataArg, 1, new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean classBean) {
                CareerOfficeFragment.this.classBean = classBean;
                // Set to done first; a missing or empty class_2 overrides it with empty below.
                loadingView.notifyDataChanged(INLoadingView.State.done);
                // Only a present bannerInfo with is_show == 1 loads and shows the banner.
                if (classBean.getBannerInfo() != null && classBean.getBannerInfo().getIs_show() == 1) {
                    ImageLoadHelper.loadRounded(classBean.getBannerInfo().getImg_url(), getContext(), titleImage);
                    titleImage.setVisibility(View.VISIBLE);
                } else {
                    titleImage.setVisibility(View.GONE);
                }
                // A null or empty class_2 shows the empty state instead of building the lists.
                if (classBean.getClass_2() != null && classBean.getClass_2().size() >= 1) {
                    setupClassList(classBean);
                } else {
                    loadingView.notifyDataChanged(INLoadingView.State.empty);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Every error code and message lead to the same error state.
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }
}
