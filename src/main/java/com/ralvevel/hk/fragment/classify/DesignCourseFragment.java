/*
 * Shows a category page from a HomeClassBean fetched for the key given to newInstance: an optional
 * banner image and a vertical list whose rows each hold a titled two-column grid of entries.
 * lazyLoad creates the model and starts the first request. setupViews must have looked up the
 * views first, because afterViewCreated and the load callbacks use them. Tapping a grid entry goes
 * through openClassTarget, which picks an activity from the entry's class_type, starts it and then
 * logs an event chosen by the entry's classX. The banner click and retry both rely on state that
 * loading sets up.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.controller.audio.AudioListActivity;
import com.ralvevel.hk.controller.classify.ClassifyAlbumActivity;
import com.ralvevel.hk.controller.classify.ClassifyCommonListConcatenationActivity;
import com.ralvevel.hk.controller.classify.ClassifyCourseSerialActivity;
import com.ralvevel.hk.controller.classify.ClassifyIntroducingSoftwareActivity;
import com.ralvevel.hk.controller.classify.ClassifyPgcListActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import api.ErrorHandler;
import api.DataCallback;

public class DesignCourseFragment extends BaseFragment implements INLoadingView.OnRetryListener, View.OnClickListener {
    /**
     * Created in lazyLoad with the host activity cast to ErrorHandler, so the host must implement
     * that interface.
     */
    private DataModelImpl classifyModel;
    private SuperRecyclerController classAdapter;
    private RecyclerView classRecyclerView;
    private INLoadingView loadingView;
    /**
     * Key read from the "data" argument in lazyLoad and passed unchanged to every getHomeClass
     * request.
     */
    private String data;
    /**
     * Last successful response; it stays null until the first load succeeds, so the banner click
     * does nothing before then.
     */
    private HomeClassBean homeBean;
    private ImageView bannerImage;

    /**
     * Stores the key under "data" so lazyLoad can read it back from the fragment's arguments.
     */
    public static DesignCourseFragment newInstance(String data) {
        DesignCourseFragment fragment = new DesignCourseFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called once per outer row from buildClassList's converter, so each row builds its own
     * controller over that row's child RecyclerView; every item click leads to openClassTarget
     * with the bound entry.
     */
    private void buildGridItems(final List<HomeClassBean.ClassifyBean1.ListBean> dataList, final RecyclerView recyclerView) {
        new SuperWrapperBuilder(getActivity())
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_class_design_layout)
                .setLayoutManager(new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, final Object object, int positon) {
                        // The cast holds because setData below is given the row's ListBean list.
                        final HomeClassBean.ClassifyBean1.ListBean bean = (HomeClassBean.ClassifyBean1.ListBean) object;
                        ImageView titleImage = (ImageView) holder.getView(R.id.title_Image);
                        ImageLoadHelper.loadRoundedIgnoringSizes(bean.getImg_url(), getActivity(), R.drawable.empty_square, titleImage, 2);
                        holder.setText(R.id.titleName, bean.getName());
                        holder.setText(R.id.string_1, bean.getString_1());
                        holder.setText(R.id.string_2, bean.getString_2());

                        // Set again on each bind, so the listener always refers to the entry bound
                        // at that moment.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openClassTarget(bean);
                            }
                        });
                    }
                }).build().setData(dataList, true);
    }

    /**
     * @param bean 课程分类
     */
    private void buildClassList(HomeClassBean bean) {
        // The controller is kept in classAdapter; each outer item is a ClassifyBean1 from class_1,
        // shown as its title plus a nested grid of its list.
        this.classAdapter = new SuperWrapperBuilder(getActivity())
                .setRecyclerView(classRecyclerView)
                .setItemLayoutId(R.layout.item_class_layout)
                .setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.color.translate, 30))
                .addCommandTarget("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, final Object object, final int positon) {
                        HomeClassBean.ClassifyBean1 bean = (HomeClassBean.ClassifyBean1) object;
                        holder.setText(R.id.titleName, bean.getTitle());
                        RecyclerView childRecyclerView = (RecyclerView) holder.getView(R.id.childRecyclerView);
                        DesignCourseFragment.this.buildGridItems(bean.getList(), childRecyclerView);
                    }
                }).build();
        // Only reached from onSuccess when class_1 has at least one element.
        this.classAdapter.setData(bean.getClass_1(), true);
    }

    /**
     * class_type values 2 to 6 each map to their own activity; any other non-negative value, such
     * as 0, 1 or 7, opens the common list activity, and a negative value returns before starting
     * anything or logging.
     */
    private void openClassTarget(final HomeClassBean.ClassifyBean1.ListBean bean) {
        Class<?> targetClass;
        int classType = bean.getClass_type();
        if (classType == 2) {
            targetClass = ClassifyIntroducingSoftwareActivity.class;
        } else if (classType == 3) {
            targetClass = ClassifyCourseSerialActivity.class;
        } else if (classType == 4) {
            targetClass = ClassifyAlbumActivity.class;
        } else if (classType == 5) {
            targetClass = ClassifyPgcListActivity.class;
        } else if (classType == 6) {
            targetClass = AudioListActivity.class;
        } else if (classType >= 0) {
            targetClass = ClassifyCommonListConcatenationActivity.class;
        } else {
            return;
        }
        // The extra is named classify_type but carries classX, not class_type: an entry with
        // class_type 7 and classX 12 opens the common list with "12".
        int id = bean.getClassX();
        Intent intent = new Intent(getActivity(), targetClass);
        intent.putExtra("classify_type", id + "");
        intent.putExtra("classify_name", bean.getName());
        startActivity(intent);
        // Logging runs only after an activity was started, so entries with a negative class_type
        // are never reported.
        reportClassClick(bean);
    }

    // 按分类id上报点击统计
    private void reportClassClick(HomeClassBean.ClassifyBean1.ListBean mData) {
        if (mData.getClassX() == 1) {
            UmengEventReporter.reportEvent(getActivity(), "C0807002");
        }
        mData.getClassX();

        if (mData.getClassX() == 3) {
            UmengEventReporter.reportEvent(getActivity(), "C0807003");
        }
        if (mData.getClassX() == 4) {
            UmengEventReporter.reportEvent(getActivity(), "C0807008");
        }
        if (mData.getClassX() == 5) {
            UmengEventReporter.reportEvent(getActivity(), "C0807017");
        }
        if (mData.getClassX() == 6) {
            UmengEventReporter.reportEvent(getActivity(), "C0807006");
        }
        if (mData.getClassX() == 7) {
            UmengEventReporter.reportEvent(getActivity(), "C0807005");
        }
        mData.getClassX();

        if (mData.getClassX() == 9) {
            UmengEventReporter.reportEvent(getActivity(), "C0807011");
        }
        if (mData.getClassX() == 10) {
            UmengEventReporter.reportEvent(getActivity(), "C0807013");
        }
        mData.getClassX();
        mData.getClassX();
        mData.getClassX();
        if (mData.getClassX() == 14) {
            UmengEventReporter.reportEvent(getActivity(), "C0807007");
        }
        if (mData.getClassX() == 15) {
            UmengEventReporter.reportEvent(getActivity(), "C08070014");
        }
        if (mData.getClassX() == 16) {
            UmengEventReporter.reportEvent(getActivity(), "C0807009");
        }
        mData.getClassX();
        if (mData.getClassX() == 18) {
            UmengEventReporter.reportEvent(getActivity(), "C0807012");
        }
        if (mData.getClassX() == 19) {
            UmengEventReporter.reportEvent(getActivity(), "C0807016");
        }
        if (mData.getClassX() == 20) {
            UmengEventReporter.reportEvent(getActivity(), "C0807004");
        }
        if (mData.getClassX() == 21) {
            UmengEventReporter.reportEvent(getActivity(), "C0807010");
        }
        mData.getClassX();
        if (mData.getClassX() == 23) {
            UmengEventReporter.reportEvent(getActivity(), "C0807015");
        }
    }

    @Override
    public void onRetry() {
        // The loading view goes back to its in-progress state before the same request is repeated;
        // this relies on lazyLoad having set classifyModel and data.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_design_course;
    }

    @Override
    protected void lazyLoad() {
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        data = getArguments().getString("data");
        classifyModel = new DataModelImpl((ErrorHandler) getActivity());
        loadData();
    }

    @Override
    protected void afterViewCreated() {
        // Uses loadingView and bannerImage, so it depends on setupViews having looked them up.
        loadingView.setOnRetryListener(this);
        bannerImage.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View view) {
        // The banner is looked up under title_Image, the same id onClick tests for.
        classRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        loadingView = (INLoadingView) findView(R.id.loading_view);
        bannerImage = (ImageView) findView(R.id.title_Image);

    }


    @Override
    public void onClick(View view) {
        // Only the banner is registered with this listener, in afterViewCreated; the id check
        // keeps any other view from triggering the jump.
        if (view.getId() == R.id.title_Image) {

            // Each link of the chain is null-checked, so a tap before loading, or a response
            // without banner info or redirect target, does nothing.
            if (homeBean != null && homeBean.getBannerInfo() != null && homeBean.getBannerInfo().getRedirect_package() != null) {
                //广告id上报
                AdReporter.reportAdClick(homeBean.getBannerInfo().getAd_id());
                H5JumpHelper.startActivityFromH5(getContext(), homeBean.getBannerInfo().getRedirect_package());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The second argument is always 1; both outcomes move loadingView out of its in-progress
        // state.
        classifyModel.getHomeClass(data, 1, new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean returnData) {
                // Stored first so the banner click can use this response.
                homeBean = returnData;
                //显示广告
                if (returnData.getBannerInfo() != null && returnData.getBannerInfo().getIs_show() == 1) {
                    ImageLoadHelper.loadRounded(returnData.getBannerInfo().getImg_url(), getContext(), bannerImage);
                    bannerImage.setVisibility(View.VISIBLE);
                } else {
                    bannerImage.setVisibility(View.GONE);
                }
                loadingView.notifyDataChanged(INLoadingView.State.done);
                // done is notified first, then empty when class_1 is null or has no elements, so
                // the list is only built for a non-empty class_1.
                if (returnData.getClass_1() == null || returnData.getClass_1().size() < 1) {
                    loadingView.notifyDataChanged(INLoadingView.State.empty);
                } else {
                    buildClassList(returnData);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Only the state changes here; the retry listener set in afterViewCreated calls
                // onRetry to try again.
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }
}
