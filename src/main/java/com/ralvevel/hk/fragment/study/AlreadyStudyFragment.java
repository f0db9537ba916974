/*
 * Shows a paged list of the user's studied courses for one study type. In an edit mode the user
 * selects rows and deletes them on the server; otherwise a tap opens the row's player or career
 * path page. lazyLoad reads the type from the arguments, creates the API model and loads page 1.
 * onPull, onRetry and refresh events reload through loadData, which tracks pageNo and fills the
 * shared dataList. The server's flag picks whether rows come from its list or its record field,
 * and bind reads the same flag to choose which fields to show. Each row's is_select holds its
 * selection, and the delete, select-all and selection-callback paths all read it.
 */
package com.ralvevel.hk.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlreadyStudyBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.UploadStuBean;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.DataCallback;
import api.ErrorHandler;

/**
 * Description :  已学习课程里面的列表数据
 */
public class AlreadyStudyFragment extends BaseListFragment<AlreadyStudyBean.RecordBean> implements LoadingView.RetryListener {

    /**
     * Switches between the loading, done, empty and error states; assigned in setupViews.
     */
    private LoadingView loadingView;
    /**
     * Page last requested: 1 after a refresh, raised by one for each load-more, and lowered again
     * if that request fails.
     */
    private int pageNo = 1;
    /**
     * Study type sent with each request; lazyLoad replaces it with the "data" argument, and only
     * "1" can show the go-pay entry.
     */
    private String studyType = "1";
    /**
     * When true, rows show check boxes, a tap toggles selection instead of opening the course, and
     * pull-to-refresh is off.
     */
    private boolean editMode = false;
    /**
     * Taken from the latest response and applied to every row at bind time, including rows from
     * earlier pages.
     */
    private int listFlag = 0; //0 使用list数据 1 使用record数据
    /**
     * Latest response, read for its is_vip value in updateGoPayVisibility.
     */
    private AlreadyStudyBean studyBean;
    /**
     * Created in lazyLoad; every request goes through it.
     */
    private VideoApiImpl studyModel;
    /**
     * Optional; told after each check box change whether every row is now selected.
     */
    private OnSelectChangeListener selectListener;
    private RelativeLayout goPayLayout; // 顶部开通会员入口

    /**
     * 选择变化的回调
     */
    public interface OnSelectChangeListener {
        void onSelectChanged(boolean isAllSelected);
    }

