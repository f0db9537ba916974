/*
 * Lists study achievements in a grid and opens CertificateActivity for the tapped item.
 * initContent sets the title, creates the API model and loads page 0. onPull and onRetry reload
 * through loadData, which fills the dataList and adapter inherited from BaseListActivity and moves
 * the LoadingView to empty, done or error. Each CertificateViewHolder binds one StudyOverBean and
 * starts the certificate screen with that bean's id as the diploma_id extra.
 */
package com.ralvevel.hk.controller.user.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.StudyOverBean;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.util.List;

import api.DataCallback;

public class StudyCompleteActivity
        extends BaseListActivity<StudyOverBean>
        implements LoadingView.RetryListener {

    private LoadingView loadingView;
    private UserApiImpl model;


    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    public void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_study_complete, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setTitle("学习成就");
        model = new UserApiImpl(this);
        loadData(0);
    }

    @Override protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_study_complete_layout, parent, false);
        return new CertificateViewHolder(view);
    }

    @Override
    public void onPull(int page) {
        super.onPull(page);
        loadData(page);
    }

    @Override
    public void onRetry() {
        // Shows the loading state before the request, then reloads from page 0 so the list is
        // replaced rather than appended to.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadData(0);
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // Uses three columns in tablet mode and two otherwise.
        pullRecyclerView.setLayoutManager(new GridLayoutManager(this, MyApplication.getInstance().isTabletMode() ? 3 : 2));
        pullRecyclerView.getRecyclerView().addItemDecoration(new DividerGridItemDecoration(this,R.color.translate,6));
        loadingView = (LoadingView) findTypedView(R.id.loadingView);
    }

    private void loadData(final int page) {
        // The request takes no page argument. page only decides below whether the list is cleared
        // and which page the pull view is told has completed.
        model.getStudyOverList(new DataCallback<List<StudyOverBean>>() {
            @Override public void onSuccess(List<StudyOverBean> data) {
                pullRecyclerView.onRefreshCompleted(page, IFooterState.STATE_NORMAL);
                // Page 0 replaces the list. Any other page appends the returned items to those
                // already shown.
                if(page==0){
                    dataList.clear();
                }
                // The empty state depends only on this response, so an empty later page shows
                // empty even when earlier items remain in dataList.
                if (data.size()==0){
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                }else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override public void onError(int errorCode, String message) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    @Override
    protected void onLayoutReady() {
        loadingView.setOnRetryListener(this);
    }

    private class CertificateViewHolder extends BaseViewHolder {
        private ImageView certImage;
        private TextView nameText;
        /**
         * Reset on every bind. The click listener reads this field when the tap happens, so a
         * recycled holder opens the item it was last bound to.
         */
        private StudyOverBean item;
        public CertificateViewHolder(View itemView) {
            super(itemView);
            certImage=itemView.findViewById(R.id.title_Image);
            nameText=itemView.findViewById(R.id.textinfo);
        }

        @Override
        public void bind(int position) {
            item=dataList.get(position);
            ImageLoadHelper.loadRoundedIgnoringSize(item.getCert_img_url(), StudyCompleteActivity.this, R.drawable.empty_square, certImage);
            nameText.setText(item.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(StudyCompleteActivity.this,CertificateActivity.class);
                    // This extra name must match the one CertificateActivity reads in initContent.
                    intent.putExtra("diploma_id",item.getId());
                    startActivity(intent);
                }
            });
        }

    }

}
