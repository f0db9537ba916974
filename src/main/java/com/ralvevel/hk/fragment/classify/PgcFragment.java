/*
 * Builds a category home page from one request for classify type "4": a banner, a grid of teachers
 * and a list of course groups, each group holding its own nested list of video titles. presenter
 * is created in lazyLoad, which must run before requestData or onRetry use it. On success the
 * loading view is set to done and the adapters are rebuilt from the response. On failure only the
 * error state is shown, and onRetry sets the loading state and sends the same request again. Taps
 * lead to a teacher's home page, a video detail screen or the category list screen.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.http.request.TeacherHomeApi;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.net.DataCallback;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.controller.classify.ClassifyPgcListActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.cirimage.GlideImageView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PgcFragment extends BaseFragment implements View.OnClickListener, INLoadingView.OnRetryListener {

    //课程
    private RecyclerView teacherRecycler;
    private RecyclerView hotRecycler;
    /**
     * Both controllers are built anew on each successful response, so a retry replaces the earlier
     * adapters instead of updating them.
     */
    private SuperRecyclerController classCAdapter, classBAdapter;
    //banner
    private GlideImageView bannerImage;
    //加载页
    private INLoadingView loadingView;
    //API
    private TeacherHomeApi presenter;

    public static PgcFragment newInstance() {
        PgcFragment fragment = new PgcFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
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
        return R.layout.fragment_pgc;
    }

    @Override
    protected void setupViews(View view) {
        teacherRecycler = (RecyclerView) findView(R.id.teacherRecyclerView);
        hotRecycler = (RecyclerView) findView(R.id.hotRecyclerView);
        bannerImage = (GlideImageView) findView(R.id.title_Image);
        loadingView = (INLoadingView) findView(R.id.mLoadingView);
    }

    @Override
    protected void lazyLoad() {
        // The API object takes the host as a BaseActivity, so this fragment can only be attached
        // to an activity of that type.
        presenter = new TeacherHomeApi((BaseActivity) getActivity());
        requestData();
    }

    /**
     * 获取展示数据
     */
    private void requestData() {
        // The "4" sent here is also the video type that openVideoDetail passes to the player.
        presenter.requestClassifyHome("4", new DataCallback<HomeClassBean>() {
            @Override
            public void onSuccess(HomeClassBean data) {
                // The state is set to done before the lists are filled, so the content is revealed
                // while the adapters are still being built.
                loadingView.setState(INLoadingView.State.done);
                //banner
                bannerImage.loadImage(data.getBanner_url(), R.drawable.banner_empty);
                //C类课程
                setupTeacherList(data.getClass_c());
                //B类课程
                setupClassList(data.getClass_b());
            }

            @Override
            public void onFailed(int code, String msgInfo) {
                loadingView.setState(INLoadingView.State.error);
            }
        });
    }

    /**
     * c设置老师列表
     */
    private void setupTeacherList(List<HomeClassBean.ClassCBean> classCBeans) {
        // A null or empty group list leaves the teacher grid as it was. The grid shows three columns.
        if (classCBeans != null && !classCBeans.isEmpty()) {
            classCAdapter = new SuperWrapperBuilder(getActivity())
                    .setRecyclerView(teacherRecycler)
                    .setLayoutId(R.layout.item_class_pgc_teacher_layout)
                    .setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                        @Override
                        public boolean canScrollVertically() {
                            // Returning false stops the grid from scrolling vertically by itself.
                            return false;
                        }
                    })
                    .addItemDecoration(new DividerGridItemDecoration(getActivity(), R.color.white, 20))
                    .addConvertListener("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(final ViewHolder holder, Object o,   int position) {
                            // Items given to this converter must be ListBeanX objects, or the cast
                            // throws.
                            final HomeClassBean.ClassCBean.ListBeanX item = (HomeClassBean.ClassCBean.ListBeanX) o;
                            CircleImageView headerImage = (CircleImageView) holder.getView(R.id.header_Img);
                            //加载图片
                            ImageLoadHelper.loadWithPlaceholder(item.getAvator(), getActivity(), R.drawable.empty_square, headerImage);
                            holder.setText(R.id.titleName, item.getName());
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { //打开教师主页
                                    // item is final and captured for each cell, so every tap opens
                                    // the teacher of the cell that was converted.
                                    openTeacherHome(item);
                                }
                            });
                        }
                    }).build();
            // Only the first C group's list is shown; any further groups in the response are
            // ignored.
            classCAdapter.setData(classCBeans.get(0).getList(), true);
        }
    }

    /**
     * b设置课程列表
     */
    private void setupClassList(List<HomeClassBean.ClassBBean> list) {
        // Only null is checked here, so an empty list still builds a controller and shows an empty
        // list.
        if (list != null) {
            classBAdapter = new SuperWrapperBuilder(getActivity())
                    .setRecyclerView(hotRecycler)
                    .setLayoutId(R.layout.item_class_two_layout)
                    .setLayoutManager(new LinearLayoutManager(getActivity()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    })
                    .addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.color.backgroundColor, 1))
                    .addConvertListener("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder holder, Object o,   int position) {
                            HomeClassBean.ClassBBean item = (HomeClassBean.ClassBBean) o;
                            holder.setText(R.id.titleName, item.getTitle());
                            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.childRecyclerView);
                            // A new controller is built for the nested list each time a row is
                            // converted, so a recycled row gets a fresh adapter with the current
                            // group's videos.
                            setupChildList(item.getList(), recyclerView);
                            holder.setOnClickListener(R.id.moreLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { //打开更多列表
                                    // Every group's "more" button opens the same list screen with
                                    // the fixed type "0"; no group data is passed.
                                    openClassifyList();
                                }
                            });
                        }
                    })
                    .build();
            classBAdapter.setData(list, true);
        }
    }

    /**
     * 设置子列表
     */
    private void setupChildList(List<HomeClassBean.ClassBBean.ListBean> list, RecyclerView recyclerView) {
        // The nested list gets no divider decoration and, like the outer lists, does not scroll
        // vertically by itself.
        new SuperWrapperBuilder(getActivity())
                .setRecyclerView(recyclerView)
                .setLayoutId(R.layout.item_class_text_layout)
                .setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .addConvertListener("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object o,   int position) {
                        final HomeClassBean.ClassBBean.ListBean item = (HomeClassBean.ClassBBean.ListBean) o;
                        holder.setText(R.id.text_info, item.getVideo_title());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openVideoDetail(item);
                            }
                        });
                    }
                })
                .build().setData(list, true);
    }

    @Override
    protected void afterViewCreated() {
        // Listeners are attached only after the views from setupViews exist.
        bannerImage.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the banner id is handled; any other view with this listener does nothing.
        switch (view.getId()) {
            case R.id.title_Image:
                openClassifyList();
                break;
        }
    }

    /**
     * 打开列表
     */
    private void openClassifyList() {
        Intent intent = new Intent(getActivity(), ClassifyPgcListActivity.class);
        // The type "0" and the fixed title "名师机构" are the only extras the list screen receives.
        intent.putExtra("classify_type", "0");
        intent.putExtra("classify_name", "名师机构");
        startActivity(intent);
    }

    /**
     * 打开视频详情
     */
    private void openVideoDetail(HomeClassBean.ClassBBean.ListBean item) {
        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle mBundle = new Bundle();
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id(item.getVideo_id());
        // Only the id and the type "4" are set; unlike IntroduceNewFragment, no title or cover is
        // passed to the player.
        bean.setVideo_type("4");
        mBundle.putSerializable("bean", bean);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * 打开教师首页
     */
    private void openTeacherHome(HomeClassBean.ClassCBean.ListBeanX item) {
        Intent intent = new Intent(getActivity(), TeacherHomePageActivity.class);
        // Only the teacher id is passed, so the home page must load everything else itself.
        intent.putExtra("teacher_id", item.getTeacher_id());
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        // The loading state is shown first so the error view is replaced while the new request
        // runs.
        loadingView.setState(INLoadingView.State.ing);
        requestData();
    }
}
