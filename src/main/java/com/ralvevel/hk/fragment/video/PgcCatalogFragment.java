/*
 * Shows a video's catalog as a vertical list and opens the chosen entry in DetailPlayActivity.
 * newInstance packs the catalog list and the current video id into the arguments. lazyLoad unpacks
 * them, builds the list through SuperWrapperBuilder and creates the TeacherHomeApi loader. Each
 * row highlights the current video, dims studied entries, shows a lock icon and, for a logged-in
 * user, a downloaded badge. refresh reloads the detail with the loader and swaps in its dir_list,
 * so it depends on lazyLoad having run first.
 */
package com.ralvevel.hk.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.net.api.TeacherHomeApi;
import com.ralvevel.hk.net.DataCallback;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PgcCatalogFragment extends BaseFragment {

    /**
     * newInstance writes the arguments under these keys and lazyLoad reads them back, so both
     * sides must use the same keys.
     */
    private static final String DATA_KEY = "data";
    private static final String VIDEO_ID_KEY = "videoId";

    private RecyclerView recyclerView;
    private INLoadingView loadingView;
    /**
     * Starts as an empty list so the field is never null before lazyLoad. lazyLoad then replaces
     * it with the list from the arguments.
     */
    private List<VideoDetailBean.DirListBean> dirList = new ArrayList<>();

    SuperRecyclerController adapter;

    private String videoId;
    private TeacherHomeApi loader;

    public static PgcCatalogFragment newInstance(List<VideoDetailBean.DirListBean> dirList, String videoId) {
        PgcCatalogFragment fragment = new PgcCatalogFragment();
        Bundle bundle = new Bundle();
        // The cast needs the caller's List to be Serializable, as ArrayList is. Any other
        // implementation throws ClassCastException here.
        bundle.putSerializable(DATA_KEY, (Serializable) dirList);
        bundle.putString(VIDEO_ID_KEY, videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // always reported as not visible, whatever the caller passes
        super.setUserVisibleHint(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pgc_list;
    }

    @Override
    protected void setupViews(View view) {
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        loadingView = (INLoadingView) findView(R.id.mLoadingView);
    }

    @Override
    protected void lazyLoad() {
        // Without arguments nothing is built and loader stays null. A later refresh would then
        // fail on the null loader, so callers must create the fragment through newInstance.
        if (getArguments() != null) {
            dirList = (List<VideoDetailBean.DirListBean>) getArguments().getSerializable(DATA_KEY);
            videoId = getArguments().getString(VIDEO_ID_KEY);
            setupRecyclerView();
            loadingView.setState(INLoadingView.State.done);
            // The cast requires the hosting activity to be a BaseActivity.
            loader = new TeacherHomeApi((BaseActivity) getContext());
        }
    }

    private void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new SuperWrapperBuilder(getActivity())
                .bindRecyclerView(recyclerView)
                .addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL, R.color.white, 10))
                .setLayoutManager(mLinearLayoutManager)
                .setItemLayout(R.layout.item_pgc_details_list)
                .setConvertListener("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        VideoDetailBean.DirListBean bean = (VideoDetailBean.DirListBean) item;
                        holder.setText(R.id.textTitle, bean.getVideo_title());
                        ImageView mImageview = holder.getView(R.id.is_lock);
                        RoundTextView is_local = (RoundTextView) holder.getView(R.id.islocal);
                        // The badge is shown only when the download store holds a record for this
                        // video id with type "4" and the record's userid matches the current user
                        // id. A download saved by another user stays hidden.
                        if (MyApplication.getInstance().getIsLogion()) {//用户已登录
                            VideoListBean.ListBean listBean = VideoDownloadDao.getInstance(getContext()).queryVideo("download", bean.getVideo_id(), "4");
                            if (listBean != null && MyApplication.getInstance().getUser_id().equals(listBean.getUserid())) {
                                is_local.setVisibility(View.VISIBLE);
                            } else {
                                is_local.setVisibility(View.GONE);
                            }
                        }
                        // The checks run in order of priority: current video, then studied, then
                        // default. For example, the current video with is_study 1 still gets the
                        // CFFB700 highlight, because the first branch wins.
                        if (videoId.equals(bean.getVideo_id())) {
                            holder.setTextColorRes(R.id.textTitle, R.color.CFFB700);
                        } else if (bean.getIs_study() == 1) {
                            holder.setTextColorRes(R.id.textTitle, R.color.textHintColor);
                        } else {
                            holder.setTextColorRes(R.id.textTitle, R.color.textTitleColor);
                        }
                        // The click listener is set again on every bind. A recycled row therefore
                        // always opens the bean of its current position.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openDetailPage(bean);
                            }
                        });
                        if (bean.getIs_lock() == 1) {
                            mImageview.setVisibility(View.VISIBLE);
                        } else {
                            mImageview.setVisibility(View.GONE);
                        }
                    }
                })
                .build();

        adapter.setData(dirList, true);

    }

    /**
     * Reports the click event, then passes only the id, the title and the type "4" to the play
     * page, inside a BaseVideoBean under the key "bean".
     */
    private void openDetailPage(VideoDetailBean.DirListBean bean) {
        UmengEventReporter.onEvent(getActivity(), "C0705002");
        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(bean.getVideo_id());
        videoBean.setVideo_type("4");
        videoBean.setVideo_titel(bean.getVideo_title());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void refresh() {
        loadDetail(videoId);
    }

    /**
     * On success the fetched dir_list replaces all rows. The adapter null check skips an update
     * that arrives before the list was built. Errors are ignored, so the rows already shown stay
     * on screen.
     */
    private void loadDetail(String videoId) {
        loader.loadVideoDetail(videoId, "4", new DataCallback<VideoDetailBean>() {
            @Override
            public void onSuccess(VideoDetailBean data) {
                if (adapter != null) {
                    adapter.setData(data.getDir_list(), true);
                }
            }

            @Override
            public void onError(int reason, String m) {
            }
        });
    }


}