    /**
     * 是否全部条目都已选中
     */
    private boolean isAllSelected(){
        int number = 0;
        for(int i = 0; i < dataList.size(); i++){
            if(dataList.get(i).isIs_select()){
                number = number + 1;
            }
        }
        // Counts selected rows and compares the count with the row count: three of three gives
        // true, two of three false, and an empty list gives true because 0 equals 0.
        if(number == dataList.size()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 是否选中了条目
     */
    private boolean hasSelected(){
        // Scans every row and reports whether at least one is selected; returns false on an empty
        // list.
        boolean has = false;
        for(int i = 0; i < dataList.size(); i++){
            if(dataList.get(i).isIs_select()){
                has = true;
            }
        }
        return has;
    }

    /**
     * 删除选中的，删除请求
     */
    private void deleteSelected() {
        //请求网络
        final ArrayList<String> ids = getSelectedIds();
        // ids and types come from the same scan, so index i of each describes the same row; ids is
        // final so the success callback can match rows against it.
        ArrayList<String> types = getSelectedTypes();
        // Sends the selected ids and types; the local list changes only after the server answers.
        studyModel.getBusinessByIds(ids, types, new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                // Only business code 204 removes rows; any other code, or onError, leaves the list
                // and selections as they were.
                if(bean.getBusiness_code() == 204){
                    // Walking from the end means a removal never shifts rows that are still to be
                    // visited.
                    for(int i = dataList.size() - 1; i >= 0; i--){
                        for(int j = 0; j < ids.size(); j++){
                            // A row is removed when its root id equals any selected id, so every
                            // row sharing that root id goes, selected or not; the break ends the
                            // inner loop because the row is already gone.
                            if(ids.get(j).equals(dataList.get(i).getRoot_id())){
                                dataList.remove(i);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils2.showShortText(getContext(), "删除成功");
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Builds the fragment with the study type in its arguments; nothing loads until lazyLoad reads
     * them.
     */
    public static AlreadyStudyFragment newInstance(String studyType) {
        AlreadyStudyFragment fragment = new AlreadyStudyFragment();
        Bundle bundle = new Bundle();
        // Stored under "data" and read back with getString in lazyLoad.
        bundle.putSerializable("data", studyType);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Get the Fragment Layout Id
     *
     * @return The layout id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the already-studied item layout and is bound through RecordViewHolder.
        return new RecordViewHolder(
                LayoutInflater.from(getActivity()).inflate(R.layout.fragment_already_study_vip_item, parent, false));
    }

    @Override
    public void onPull(final int pullType) {
        super.onPull(pullType);
        // Pull type 0 is a refresh and restarts at page 1; any other pull asks for the next page,
        // e.g. pageNo 2 becomes 3, and loadData rolls it back to 2 if that request fails.
        pageNo = (pullType == 0 ? 1 : pageNo + 1);
        loadData(pullType);
    }

    /**
     * Binds one studied course row; record holds the row last bound, so the click and check
     * listeners act on that row.
     */
    class RecordViewHolder extends BaseViewHolder {
        private HKImageView coverImage;
        private TextView titleView;
        private TextView lengthView;
        private RoundTextView alreadyTag;
        private CheckBox checkBox;  //选中？未选中
        private TextView progressView;  //观看进度
        private AlreadyStudyBean.RecordBean record;

        public RecordViewHolder(View itemView) {
            super(itemView);
            coverImage = (HKImageView) itemView.findViewById(R.id.mVideoImage);
            titleView = (TextView) itemView.findViewById(R.id.mTitleLable);
            lengthView = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
            alreadyTag = (RoundTextView) itemView.findViewById(R.id.mAlreadyClient);
            checkBox = (CheckBox) itemView.findViewById(R.id.mChechBox);
            progressView = (TextView) itemView.findViewById(R.id.mVideoProgress);
        }

        /**
         * Opens the player with a BaseVideoBean carrying only this row's video id and video type
         * "0", passed under "bean".
         */
        private void playVideo() {
            Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean base = new BaseVideoBean();
            base.setVideo_id(record.getVideo_id());
            base.setVideo_type("0");
            bundle.putSerializable("bean", base);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void bind(int position) {
            record = dataList.get(position);
            // Check boxes show only in edit mode, but their checked state always mirrors
            // is_select.
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // record already points at the new row here, so if the listener left from an earlier
            // bind fires on this setChecked, it writes the row's own value back.
            checkBox.setChecked(record.isIs_select());
            // The deadline tag shows only when is_show_deadline is 1.
            if(record.getIs_show_deadline() == 1){
                alreadyTag.setVisibility(View.VISIBLE);
            }else{
                alreadyTag.setVisibility(View.GONE);
            }

            titleView.setText(record.getTitle());

            // Flag 0 rows take duration and cover from time and cover; flag 1 rows take them from
            // video_duration and img_cover_url.
            if(listFlag == 0) {
                if (TextUtils.isEmpty(record.getTime())) {
                    lengthView.setVisibility(View.GONE);
                } else {
                    lengthView.setVisibility(View.VISIBLE);
                    lengthView.setText("时长" + record.getTime());
                }
                coverImage.loadImage(record.getCover(), R.drawable.list_empty);
                // Non-zero root types show studied and total lesson counts on the cover, e.g.
                // doc_count 3 with master 5 and slave 2 reads 已学3节/共7节; root type 0 hides the
                // bottom label.
                if(record.getRoot_type() != 0) {
                    coverImage.setmBottomLeftText("已学" + record.getDoc_count() + "节/共" + (record.getMaster_count() + record.getSlave_count()) + "节");
                    coverImage.setBottomLeftTextSize(12);
                    coverImage.setBottomLeftLablePadding(30, 10, 10, 10);
                } else {
                    coverImage.setBottomLayoutVis(false);
                }
            } else {
                if (TextUtils.isEmpty(record.getVideo_duration())) {
                    lengthView.setVisibility(View.GONE);
                } else {
                    lengthView.setVisibility(View.VISIBLE);
                    lengthView.setText("时长" + record.getVideo_duration());
                }
                coverImage.loadImage(record.getImg_cover_url(), R.drawable.list_empty);
            }
            // The progress text is hidden when rate is empty.
            if (TextUtils.isEmpty(record.getRate())) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
                progressView.setText(record.getRate());
            }

            // Listeners are set again on each bind so they act on this row's record.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap flips is_select and redraws, and bind then updates the
                    // check box to match.
                    if(editMode){
                        record.setIs_select(!record.isIs_select());
                        adapter.notifyDataSetChanged();
                    }else{
                        // Root type 4 opens the career path page with root_id; every other type
                        // plays the video.
                        if(record.getRoot_type() == 4){
                            Intent intent = new Intent(getContext(), CareerPathDetailActivity.class);
                            intent.putExtra("career_id", record.getRoot_id());
                            intent.putExtra("source", record.getRoot_id());
                            startActivity(intent);
                        }else{
                            playVideo();
                        }
                    }

                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the choice before notifying, so isAllSelected already sees it.
                    record.setIs_select(isChecked);
                    if(selectListener == null){
                        return;
                    }
                    selectListener.onSelectChanged(isAllSelected());
                }
            });
        }
    }

    /**
     * 删除
     */
    public void onDeleteClick() {
        // Asks for confirmation only when at least one row is selected; otherwise a toast says
        // nothing was chosen.
        if(!hasSelected()){
            ToastUtils2.showShortText(getContext(), "您还未选择视频");
        }else {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog(){
        // Confirming starts the delete request and then closes the dialog; cancelling only closes
        // it.
        final AgreementDialog dialog = new AgreementDialog(getContext());
        dialog.setMessage("确认删除该已学记录吗?").
                setTitleText("确认删除提示").
                setHideButtons(false).
                setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                deleteSelected();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 全选
     * @param checked true 全选 false 取消全选
     */
    public void selectAll(boolean checked) {
        // Does nothing outside edit mode; otherwise every row gets the same is_select and the list
        // redraws.
        if(!editMode){
            return;
        }
        for(int i = 0; i < dataList.size(); i++){
            dataList.get(i).setIs_select(checked);
        }
        adapter.notifyDataSetChanged();
    }



    /**
     * 显示无内容提示页
     */
    private void showEmptyHint() {
        // Replaces the list area with the empty hint; called only for a refresh whose chosen list
        // is empty.
        loadingView.setmEmptyHintText("您还没有已学习的教程，\n前往首页挑选课程吧~");
        loadingView.notifyDataChanged(LoadingView.State.empty);
    }

    /**
     * 拿取选中的视频Id
     */
    public ArrayList<String> getSelectedIds(){
        // Root ids of the selected rows in list order; empty when nothing is selected.
        ArrayList<String> list = new ArrayList<>();
        for(int i = 0; i < dataList.size(); i++){
            if(dataList.get(i).isIs_select()){
                list.add(dataList.get(i).getRoot_id());
            }
        }
        return list;
    }

    /**
     * 拿取选中的视频类型值
     */
    public ArrayList<String> getSelectedTypes(){
        ArrayList<String> list = new ArrayList<>();
        for(int i = 0; i < dataList.size(); i++){
            if(dataList.get(i).isIs_select()){
                // Root type as text, e.g. 4 becomes "4", in the same order as getSelectedIds.
                list.add((dataList.get(i).getRoot_type() + ""));
            }
        }
        return list;
    }

    /**
     * 设置是否显示“去开通”条目
     */
    public void setGoPayShown(boolean show){
        // Showing still goes through updateGoPayVisibility, so the entry appears only when its
        // conditions hold; hiding applies whenever the layout exists.
        if(show){
            updateGoPayVisibility();
        }else{
            if(goPayLayout != null){
                goPayLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRetry() {
        // Shows the loading state and reloads page 1 as a refresh.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageNo = 1;
        loadData(0);
    }

    @Override
    protected void lazyLoad() {
        // Without arguments nothing loads and studyModel stays unset.
        if (getArguments() != null) {
            studyType = getArguments().getString("data");
            loadingView.notifyDataChanged(LoadingView.State.ing);
            // The hosting activity must implement ErrorHandler, or this cast throws.
            studyModel = new VideoApiImpl((ErrorHandler) getActivity());
            loadData(0);
        }
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        // Before the list is set up, only the flag is stored; bind reads it once rows appear.
        if(adapter == null){
            return;
        }
        // Pull-to-refresh is off during editing and comes back on when editing ends.
        pullRecyclerView.setEnablePullToStart(!editMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Registered here and unregistered in onDestroy, so refresh events arrive from setup until
        // the fragment is destroyed.
        EventBus.getDefault().register(this);
        this.pullRecyclerView.setEnablePullToEnd(true);
        loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        loadingView.setOnRetryListener(this);
        this.pullRecyclerView.setEnablePullToEnd(true);
        this.pullRecyclerView.setEnablePullToStart(true);
        // Reports the click event, then opens the pay screen with class_type "999".
        goPayLayout = (RelativeLayout)view.findViewById(R.id.mTopGoPay);
        goPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(getActivity(), "C1703002");
                Intent intent = new Intent(getContext(), PayActivity.class);
                intent.putExtra("class_type", "999");
                startActivity(intent);
            }
        });
        // studyBean is null until a load succeeds, so this call hides the entry unless a response
        // is already present.
        updateGoPayVisibility();
    }

    /**
     * 更新goPay的显示隐藏
     */
    private void updateGoPayVisibility(){
        if(goPayLayout == null){
            return;
        }
        // Shown only for study type "1", once a response has arrived, and when that response has
        // is_vip 0; type "2" or is_vip 1 hides it.
        if("1".equals(studyType) && studyBean != null && studyBean.getIs_vip() == 0){     //非VIP用户显示去开通
            goPayLayout.setVisibility(View.VISIBLE);
        }else{  //非视频类型或VIP用户不显示
            goPayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    /**
     * Requests pageNo for studyType and, on success, replaces dataList (pullType 0) or extends it;
     * needs studyModel from lazyLoad.
     */
    public void loadData(final int pullType) {
        studyModel.getAlreadyStudy(studyType, "", pageNo, new DataCallback<AlreadyStudyBean>() {
            @Override
            public void onError(int code, String message) {
                // A failed load-more undoes the page increment from onPull, while a failed refresh
                // keeps page 1; either way the loading view shows the error state.
                if (pullType != 0 && pageNo > 1) pageNo--;
                pullRecyclerView.onRefreshCompleted(pullType);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }

            @Override
            public void onSuccess(AlreadyStudyBean model) {
                // The response is kept for the go-pay check, and its flag decides which field
                // feeds the list.
                studyBean = model;
                listFlag = model.getFlag();
                // Only a refresh changes the loading view, and an empty first page shows the empty
                // hint.
                if (pullType == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (listFlag == 1) {
                        if (model.getRecord().size() <= 0) {
                            showEmptyHint();
                        }
                    } else {
                        if (model.getList().size() <= 0) {
                            showEmptyHint();
                        }
                    }
                }
                // Finish code STATE_NO_MORE_DATA once pageNo reaches page_total, otherwise
                // STATE_NORMAL. For example, page_total 3 with pageNo 3 gives STATE_NO_MORE_DATA.
                if (pageNo >= model.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                }
                // A refresh replaces the list. Later pages append to it.
                if (pullType == 0) {
                    dataList.clear();
                }
                // Flags other than 0 and 1 add nothing to the list.
                if (listFlag == 1) {
                    dataList.addAll(model.getRecord());
                } else if(listFlag == 0){
                    dataList.addAll(model.getList());
                }
                adapter.notifyDataSetChanged();

            }
        });

    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener){
        this.selectListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(UploadStuBean stuBean) {
        // Only events that ask for a refresh reload, restarting from page 1.
        if (stuBean == null) {
            return;
        }
        if (stuBean.isRefresh()) {
            pageNo = 1;
            loadData(0);
        }
    }
}
