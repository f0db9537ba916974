/*
 * Shows a flat list of directory entries passed in through the fragment arguments, drawing the
 * entry whose video id matches the stored videoId in orange, greying studied entries and tagging
 * ones downloaded by the signed-in user. newInstance packs the list and id into a Bundle, and
 * lazyLoad unpacks them, builds the RecyclerView adapter and creates the presenter. Tapping a row
 * builds a BaseVideoBean and opens DetailPlayActivity. reload refetches the detail through the
 * presenter and swaps the adapter's data, so it needs lazyLoad to have run first, because
 * presenter is only assigned there.
 */
package com.ralvevel.hk.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.presenter.CollectionPresenter;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PgcListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private INLoadingView loadingView;
    SuperRecyclerController adapter;
    /**
     * Starts as an empty list but is replaced outright by the deserialized argument in lazyLoad.
     */
    private List<VideoDetailBean.DirListBean> dirList=new ArrayList<>();
    private static final String DATA_KEY="data";
    private static final String VIDEO_ID_KEY="videoId";
    private CollectionPresenter presenter;
    private String videoId;
    public static PgcListFragment newInstance(List<VideoDetailBean.DirListBean> data,String id) {
        PgcListFragment fragment=new PgcListFragment();
        Bundle bundle = new Bundle();
        // The cast needs the passed List to be Serializable, for example an ArrayList; a List type
        // that is not Serializable throws ClassCastException here.
        bundle.putSerializable(DATA_KEY,(Serializable)data);
        bundle.putString(VIDEO_ID_KEY,id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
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
    protected void setupViews(View rootView) {

        recyclerView = findView(R.id.recyclerview);
        loadingView = findView(R.id.mLoadingView);

    }

    @Override
    protected void lazyLoad() {
        if(getArguments()!=null){
            // Unchecked cast of the stored list; if the key was never set this yields null, which
            // then goes to adapter.setData.
            dirList= (List<VideoDetailBean.DirListBean>) getArguments().getSerializable(DATA_KEY);
            videoId= getArguments().getString(VIDEO_ID_KEY);
            initRecyclerView();
            loadingView.setState(INLoadingView.State.done);
            // The context is cast to ErrorHandler, so the hosting activity must implement that
            // interface or this line throws ClassCastException.
            presenter = new CollectionPresenter((ErrorHandler) getContext());
        }
    }

    private void initRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new SuperWrapperBuilder(getActivity()).setRecyclerView(recyclerView)
                .addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.color.white, 10))
                .setLayoutManager(manager).setItemLayout(R.layout.item_pgc_details_list)
                .addConvert("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, final Object o, int position) {
                        final VideoDetailBean.DirListBean item = (VideoDetailBean.DirListBean) o;
                        holder.setText(R.id.textTitle, item.getVideo_title());//标题
                        ImageView imaLock = (ImageView) holder.getView(R.id.is_lock);//是否锁
                        TextView islocal = (TextView) holder.getView(R.id.islocal);
                        // Looks up a local download record for this row's video under the literal
                        // type "4". The tag shows only when a record exists and its userid equals
                        // the current user's id, so a download made by another account on the same
                        // device stays hidden.
                        DownloadEntity entity= DownloadEntityDao.getInstance(getContext()).queryEntity(item.getVideo_id(),"4");
                        if (entity!=null && MyApplication.getInstance().getUserId().equals(entity.userid)){
                            islocal.setVisibility(View.VISIBLE);
                        }else {
                            islocal.setVisibility(View.GONE);
                        }
                        // The branch order sets priority: the current video wins over the studied
                        // flag, so a row that is both current and studied is orange, not grey.
                        // videoId must be non-null here or equals throws.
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
                        // A fresh listener is set on every bind because a recycled row may last
                        // have shown a different item.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startPlay(item);
                            }
                        });
                        // Visibility is set in both branches so that a recycled row does not keep
                        // the lock icon of its previous item.
                        if (item.getIs_lock()==1){
                            imaLock.setVisibility(View.VISIBLE);
                        }else{
                            imaLock.setVisibility(View.GONE);
                        }
                    }
                }).build();
        adapter.setData(dirList, true);
    }

    /**
     * Builds a minimal BaseVideoBean holding the id, the fixed type "4" and the title, and hands
     * it to DetailPlayActivity under the "bean" extra.
     */
    private void startPlay(VideoDetailBean.DirListBean item) {
        UmengEventReporter.onEvent(getActivity(), "C0705002");
        Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(item.getVideo_id());
        videoBean.setVideo_type("4");
        videoBean.setVideo_titel(item.getVideo_title());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Calling this before lazyLoad has created the presenter throws NullPointerException.
     */
    public void reload() {
        loadDirList(videoId);
    }
    private void loadDirList(String videoId) {
        // On success the returned dir_list replaces the adapter's rows; failures are ignored, so
        // the previous list stays on screen.
        presenter.loadVideoDetail(videoId, "2", new HttpCallback<VideoDetailBean>() {
            @Override
            public void onSuccess(VideoDetailBean o) {
                if(adapter!=null){
                    adapter.setData(o.getDir_list(),true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }

        });
    }

}
