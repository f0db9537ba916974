/*
 * Shows study routes in a three-column grid below a full-width banner header. The routes come from
 * a single ClassifyApi.getStudyRoutes request, and the whole list is replaced on each pull or
 * retry. A null entry is appended after the routes so that getItemType gives it its own view type,
 * drawn by an empty holder. Tapping a route opens DetailPlayActivity on the route's anchor video,
 * and LoadingView covers the loading, empty and error states.
 */
package com.ralvevel.hk.controller.classify;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.StudyrouteBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.http.api.ClassifyApi;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.List;

public class IntroducingSoftwareActivity extends BaseListActivity<StudyrouteBean> implements LoadingView.RetryListener {
    private ClassifyApi courseApi;
    private View headView;
    private String classifyName = "";
    private LoadingView loadingView;
    /**
     * Banner view inside the head layout; it is assigned in createFooterView and made visible
     * after each successful load.
     */
    private ImageView titleImage;

    @Override
    protected void setLayout() {
        initLayout(R.layout.activity_introducing_software, true);
    }



    @Override
    protected void initView() {
        super.initView();
        adapter.hasHeader = true;
        RecyclerView recyclerView = this.refreshLayout.getRecyclerView();
        loadingView= (LoadingView) findViewById(R.id.mLoadingView);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // the head view spans the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all 3 columns and every other position takes 1. With 4 routes
                // the grid shows the header row, a full row of 3, and a last row holding the
                // fourth route and the trailing empty item.
                return ((position == 0) ? 3 : 1);
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void initListener() {
        loadingView.setOnRetryListener(this);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        classifyName = getIntent().getStringExtra("classify_name");
        setTitle(classifyName);
        courseApi = new ClassifyApi(this);
        loadSoftware(0);
    }


    public void loadSoftware(final int what) {
        courseApi.getStudyRoutes(new HttpCallback<List<StudyrouteBean>>() {
            @Override
            public void onSuccess(List<StudyrouteBean> beans) {
                // Ends the refresh for this what and marks the view done; an empty result then
                // switches it to the empty state.
                refreshLayout.onRefreshCompleted(what);
                loadingView.setState(LoadingView.State.done);
                if (beans.size() == 0) {
                    loadingView.setState(LoadingView.State.empty);
                }
                // The list is rebuilt on each success, so the trailing null is never duplicated.
                dataList.clear();
                dataList.addAll(beans);
                // a null entry is shown as the trailing empty item
                dataList.add(null);
                adapter.notifyDataSetChanged();
                // Relies on createFooterView having already assigned titleImage.
                titleImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error state appears only when nothing is listed; an earlier list stays on
                // screen.
                if (dataList.size() <= 0) {
                    loadingView.setState(LoadingView.State.error);
                }
                refreshLayout.onRefreshCompleted(what);
            }
        });
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        headView=LayoutInflater.from(this).inflate(R.layout.activity_introduing_software_head,parent,false);
        titleImage = (ImageView) headView.findViewById(R.id.title_image);
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        Glide.with(this).load(R.drawable.banner_introducingsoftware).apply(options).into(titleImage);
        return headView;
    }

    @Override
    protected int getItemType(int position) {
        // Null entries map to type 2 and all others to type 1. createViewHolder turns type 1 into
        // a SoftwareViewHolder and anything else into an EmptyViewHolder.
        return (dataList.get(position) == null) ? 2 : 1;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_introduing_software_item, parent, false);
            holder = new SoftwareViewHolder(view);
        }else {
            View view = LayoutInflater.from(this).inflate(R.layout.item_introducing_empty_layout, parent, false);
            holder = new EmptyViewHolder(view);
        }

        return holder;
    }
    @Override
    public void onRetry() {
        // Shows the loading state before reloading from scratch with what 0.
        loadingView.setState(LoadingView.State.ing);
        loadSoftware(0);
    }

    @Override
    public void onPull(int stage) {
        super.onPull(stage);
        // Pulls always reload the full route list; the stage is only passed through as what.
        loadSoftware(stage);
    }

    class SoftwareViewHolder extends BaseViewHolder {
        StudyrouteBean currentItem;
        ImageView coverImage;
        TextView nameLabel;
        TextView masterCountLabel;
        TextView slaveCountLabel;

        public SoftwareViewHolder(View itemView) {
            super(itemView);

            coverImage = ((ImageView) itemView.findViewById(R.id.small_img_url));
            nameLabel = ((TextView) itemView.findViewById(R.id.name));
            masterCountLabel = ((TextView) itemView.findViewById(R.id.master_video_total));
            slaveCountLabel = ((TextView) itemView.findViewById(R.id.slave_video_total));
        }

        @Override
        public void bind(int index) {
            currentItem=dataList.get(index);
            RequestOptions  options = new RequestOptions();
            // The placeholder shows while the small image is loading.
            options.placeholder(R.drawable.list_empty);
            Glide.with(IntroducingSoftwareActivity.this).load(currentItem.getSmall_img_url()).apply(options).into(coverImage);
            nameLabel.setText(currentItem.getName());
            masterCountLabel.setText(currentItem.getMaster_video_total()+"课");
            slaveCountLabel.setText(currentItem.getSlave_video_total()+"练习");
            // The listener reads currentItem at tap time, so a recycled cell opens the route it
            // last showed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(currentItem);
                }
            });
        }
    }
    /**
     * Holder for the trailing null entry. Its layout is static, so bind has nothing to fill.
     */
    class EmptyViewHolder extends BaseViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int index) {

        }
    }
    /**
     * Only the route's anchor video id, its name as the title and its small image as the big cover
     * are passed to DetailPlayActivity, under the key "bean".
     */
    private void openDetail(StudyrouteBean bean) {
        Intent intent = new Intent(this, DetailPlayActivity.class);
        Bundle pram = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(bean.getAnchor_video_id());
        videoBean.setVideo_titel(bean.getName());
        videoBean.setImg_cover_url_big(bean.getSmall_img_url());
        pram.putSerializable("bean", videoBean);
        intent.putExtras(pram);
        startActivity(intent);
    }
}
