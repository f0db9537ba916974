/*
 * Shows the playable entries of one video in one of two layouts chosen by video type: type 1 fills
 * a grouped expandable list through loadCatalogue, types 2 and 3 fill a flat RecyclerView through
 * loadSeries, and any other type changes neither view and loads nothing. newInstance stores the
 * VideoDetailBean in the arguments, and initData reads it, creates the presenter, toggles the two
 * views and starts the matching load. Each load drives the shared loading view to done, empty or
 * error, and onRetry repeats the same type-based choice. Tapping an entry opens DetailPlayActivity
 * with a BaseVideoBean carrying that entry's id and title.
 */
package com.ralvevel.hk.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.framework.Logger;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.CatalogueExpandAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.RoutedirBean;
import com.ralvevel.hk.bean.SeriesdirBean;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.presenter.CollectionPresenter;
import com.ralvevel.hk.widget.CustomExpandableListView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoCatalogueFragment extends BaseFragment implements INLoadingView.OnRetryListener {

    private CatalogueExpandAdapter catalogueAdapter;
    private INLoadingView loadingView;
    private CustomExpandableListView expandableListView;
    private RecyclerView recyclerView;
    /**
     * Id of the video on show; it is passed to the expandable adapter, and series rows whose video
     * id equals it are drawn in orange.
     */
    public String videoId;
    SuperRecyclerController seriesAdapter;
    private VideoDetailBean videoDetail;
    private CollectionPresenter presenter;
    /**
     * Read again by onRetry and by the series rows, where it becomes the download lookup type as a
     * string, for example 2 becomes "2".
     */
    private int videoType;

    /**
     * This same list instance goes to the expandable adapter on the first load; later loads refill
     * it in place and only call notifyDataSetChanged, which relies on the adapter reading from
     * this list.
     */
    List<VideoCatalogueBean> catalogues = new ArrayList<>();

    public static VideoCatalogueFragment newInstance(VideoDetailBean videoDetail) {
        VideoCatalogueFragment fragment = new VideoCatalogueFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", videoDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vdieo_catalogue;
    }

    @Override
    protected void initView(View rootView) {
        loadingView = findView(R.id.mLoadingView);
        expandableListView = findView(R.id.expandableListView);
        recyclerView = findView(R.id.recyclerview);
        loadingView.setOnRetryListener(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    protected void onLazyLoad() {

    }


    @Override
    protected void initData() {
        // Without arguments videoDetail stays null and nothing below runs, so presenter stays null
        // and videoType stays 0, which also makes onRetry load nothing.
        if (getArguments() != null) videoDetail = (VideoDetailBean) getArguments().getSerializable("data");
        if (videoDetail != null) {
            videoId = videoDetail.getVideo_id();
            // The host activity is cast to ErrorHandler, so it must implement that interface or
            // this throws ClassCastException.
            presenter = new CollectionPresenter((ErrorHandler) getActivity());
            videoType = videoDetail.getVideo_type();
            if (videoType == 1) {//多集
                expandableListView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadCatalogue();
            } else if (videoType == 2||videoType == 3) {//连载
                expandableListView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loadSeries();
            }
        }

    }

    /*************************************
     * 加载目录
     ********************************************/
    public void loadCatalogue() {
        presenter.loadVideoCatalogue(videoId, new HttpCallback<List<VideoCatalogueBean>>() {

            @Override
            public void onSuccess(List<VideoCatalogueBean> videoCatalogueBeans) {
                // Clearing and refilling keeps catalogues the same object, so the existing adapter
                // picks up new data after a notify.
                catalogues.clear();
                catalogues.addAll(videoCatalogueBeans);
                // The state is set to done first and then overwritten with empty when the result
                // is empty; with zero groups the view ends in empty, but the adapter is still
                // built.
                loadingView.setState(INLoadingView.State.done);
                if (videoCatalogueBeans.size() == 0) {
                    loadingView.setState(INLoadingView.State.empty);
                }
                // Only the first successful load creates the adapter and expands the groups; later
                // successes, such as after a retry, just notify the existing adapter.
                if (catalogueAdapter != null) {
                    catalogueAdapter.notifyDataSetChanged();
                } else {
                    setupExpandableAdapter(catalogues);
                }
                Logger.e("show");

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                loadingView.setState(INLoadingView.State.error);
            }
        });
    }

    /*************************************
     * 加载连载/全集目录
     ********************************************/
    public void loadSeries() {
        presenter.loadSeriesDir(videoId, videoType, new HttpCallback<List<SeriesdirBean>>() {
            @Override
            public void onSuccess(List<SeriesdirBean> seriesdirBeans) {
                loadingView.setState(INLoadingView.State.done);
                if (seriesdirBeans.size() == 0) {
                    loadingView.setState(INLoadingView.State.empty);
                }
                // Later loads replace the rows in the existing controller instead of rebuilding
                // the RecyclerView setup.
                if (seriesAdapter != null) {
                    seriesAdapter.setData(seriesdirBeans, true);
                } else {
                    setupSeriesRecycler(seriesdirBeans);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                loadingView.setState(INLoadingView.State.error);
            }
        });
    }


    /************************************* 多集数据适配 ********************************************/
    private void setupExpandableAdapter(final List<VideoCatalogueBean> data) {
        catalogueAdapter = new CatalogueExpandAdapter(getActivity(), data, videoId, videoType + "");
        expandableListView.setAdapter(catalogueAdapter);
        //expandableListView可以全部展开
        for (int i = 0; i < data.size(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks the child up in the list captured at setup, which is catalogues, and
                // returns true to mark the click as handled.
                startPlay(data.get(groupPosition).getChildren().get(childPosition));
                return true;
            }
        });
    }


    private void setupSeriesRecycler(final List<SeriesdirBean> dirList) {
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        seriesAdapter = new SuperWrapperBuilder(getActivity()).setRecyclerView(recyclerView)
                .addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.color.white, 10))
                .setLayoutManager(manager).setItemLayout(R.layout.item_elv_child_layout2)
                .addConvert("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, final Object o, int position) {

                        final SeriesdirBean item = (SeriesdirBean) o;
                        TextView islocal = (TextView) holder.getView(R.id.islocal);
                        holder.setText(R.id.textTitle, item.getTitle());
                        // The download lookup uses the current videoType as its type string, so
                        // the local tag shows only for records of that type whose userid matches
                        // the signed-in user.
                        DownloadEntity entity= DownloadEntityDao.getInstance(getContext()).queryEntity(item.getVideo_id(),videoType+"");
                        if (entity!=null && MyApplication.getInstance().getUserId().equals(entity.userid)){
                            islocal.setVisibility(View.VISIBLE);
                        }else {
                            islocal.setVisibility(View.GONE);
                        }
                        // The branch order gives the current video priority over the studied flag:
                        // a row that is both current and studied is orange. videoId must be
                        // non-null or equals throws.
                        if(videoId.equals(item.getVideo_id())){
                            holder.setTextColorRes(R.id.textTitle,R.color.Cff7c00);
                            holder.setTextColorRes(R.id.islocal,R.color.Cff7c00);
                            islocal.setBackgroundResource(R.drawable.shape_stroke_orange_solid_white);
                        }else if(item.getIs_study()==1){
                            holder.setTextColorRes(R.id.textTitle,R.color.C999999);
                            holder.setTextColorRes(R.id.islocal,R.color.C999999);
                            islocal.setBackgroundResource(R.drawable.shape_stroke_gray_solid_white);
                        }else {
                            holder.setTextColorRes(R.id.textTitle,R.color.C333333);
                            holder.setTextColorRes(R.id.islocal,R.color.C333333);
                            islocal.setBackgroundResource(R.drawable.shape_stroke_black_solid_white);
                        }
                        // The listener is rebound on every bind so a recycled row opens the item
                        // it now shows.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startSeriesPlay(item);
                            }
                        });
                    }
                }).build();

        seriesAdapter.setData(dirList, true);
    }


    /******************** 多集播放 ********************/
    private void startPlay(RoutedirBean
                                   rd) {
        UmengEventReporter.onEvent(getActivity(), "C0705002");
        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(rd.getVideoId());
        videoBean.setVideo_titel(rd.getVideoTitle());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /******************** 连载播放 ********************/
    private void startSeriesPlay(SeriesdirBean sd) {
        UmengEventReporter.onEvent(getActivity(), "C0705002");
        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(sd.getVideo_id());
        videoBean.setVideo_titel(sd.getTitle());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        loadingView.setState(INLoadingView.State.ing);
        if (videoType == 1) {//多集
            loadCatalogue();
        } else if (videoType == 2 || videoType == 3) {//连载
            loadSeries();
        }
    }
}
