/*
 * Shows the software category screen: an optional banner, an entry row that opens the software
 * introduction page, and a vertical list of category groups, each holding a three-column grid of
 * items. lazyLoad reads the "data" argument, draws the list from cached JSON first and then
 * requests page 1. A successful non-empty response redraws the list and replaces the cache. Views
 * are found in setupViews and listeners are attached in afterViewCreated, so that order matters.
 * Each grid gets a SoftwareCategoryConverter holding its group index, which trackClick turns into
 * an analytics event when an item is tapped.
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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.controller.classify.ClassifyIntroducingSoftwareActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

public class SoftwareFragment extends BaseFragment implements View.OnClickListener, INLoadingView.OnRetryListener {
    private ImageView bannerImage;
    private RecyclerView recyclerView;
    private SuperRecyclerController adapter;
    private DataModelImpl model;
    /**
     * Set only by a network success, so the banner click does nothing until one arrives.
     */
    private HomeClassBean homeBean;
    private String dataArg;
    private INLoadingView loadingView;

    /**
     * Same scheme as in ReadBookFragment but under class_software_json; returns null when nothing
     * is stored or Gson cannot map the stored text.
     */
    private HomeClassBean loadCachedData() {
        String cachedString = PreferenceHelper.getInstance(getActivity()).getString("class_software_json", "");
        if (!TextUtils.isEmpty(cachedString)) {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(cachedString);

            try {
                return gson.fromJson(element, HomeClassBean.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static SoftwareFragment newInstance(String data) {
        SoftwareFragment fragment = new SoftwareFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 按分类位置与“更多”标识上报软件分类点击埋点（C0806xxx）
     */
    final void trackClick(int index, boolean isMore) {
        String eventId;
        // Each group index from 0 to 8 has its own pair of ids; for example, index 2 gives
        // C0806008 for the "more" item and C0806007 otherwise. Any other index leaves eventId
        // null, so nothing is reported.
        switch (index) {
            case 0:
                eventId = isMore ? "C0806004" : "C0806003";
                break;
            case 1:
                eventId = isMore ? "C0806006" : "C0806005";
                break;
            case 2:
                eventId = isMore ? "C0806008" : "C0806007";
                break;
            case 3:
                eventId = isMore ? "C0806010" : "C0806009";
                break;
            case 4:
                eventId = isMore ? "C0806012" : "C0806011";
                break;
            case 5:
                eventId = isMore ? "C0806014" : "C0806013";
                break;
            case 6:
                eventId = isMore ? "C0806016" : "C0806015";
                break;
            case 7:
                eventId = isMore ? "C0806018" : "C0806017";
                break;
            case 8:
                eventId = isMore ? "C0806020" : "C0806019";
                break;
            default:
                eventId = null;
                break;
        }
        if (TextUtils.isEmpty(eventId)) return;
        UmengEventReporter.reportEvent(getActivity(), eventId);
    }

    /**
     * Builds one group's grid with three columns and vertical scrolling off, so the grid does not
     * scroll by itself inside its row; position is the group's row index and reaches trackClick
     * through the converter.
     */
    private void setupChildRecycler(List<HomeClassBean.ClassifyBean1.ListBean> list, RecyclerView recyclerView, final int position) {
        new SuperWrapperBuilder(getActivity())
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_class_software_layout)
                .setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.color.translate, 30))
                .addCommandTarget("convert_commend", new SoftwareCategoryConverter(this, position))
                .build()
                .setData(list, true);
    }

    /**
     * Does nothing for a null bean or a null classify list; otherwise it builds a new controller
     * on each call, replacing the adapter field, and binds every group.
     */
    private void setupClassList(HomeClassBean bean) {
        if (bean != null && bean.getClassifyList() != null) {
            adapter = new SuperWrapperBuilder(getActivity())
                    .setRecyclerView(recyclerView)
                    .setItemLayoutId(R.layout.classify_item_software_layout)
                    .setLayoutManager(new LinearLayoutManager(getActivity()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    })
                    .setItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                            com.ralvevel.hk.MyApplication.isLightTheme() ? R.color.line_bg_dark : R.color.backgroundColor,
                            1))
                    .addCommandTarget("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object o, int position) {
                            HomeClassBean.ClassifyBean1 item = (HomeClassBean.ClassifyBean1) o;
                            holder.setText(R.id.titleName, item.getTitle());
                            RecyclerView childRecyclerView = holder.getView(R.id.childRecyclerView);
                            // The outer row position is passed on, so item taps in this grid
                            // report this group's events.
                            setupChildRecycler(item.getList(), childRecyclerView, position);
                        }
                    })
                    .build();
            adapter.setData(bean.getClassifyList(), true);
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading state before a fresh request; onSuccess or onError then sets the final
        // state.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_software;
    }

    @Override
    protected void lazyLoad() {
        // getArguments must be non-null, which newInstance ensures; the host activity must
        // implement ErrorHandler or the cast throws.
        dataArg = getArguments().getString("data");
        model = new DataModelImpl((ErrorHandler) getActivity());
        // Cached groups are drawn first so the list is not blank during the request; an empty
        // cache leaves the list as it is.
        setupClassList(loadCachedData());
        loadData();
    }

    @Override
    protected void afterViewCreated() {
        // Relies on setupViews having already found the banner and loading views.
        bannerImage.setOnClickListener(this);
        findView(R.id.mRoundRelativeLayout).setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View view) {
        bannerImage = findView(R.id.title_Image);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        loadingView = (INLoadingView) findView(R.id.loadingView);
    }

    @Override
    public void onClick(View v) {
        // Only the entry row and the banner are routed here; any other id is ignored.
        switch (v.getId()) {
            case R.id.mRoundRelativeLayout:
                Intent intent = new Intent(getActivity(), ClassifyIntroducingSoftwareActivity.class);
                intent.putExtra("classify_name", "软件入门");
                startActivity(intent);
                break;
            case R.id.title_Image:
                UmengEventReporter.reportEvent(getActivity(), "C0806002");
                // The tap event is always reported; the ad click report and the jump need homeBean
                // with banner info and a non-null redirect_package.
                if (homeBean != null && homeBean.getBannerInfo() != null && homeBean.getBannerInfo().getRedirect_package() != null) {
                    AdReporter.reportAdClick(homeBean.getBannerInfo().getAd_id());
                    H5JumpHelper.startActivityFromH5(getContext(), homeBean.getBannerInfo().getRedirect_package());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    private void loadData() {
        // Always requests page 1; this screen has no paging.
        model.getHomeClass(dataArg, 1, new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean bean) {
                homeBean = bean;
                if (bean.getBannerInfo() != null && bean.getBannerInfo().getIs_show() == 1) {
                    ImageLoadHelper.loadRounded(bean.getBannerInfo().getImg_url(), getContext(), bannerImage);
                    bannerImage.setVisibility(View.VISIBLE);
                } else {
                    bannerImage.setVisibility(View.GONE);
                }
                // done is set first and then replaced by empty when there are no groups, so an
                // empty response ends in the empty state and leaves the old list and the cache
                // untouched.
                loadingView.notifyDataChanged(INLoadingView.State.done);
                if (bean.getClassifyList() == null || bean.getClassifyList().size() < 1) {
                    loadingView.notifyDataChanged(INLoadingView.State.empty);
                } else {
                    setupClassList(bean);
                    Gson gson = new Gson();
                    String cacheJsonData = gson.toJson(bean);
                    PreferenceHelper.getInstance(getActivity()).putString("class_software_json",cacheJsonData);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Any failure shows the error state, even when cached groups are already on
                // screen; onRetry starts a new request.
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }
}
