/*
 * Shows, in pages, the albums collected by the user whose id arrives in the arguments under
 * "data". requestAlbums calls loadCollectAlbums with pageIndex. Page 1 replaces dataList, and
 * later pages are appended to it. A page with fewer than 15 entries closes the footer with no more
 * data. onPull, onResume, onRetry and onHiddenChanged set pageIndex before they call
 * requestAlbums, and a failed load-more moves it back one page. A logged-out user gets the empty
 * state with no request sent, and the check is made again when page 1 returns.
 */
package com.ralvevel.hk.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.http.request.StudyDataLoader;
import com.ralvevel.hk.http.request.TeacherHomeApi;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.net.DataCallback;
import com.ralvevel.hk.bean.CollectCollectionBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

/**
 * @describe 收藏的专辑列表
 */
public class AlbumListFragment extends BaseListFragment<CollectCollectionBean.AlbumListBean> implements LoadingView.RetryListener {
    public static AlbumListFragment newInstance(String data) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle bundle=new Bundle();
        // The id is stored with putSerializable but read back with getString, which works because
        // the stored value is a String.
        bundle.putSerializable("data",data);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // As in IntroduceNewFragment, the visibility argument is dropped and false is passed to
        // the base class every time.
        super.setUserVisibleHint(false);
    }


    private LoadingView loadingView;
    private StudyDataLoader listPresenter;//列表请求数据
    private TeacherHomeApi albumPresenter;
    private String userId;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_other;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        loadingView = view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void initData() {
        // Pull to end is turned on here, so scrolling to the end calls onPull with a non-zero
        // mode.
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView.setState(LoadingView.State.ing);

        listPresenter = new StudyDataLoader((BaseActivity) getActivity());
        albumPresenter = new TeacherHomeApi((BaseActivity) getActivity());
        // Without arguments userId stays null and no request is made here, but onResume still
        // requests with the null id.
        if(getArguments()!=null){
            userId=getArguments().getString("data");
            requestAlbums(0);
        }
    }

    /**
     * When true, an empty first page shows the blank view and a failed request may show the error
     * view.
     */
    private boolean emptyViewEnabled = true;
    /**
     * While false, each failure switches the loading view to the error state.
     */
    private boolean errorShown = false;//是否显示错误图
    /**
     * pageIndex is 1-based. It goes back to 1 on refresh, resume, retry and unhide, goes up by one
     * on each load-more pull, and goes down by one when a load-more fails.
     */
    private int pageIndex = 1;

    /**
     * 处理数据
     *
     * @param mode 0为刷新
     */
    public void requestAlbums(final int mode) {
        // A logged-out user gets the empty state and the refresh is closed without a request, but
        // dataList is not cleared on this path.
        if(!MyApplication.getInstance().getIsLogion()){
            loadingView.setState(LoadingView.State.empty);
            pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
            return;
        }
        listPresenter.loadCollectAlbums(userId,pageIndex, new DataCallback<CollectCollectionBean>() {
            @Override
            public void onSuccess(CollectCollectionBean data) {
                // The login check runs again on page 1 because the state may have changed while
                // the request was in flight; in that case the list is cleared and the empty state
                // is shown.
                if (pageIndex == 1) {
                    dataList.clear();
                    if(!MyApplication.getInstance().getIsLogion()){
                        loadingView.setState(LoadingView.State.empty);
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                loadingView.setState(LoadingView.State.done);
                // The response must carry a non-null album list, since size() is called on it
                // directly.
                if (data.getAlbum_list().size() == 0) {
                    if (emptyViewEnabled && pageIndex == 1) {  //空白页
                        loadingView.setState(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else if (data.getAlbum_list().size() < 15) {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                }
                //处理数据and刷新
                dataList.addAll(data.getAlbum_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msgInfo) {
                if (emptyViewEnabled && !errorShown) {  //空白页
                    loadingView.setState(LoadingView.State.error);
                }
                // Rolling back keeps the page number in step with the data. For example, a pull
                // that raised pageIndex to 3 and then failed sets it back to 2, so the next pull
                // asks for page 3 again.
                if (mode != 0 && pageIndex > 1) {
                    pageIndex--;
                }
                // The footer is first set to no more data with mode 1, then the refresh is
                // completed for the actual mode.
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(mode);
            }
        });
    }


    @Override
    public void onPull(int mode) {
        super.onPull(mode);
        // Mode 0 is a refresh and restarts at page 1; any other mode asks for the next page.
        pageIndex = mode == 0 ? 1 : pageIndex + 1;
        requestAlbums(mode);
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        // Every resume reloads from page 1, so albums collected or removed elsewhere show up on
        // return.
        requestAlbums(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reload runs only when the fragment becomes visible while the empty state is showing;
        // a filled list is left as it is.
        if(loadingView.getState() == LoadingView.State.empty&&hidden==false){
            pageIndex = 1;
            requestAlbums(0);
        }
    }
    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_collect_other_layout, parent, false);
        return new AlbumViewHolder(view);
    }

    class AlbumViewHolder extends BaseViewHolder {
        private OverlapImageView coverImage;//重叠图片
        private TextView titleText,userNameText,collectNumText,classNumText;
        private CollectCollectionBean.AlbumListBean album;
        private CircleImageView userIcon;//用户头像
        public AlbumViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.mImage);
            titleText = view.findViewById(R.id.titleName);
            userNameText=view.findViewById(R.id.mUserName);
            collectNumText=view.findViewById(R.id.mCollectNum);
            classNumText=view.findViewById(R.id.mClassNum);
            userIcon=view.findViewById(R.id.mUserIconImage);
        }

        @Override
        public void bind(int position) {
            // album is replaced on each bind, and the click listener reads it when clicked, so a
            // tap opens the album most recently bound to this holder.
            album = dataList.get(position);

            //标题
            titleText.setText(album.getName());
            //收藏人数
            collectNumText.setText(album.getCollect_num()+"人收藏");
            //课数
            classNumText.setText(album.getVideo_num()+"节课");
            //图片
            coverImage.setImageUrl(album.getCover());
            //用户名
            userNameText.setText(album.getUsername());
            //用户头像
            ImageLoadHelper.loadImage(album.getAvator(),getActivity(),userIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), AlbumHomePageActivity.class);
                    intent.putExtra("album_id",album.getAlbum_id());
                    //标记为自己的专辑
                    if ("1".equals(userId)){
                        intent.putExtra("is_my_album","1");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onRetry() {
        loadingView.setState(LoadingView.State.ing);
        // A retry always restarts at page 1 with mode 0, discarding any load-more position.
        pageIndex = 1;
        requestAlbums(0);
    }
}
