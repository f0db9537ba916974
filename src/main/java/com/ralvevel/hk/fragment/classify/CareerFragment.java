/*
 * Loads one catalogue category, requested with the fixed argument "3", and shows an optional
 * banner above a two-level list. Each top-level group shows its title and a three-column grid of
 * sub-items. The repository replies through HttpCallback. On success the fragment stores the bean
 * for banner clicks, sets the loading view to done or empty, and builds the list. On failure it
 * sets the loading view to error, and its retry runs the same request again. A tap on a grid item
 * logs an analytics code chosen by the group's position and opens the common classify list.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.controller.classify.ClassifyCommonListActivity;
import com.ralvevel.hk.core.BaseFragment;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.repository.CatalogueRepository;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.widget.cirimage.GlideImageView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CareerFragment extends BaseFragment implements View.OnClickListener, INLoadingView.OnRetryListener {


    private RecyclerView recyclerView;
    private INLoadingView loadingView;

    private GlideImageView bannerImage;
    private SuperRecyclerController classAdapter;
    /**
     * Created in initData with the host activity cast to ErrorHandler, so a host that does not
     * implement ErrorHandler fails with a ClassCastException.
     */
    private CatalogueRepository classPresenter;
    /**
     * Stays null until the first successful load; the banner click checks for this before using
     * it.
     */
    private HomeClassBean classInfo;


    public static CareerFragment newInstance() {
        CareerFragment fragment = new CareerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_career;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        loadingView = (INLoadingView) findView(R.id.mLoadingView);
        bannerImage = (GlideImageView) findView(R.id.title_Image);
    }

    @Override
    protected void initData() {
        // The repository must exist before loadData runs, and onRetry depends on it being set.
        classPresenter = new CatalogueRepository((ErrorHandler) getActivity());
        loadData();
    }

    @Override
    protected void setListeners() {
        bannerImage.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }


    private void loadData() {

        classPresenter.getHomeClassData("3", new HttpCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean bean) {

                classInfo = bean;
                // The state is set to done first. It can still be changed to empty a few lines
                // below when there are no groups.
                loadingView.notifyDataChanged(INLoadingView.State.done);

                // A missing banner, or any is_show value other than 1, hides the image.
                if (bean.getBannerInfo() != null && bean.getBannerInfo().getIs_show() == 1) {////0不显示。1显示
                    bannerImage.loadImage(bean.getBannerInfo().getImg_url(), R.drawable.banner_empty);
                    bannerImage.setVisibility(View.VISIBLE);
                } else {
                    bannerImage.setVisibility(View.GONE);
                }

                // A size of at least 1 simply means the list is not empty. A null or empty list
                // gives the empty state even when the banner is showing.
                if (bean.getClass_b() != null && bean.getClass_b().size() >= 1) {
                    //列表数据
                    showClassList(bean);
                } else {
                    loadingView.notifyDataChanged(INLoadingView.State.empty);
                }

            }

            @Override
            public void onError(int code, String msg) {
                //失败重试
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });

    }

    private void showClassList(final HomeClassBean bean) {

        classAdapter = new SuperWrapperBuilder(getActivity())
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_class_two_layout)
                .setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        // Vertical scrolling is refused here, so the outer list never scrolls on
                        // its own; the nested grid does the same.
                        return false;
                    }
                })
                .addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.color.backgroundColor, 1))
                .setConvertCallback("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        // The cast holds because setData receives bean.getClass_b() below, which
                        // is a list of ClassBBean.
                        HomeClassBean.ClassBBean item = (HomeClassBean.ClassBBean) o;

                        holder.setText(R.id.titleName, item.getTitle());

                        RecyclerView childRecyclerView = holder.getView(R.id.childRecyclerView);
                        // The row's position is passed down so that grid clicks can pick the
                        // analytics code for their group.
                        bindSubList(item, childRecyclerView, position);

                    }
                }).build();

        //数据绑定
        classAdapter.setData(bean.getClass_b(), true);

    }

    private void bindSubList(final HomeClassBean.ClassBBean classBean, RecyclerView recyclerView, final int position) {
        // A new controller and adapter is built for the child RecyclerView each time a group row
        // is converted.
        SuperRecyclerController recyclerAdapter = new SuperWrapperBuilder(getActivity())
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_class_text_layout)
                .setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .addItemDecoration(new DividerGridItemDecoration(getContext(), 10))
                .setConvertCallback("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o, int itemPosition) {
                        final HomeClassBean.ClassBBean.ListBean item = (HomeClassBean.ClassBBean.ListBean) o;

                        TextView textView = holder.getView(R.id.text_info);
                        textView.setText(item.getName());
                        ImageView rightIcomImage = holder.getView(R.id.mToRightIcon);
                        // Items named "更多" get the hint color and a right arrow. Every other item
                        // resets the color and hides the arrow, so a reused view never keeps the
                        // wrong style.
                        if ("更多".equals(item.getName())) {
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.textHintColor));
                            rightIcomImage.setVisibility(View.VISIBLE);
                        } else {
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.textTitleColor));
                            rightIcomImage.setVisibility(View.GONE);
                        }

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logs using the group position captured from the outer row, not
                                // this item's own position.
                                logMoreClick(position, "更多".equals(item.getName()));
                                openClassList(item, classBean.getTitle());
                            }
                        });
                    }
                }).build();

        // The cast in convert above expects each element of classBean.getList() to be a ListBean.
        recyclerAdapter.setData(classBean.getList(), true);


    }

    /**
     * Example: position 0 gives C0808004 for a "更多" item and C0808003 for any other; position 1
     * gives C0808006 or C0808005. Any other position leaves code null, so nothing is logged.
     */
    private void logMoreClick(int positon, boolean isMore) {
        String code = null;
        switch (positon) {
            case 0:
                if (isMore) {
                    code = "C0808004";
                } else {
                    code = "C0808003";
                }
                break;
            case 1:
                if (isMore) {
                    code = "C0808006";
                } else {
                    code = "C0808005";
                }
                break;
        }
        if (!TextUtils.isEmpty(code)) {
            UmengEventReporter.onEvent(getContext(), code);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_Image:
                // The event is logged even when there is no redirect target to open.
                UmengEventReporter.onEvent(getContext(), "C0808002");
                // Each step of the chain is checked, since classInfo is null before the first
                // successful load and the banner info can be missing.
                if (classInfo != null && classInfo.getBannerInfo() != null && classInfo.getBannerInfo().getRedirect_package() != null) {
                    H5JumpHelper.startActivityFromH5(getContext(), classInfo.getBannerInfo().getRedirect_package());
                }
                break;
        }
    }

    private void openClassList(HomeClassBean.ClassBBean.ListBean item, String className) {
        Intent intent = new Intent(getContext(), ClassifyCommonListActivity.class);
        // The key classify_type carries the item's class id, while the key class_id below carries
        // getTag1().
        intent.putExtra("classify_type", item.getClass_id());
        // The name passed is the group's title, not the name of the tapped item.
        intent.putExtra("classify_name", className);
        intent.putExtra("class_id", item.getTag1());
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        // The loading state is shown first, and then the same request is sent again; the result
        // arrives through loadData's callback.
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        loadData();
    }
}
