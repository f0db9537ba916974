/*
 * Shows one category tab. lazyLoad reads the request key from the arguments, then loadData fetches
 * a HomeClassBean and moves INLoadingView to done, empty or error. On success an optional banner
 * image is shown. setupClassList then builds a vertical list with one row per category. Binding
 * each row calls setupChildGrid, which builds a three-column grid of that row's entries and stores
 * the grid controller in adapters at the row index. The grid cells use ClassItemConverter and
 * ItemClickListener, which call back into moreText, adapters and openClassDetail. A retry shows
 * the loading state and runs loadData again.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.controller.NewInterestClassifyActivity;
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

import java.util.ArrayList;
import java.util.List;

public class NewClassifyCommonTabFragment extends BaseFragment implements View.OnClickListener, INLoadingView.OnRetryListener {

    private RecyclerView recyclerView;
    private INLoadingView loadingView;
    private ImageView titleImage;

    private String dataKey;
    private DataModelImpl classifyModel;
    private HomeClassBean classifyBean;

  /**
   * The argument is stored under "data"; lazyLoad reads it back and uses it as the request key
   * for getHomeClass.
   */
  public   static NewClassifyCommonTabFragment newInstance(String data) {
        NewClassifyCommonTabFragment firstFragment = new NewClassifyCommonTabFragment();
        Bundle args = new Bundle();
        args.putString("data",data);
        firstFragment.setArguments(args);
        return firstFragment;
    }

    @Override
    protected void lazyLoad() {
        // Relies on newInstance having set the arguments; the key read here is passed unchanged to
        // getHomeClass.
        dataKey = getArguments().getString("data");
        // The hosting activity must implement ErrorHandler, or this cast throws
        // ClassCastException.
        classifyModel = new DataModelImpl((ErrorHandler) getActivity());
        loadData();
      }

    /**
     * Maps a row position from 0 to 5, plus whether the tap was on the "more" entry, to an
     * analytics event id. For example, position 1 with isMore true reports "C0811006". Any other
     * position leaves event null.
     */
    private void reportClickEvent(int position,boolean isMore){


        String event =null;
        switch (position){
            case 0:
                if (isMore){
                    event = "C0811003";
                }else {
                    event = "C0811004";
                }
                break;
            case 1:
                if (isMore){
                    event = "C0811006";
                }else {
                 event = "C0811005";
                }
                break;
            case 2:
                if (isMore){
                    event = "C0811008";
                }else {
                    event = "C0811007";
                }
                break;
            case 3:
                if (isMore){
                    event = "C0811010";
                }else {
                    event = "C0811009";
                }
                break;
            case 4:
                if (isMore){
                    event = "C0811012";
                }else {
                    event = "C08110011";
                }
                break;

            case 5:
                if (isMore){
                    event = "C0811014";
                }else {
                    event = "C0811013";
                }
                break;

        }

        // Returns without reporting when the position matched no case.
        if (TextUtils.isEmpty(event))
            return;

        UmengEventReporter.reportEvent(getActivity(),event);

    }

    @Override
    protected void afterViewCreated() {
        titleImage.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View view) {
        recyclerView = (RecyclerView) findView(R.id.contentView);
        loadingView = (INLoadingView) findView(R.id.loadingView);
        titleImage = (ImageView) findView(R.id.title_Image);
    }

    /**
     * One grid controller per category row, stored at its row position. ItemClickListener looks them up
     * by row position, so each index must match its row. setupClassList clears the list before
     * rebuilding it.
     */
    List<SuperRecyclerController> adapters = new ArrayList<>();

    /**
     * Label of the extra last cell that setupChildGrid adds to long rows; ClassItemConverter and
     * ItemClickListener compare item names against it.
     */
    String moreText = "更多";
    private SuperRecyclerController adapter;
    /**
     * Rows longer than this are cut. With 9, a long row shows eight real cells plus "more", which
     * fills three lines of the three-column grid.
     */
    private int maxVisibleCount = 9;


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_Image) {
            // This event is reported on every banner tap, before the checks below.
            UmengEventReporter.reportEvent(getActivity(), "C0811002");

            // A tap does nothing until a load has succeeded and its banner info carries a redirect
            // target.
            if (classifyBean != null && classifyBean.getBannerInfo() != null) {
                if (classifyBean.getBannerInfo().getRedirect_package() != null) {
                    AdReporter.reportAdClick(classifyBean.getBannerInfo().getAd_id());
                    H5JumpHelper.startActivityFromH5(getContext(), classifyBean.getBannerInfo().getRedirect_package());
                }
            }

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_career;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadData(){

        classifyModel.getHomeClass(dataKey,  1, new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean bean) {
                classifyBean = bean;
                loadingView.notifyDataChanged(INLoadingView.State.done);
                // The banner is shown only when is_show equals 1. Otherwise it is hidden, so a
                // reload without a banner removes one shown earlier.
                if (bean.getBannerInfo() != null && bean.getBannerInfo().getIs_show()==1){
                    ImageLoadHelper.loadRounded( bean.getBannerInfo().getImg_url(),getContext(), titleImage);
                    titleImage.setVisibility(View.VISIBLE);
                } else {
                    titleImage.setVisibility(View.GONE);
                }

                // A null or empty class list switches the view from done to the empty state, and
                // no rows are built.
                if (bean.getClassList()==null||bean.getClassList().size()<1){
                    loadingView.notifyDataChanged(INLoadingView.State.empty);
                }else {
                    setupClassList(bean);
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                // Any failure shows the error state; its retry action calls onRetry.
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }



    @Override
    public void onRetry() {

        // Shows the loading state first; the outcome of the new request arrives in loadData's
        // callback.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        loadData();
    }




    private void setupClassList(HomeClassBean bean) {
        // Drops grid controllers from a previous load; setupChildGrid refills the slots as rows
        // bind.
        adapters.clear();
        adapter = new SuperWrapperBuilder(getActivity())
                .setRecyclerView(recyclerView)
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
                    public void convert(ViewHolder holder, Object o, int position) {
                        HomeClassBean.ClassifyBean2 item = (HomeClassBean.ClassifyBean2) o;

                        holder.setText(R.id.titleName, item.getTitle());
                        TextView courseTv = (TextView) holder.getView(R.id.mCurseNum);

                        if (!TextUtils.isEmpty(item.getVideo_count_string())) {
                            courseTv.setVisibility(View.VISIBLE);
                            courseTv.setText(item.getVideo_count_string());
                        } else {
                            courseTv.setVisibility(View.GONE);
                        }


                        RecyclerView childRv = (RecyclerView) holder.getView(R.id.childRecyclerView);
                        // Runs on every bind, so a row that binds again gets a new grid controller
                        // that replaces the one in its slot.
                        setupChildGrid(item.getTag1(),item.getList(), childRv,position);
                    }
                })
                .build();

        adapter.setData(bean.getClassList(), true);


    }





    private void setupChildGrid(String tag1 , List<HomeClassBean.ClassifyBean2.ListBean> items, RecyclerView childRv, int i){

        List<HomeClassBean.ClassifyBean2.ListBean> showList = new ArrayList<>();

        // Long lists are cut to maxVisibleCount - 1 entries plus a trailing "more" entry
        if (items.size()>maxVisibleCount){
            for (int j=0;j<(maxVisibleCount-1);j++){
                showList.add(items.get(j));
            }
            HomeClassBean.ClassifyBean2.ListBean listBean = new HomeClassBean.ClassifyBean2.ListBean();
            listBean.setName(moreText);
            showList.add(listBean);
        }else {
            // Here showList is the same list object as items, not a copy.
            showList = items;
        }



        final SuperRecyclerController childAdapter = new SuperWrapperBuilder(getActivity())
                .setRecyclerView(childRv)
                .setItemLayoutId(R.layout.item_class_text_layout)
                .setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerGridItemDecoration(getContext(), 10))
                .addCommandTarget("convert_commend", new ClassItemConverter(this, i, items, tag1))
                .build();

        childAdapter.setData(showList, true);

        // Pads with nulls so set(i) stays in range when rows bind in any order. For example, row 3
        // binding first on an empty list adds four nulls, then fills index 3.
        while (adapters.size() <= i) {
            adapters.add(null);
        }
        adapters.set(i, childAdapter);
    }

   /**
    * Starts NewInterestClassifyActivity with two extras: the row's tag1, and the tapped item's own
    * tag1 as the second tag.
    */
   final void openClassDetail(String tag1,HomeClassBean.ClassifyBean2.ListBean bean){

        Intent intent = new Intent(getContext(), NewInterestClassifyActivity.class);
        intent.putExtra("thousands_of_detils_tag_1", tag1);
        intent.putExtra("thousands_of_detils_tag_2", bean.getTag1());
        startActivity(intent);
    }




}
