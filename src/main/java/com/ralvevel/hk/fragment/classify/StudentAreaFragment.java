/*
 * Shows the class categories for one user type: a banner image on top and a vertical list of
 * titled sections, each holding a three-column grid of entries. lazyLoad reads the category
 * argument and requests the data. onSuccess stores the result, sets the banner and builds the
 * section list, whose rows build child grids bound by StudentAreaItemConverter. The grid
 * controllers are kept in subAdapters so that a tap on the more cell, handled by
 * ClassItemClickListener, can refill the right grid. The loading view moves between loading, done,
 * empty and error, and its retry repeats the request.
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

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

public class StudentAreaFragment extends BaseFragment implements View.OnClickListener, INLoadingView.OnRetryListener {

    private DataModelImpl model;

    private RecyclerView recyclerView;
    private ImageView titleImage;
    private INLoadingView loadingView;

    /**
     * Taken from the "data" argument in lazyLoad and sent with every home-class request.
     */
    private String category;
    /**
     * Holds the last successful response. onClick reads its banner info, so a banner tap before
     * the first success only reports the click event.
     */
    private HomeClassBean classifyBean;
    /**
     * Stores userTypeId under "data"; lazyLoad reads it back as the category.
     */
    public static StudentAreaFragment newInstance(String userTypeId) {
        StudentAreaFragment fragment = new StudentAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", userTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SuperRecyclerController adapter;
    /**
     * One grid controller per bound section row, in bind order; ClassItemClickListener reads it by
     * index.
     */
    List<SuperRecyclerController> subAdapters = new ArrayList<>();
    /**
     * Name of the added last cell of a shortened grid. Cells are told apart from real entries only
     * by comparing their name with this label, so a real entry with the same name acts as the more
     * cell.
     */
    String moreLabel = "更多";

    /**
     * Maps section positions 0 to 5, plus whether the more cell was tapped, to a fixed analytics
     * event id. For any other position eventId stays null and nothing is reported. For example,
     * position 1 with isExpand false reports C0811005.
     */
    final void trackClassClick(int position, boolean isExpand) {
        String eventId = null;
        switch (position) {
            case 0:
                eventId = isExpand ? "C0811003" : "C0811004";
                break;
            case 1:
                eventId = isExpand ? "C0811006" : "C0811005";
                break;
            case 2:
                eventId = isExpand ? "C0811008" : "C0811007";
                break;
            case 3:
                eventId = isExpand ? "C0811010" : "C0811009";
                break;
            case 4:
                eventId = isExpand ? "C0811012" : "C08110011";
                break;
            case 5:
                eventId = isExpand ? "C0811014" : "C0811013";
                break;
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        UmengEventReporter.reportEvent(getActivity(), eventId);
    }

    /**
     * Builds the grid for one section. The converter gets the full listBeans even when the grid
     * shows a shortened list, which lets the more cell expand to every entry.
     */
    private void buildChildGrid(List<HomeClassBean.ClassifyBean2.ListBean> listBeans, RecyclerView recyclerView, int pos) {
        List<HomeClassBean.ClassifyBean2.ListBean> list = new ArrayList<>();

        // Long lists show only the first five entries followed by a "more" entry
        if (listBeans.size() > 6) {
            // For example, 9 entries give cells 0 to 4 plus the more cell: six cells in two rows
            // of three. Exactly 6 entries are shown in full with no more cell.
            for (int i = 0; i < 5; i++) {
                list.add(listBeans.get(i));
            }
            HomeClassBean.ClassifyBean2.ListBean moreEntry = new HomeClassBean.ClassifyBean2.ListBean();
            moreEntry.setName(moreLabel);

            list.add(moreEntry);
        } else {
            // With six or fewer entries, list refers to the same list object as listBeans.
            list = listBeans;
        }

        SuperRecyclerController subAdapter = new SuperWrapperBuilder(getActivity()).setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_class_text_layout)
                .setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerGridItemDecoration(getContext(), 10))
                .addCommandTarget("convert_commend", new StudentAreaItemConverter(this, pos, listBeans)).build();

        // Appended after setData, so each controller's index in subAdapters equals the number of
        // grids built before it.
        subAdapter.setData(list, true);
        subAdapters.add(subAdapter);
    }

    /**
     * Rebuilds the section list from result.getClass_3(). Clearing subAdapters first drops grid
     * controllers from any earlier response before the new rows bind.
     */
    private void buildClassList(HomeClassBean result) {
        subAdapters.clear();
        adapter = new SuperWrapperBuilder(getActivity()).setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_class_two_layout)
                .setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, NightResourceMapper.mapTextColorToNight(R.color.backgroundColor), 1))
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, int pos) {
                        // Each bind of a section row builds a new child grid and appends another
                        // controller to subAdapters. The list is cleared only when buildClassList
                        // runs.
                        HomeClassBean.ClassifyBean2 section = (HomeClassBean.ClassifyBean2) o;
                        holder.setText(R.id.titleName, section.getTitle());

                        RecyclerView childRecyclerView = holder.getView(R.id.childRecyclerView);

                        buildChildGrid(section.getList(), childRecyclerView, pos);
                    }
                }).build();

            adapter.setData(result.getClass_3(), true);
    }

    /**
     * Opens the class list screen for the entry's tag1, with fixed classify_type and
     * class_from_type extras.
     */
    final void openClassList(HomeClassBean.ClassifyBean2.ListBean entry) {
        Intent intent = new Intent(getContext(), ClassifyCommonListConcatenationActivity.class);
        intent.putExtra("classify_type", "25");
        intent.putExtra("class_tag_id", entry.getTag1());
        intent.putExtra("class_from_type", 1);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        // Shows the loading state before requesting again; the response then moves it to done,
        // empty or error.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        loadClassData();
    }

    @Override
    protected void lazyLoad() {
        category = getArguments().getString("data");
        // The host activity must implement ErrorHandler, or this cast throws ClassCastException.
        model = new DataModelImpl(((ErrorHandler) getActivity()));

        loadClassData();
    }

    @Override
    protected void afterViewCreated() {
        titleImage.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View view) {
        recyclerView = findView(R.id.recyclerView);
        loadingView = findView(R.id.loadingView);
        titleImage = findView(R.id.title_Image);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_Image) {
            UmengEventReporter.reportEvent(getActivity(), "C0811002");
            // The jump happens only when a response has arrived, carries bannerInfo and has a
            // redirect package. The click event above is reported in every case.
            if (classifyBean != null && classifyBean.getBannerInfo() != null) {
                if (classifyBean.getBannerInfo().getRedirect_package() != null) {
                    AdReporter.reportAdClick(classifyBean.getBannerInfo().getAd_id());
                    H5JumpHelper.startActivityFromH5(getContext(), classifyBean.getBannerInfo().getRedirect_package());
                }
            }
        }
    }

    private void loadClassData() {

        model.getHomeClass(category, 1, new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean result) {
                classifyBean = result;
                // Set to done before the checks below, which may switch it to empty when there are
                // no sections.
                loadingView.notifyDataChanged(INLoadingView.State.done);
                // is_show 1 shows the banner; any other value, or no bannerInfo, hides it.
                if (result.getBannerInfo() != null && result.getBannerInfo().getIs_show() == 1) {
                    ImageLoadHelper.loadRounded(result.getBannerInfo().getImg_url(), getContext(), titleImage);
                    titleImage.setVisibility(View.VISIBLE);
                } else {
                    titleImage.setVisibility(View.GONE);
                }

                // A null or empty class_3 list shows the empty state and leaves any section list
                // built earlier in place.
                if (result.getClass_3() != null && result.getClass_3().size() >= 1) {
                    buildClassList(result);
                } else {
                    loadingView.notifyDataChanged(INLoadingView.State.empty);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only the loading view changes on error. Its retry listener, set in
                // afterViewCreated, calls onRetry to try again.
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_career;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
