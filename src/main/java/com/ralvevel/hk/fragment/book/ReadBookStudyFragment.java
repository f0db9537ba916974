/*
 * Lists the user's studied books page by page and lets the user select rows and delete them in
 * batches. Selection is held in each BookBaseBean's is_select flag, which the view holder,
 * selectAll, getSelectedIds, isAllSelected and deleteSelected all read or write. The host switches
 * setEditMode, calls selectAll and onDeleteClicked, and receives SelectionListener callbacks when
 * a checkbox changes. The list reloads from page 1 on a retry or on an EventBus UploadStuBean with
 * refresh set. The subscription is registered in setupViews and removed in onDestroy. Loading
 * happens only when arguments are present, because lazyLoad is where the model is created.
 */
package com.ralvevel.hk.fragment.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookBaseBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.ReadAudioCollectedListBean;
import com.ralvevel.hk.bean.UploadStuBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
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
import callback.FragmentCallback;

public class ReadBookStudyFragment extends BaseListFragment<BookBaseBean> implements FragmentCallback, LoadingView.RetryListener {

    /**
     * Called after a checkbox toggle with whether every row is now selected, so the host can keep
     * a select-all control in step.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean isAllSelected);
    }

    private int page = 1;
    /**
     * When true, checkboxes are shown and tapping a row toggles its selection instead of opening
     * the player.
     */
    private boolean editMode = false;
    private LoadingView loadingView;
    private ReadBookModelImpl bookModel;
    private SelectionListener selectionListener;

    /**
     * An empty list gives 0 == 0 and so counts as all selected.
     */
    private boolean isAllSelected() {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isIs_select()) {
                count++;
            }
        }
        return count == dataList.size();
    }

    /**
     * Scans every row. An empty list returns false, which makes onDeleteClicked show the
     * nothing-selected toast.
     */
    private boolean hasSelection() {
        boolean hasSelection = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isIs_select()) {
                hasSelection = true;
            }
        }
        return hasSelection;
    }

    private void deleteSelected() {
        // The ids are gathered before the request and captured, so the rows removed on success
        // match exactly what was sent.
        final ArrayList<String> selectedIds = getSelectedIds();
        bookModel.getReadAudioBatch(selectedIds, new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                // Rows are removed only for business code 204. Any other code, and onError, leave
                // the list unchanged with no message.
                if (bean.getBusiness_code() == 204) {
                    // Walking from the end means remove(i) shifts only rows already checked. For
                    // example, with 3 rows selecting indexes 0 and 2, index 2 goes first and index
                    // 0 is still valid.
                    for (int i = dataList.size() - 1; i >= 0; i--) {
                        for (int j = 0; j < selectedIds.size(); j++) {
                            if (selectedIds.get(j).equals(dataList.get(i).getBook_id())) {
                                dataList.remove(i);
                                break;
                            }
                        }
                    }
                    // Deleting the last rows switches the loading view to its empty state.
                    if (dataList.size() <= 0) {
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils2.showShortText(getContext(), "删除成功");
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * The type is stored under "data". lazyLoad loads only when arguments exist, and this factory
     * always sets them.
     */
    public static ReadBookStudyFragment newInstance(String type) {
        ReadBookStudyFragment fragment = new ReadBookStudyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", type);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * deleteSelected runs only from the sure button. Both buttons dismiss the dialog.
     */
    private void showDeleteConfirm() {
        final AgreementDialog dialog = new AgreementDialog(getContext());
        dialog.setMessage("确认删除该已学记录吗?")
                .setTitleText("确认删除提示")
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        deleteSelected();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    class StudyViewHolder extends BaseViewHolder {

        private ImageView coverView;  //封面
        private TextView titleView;   //标题
        private RoundTextView tagView;  //标签
        private TextView durationView;  //时长
        private RoundTextView introView; //简介
        private TextView progressView; //进度
        private CheckBox checkBox;    //多选状态

        public StudyViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.mHkImageView);
            titleView = itemView.findViewById(R.id.mTitle);
            tagView = itemView.findViewById(R.id.mRoundView);
            durationView = itemView.findViewById(R.id.mDuration);
            introView = itemView.findViewById(R.id.mIntroduction);
            progressView = itemView.findViewById(R.id.mProgress);
            checkBox = itemView.findViewById(R.id.mChechBox);
        }

        @Override
        public void bind(int i) {

            final BookBaseBean book = dataList.get(i);

            //封面
            ImageLoadHelper.loadRoundedDefault(book.getCover(), getContext(), coverView);
            //多选状态
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The listener is cleared before setChecked, because otherwise a recycled view's
            // listener from its previous row would write this state into that other book.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(book.isIs_select());
            //标题
            titleView.setText(book.getTitle());
            //时长
            durationView.setText("时长" + book.getTime());
            //简介
            introView.setVisibility(TextUtils.isEmpty(book.getShort_introduce()) ? View.GONE : View.VISIBLE);
            introView.setText(book.getShort_introduce());
            //免费
            tagView.setVisibility(View.GONE);
            //进度
            if (!TextUtils.isEmpty(book.getRate())) {
                progressView.setText(book.getRate());
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap flips the flag and rebinds every row, so the checkbox
                    // picks up the new state on the next bind.
                    if (editMode) {
                        book.setIs_select(!book.isIs_select());
                        adapter.notifyDataSetChanged();
                    } else {
                        //跳转到播放界面
                        Intent intent = new Intent(getContext(), ReadBookAudioActivity.class);
                        intent.putExtra("book_id", book.getBook_id());
                        intent.putExtra("course_id", book.getCourse_id());
                        startActivity(intent);
                    }
                }
            });

            // The listener is attached after setChecked, so only user changes reach it. It stores
            // the new state and reports isAllSelected.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    book.setIs_select(isChecked);
                    if (selectionListener == null) return;
                    selectionListener.onSelectionChanged(isAllSelected());
                }
            });
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new StudyViewHolder(LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_read_book_study_item, parent, false));
    }

    @Override
    public void onPull(int state) {
        super.onPull(state);
        // State 0 restarts at page 1, and any other state advances to the next page before
        // loadData reads the field.
        if (state == 0) { //下拉刷新
            page = 1;
        } else { //上拉加载
            page++;
        }
        loadData(state);
    }

    /**
     * Shows a toast when no row is selected, and otherwise asks for confirmation before deleting.
     */
    public void onDeleteClicked() {

        if (!hasSelection()) {
            ToastUtils2.showShortText(getContext(), "您还未选择视频");
        } else {
            showDeleteConfirm();
        }
    }

    /**
     * Returns the book ids of the flagged rows in list order. The result is empty when nothing is
     * selected.
     */
    public ArrayList<String> getSelectedIds() {

        ArrayList<String> selectedIds = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isIs_select()) {
                selectedIds.add(dataList.get(i).getBook_id());
            }
        }
        return selectedIds;
    }

    /**
     * 全选
     * @param checked true 全选 false 取消全选
     */
    public void selectAll(boolean checked) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIs_select(checked);
        }
        // Rebinding updates every checkbox without calling the selection listener, because bind
        // clears the listener before setChecked.
        adapter.notifyDataSetChanged();
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
        // Before the views exist only the flag is stored, and the first bind applies it.
        // Pull-to-refresh is disabled while editing, but load-more stays enabled.
        if (adapter == null) return;
        pullRecyclerView.setEnablePullToStart(!mode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetry() {
        // A retry always restarts from page 1 as a refresh.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadData(0);
    }

    @Override
    protected void lazyLoad() {
        // Without arguments nothing loads and bookModel stays null, so loadData must not run
        // before this succeeds.
        if (getArguments() != null) {
            loadingView.notifyDataChanged(LoadingView.State.ing);
            // The hosting activity must implement ErrorHandler, otherwise this cast throws
            // ClassCastException.
            bookModel = new ReadBookModelImpl((ErrorHandler) getActivity());
            loadData(0);
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Registered here and unregistered in onDestroy, so events are delivered from view setup
        // until destruction.
        EventBus.getDefault().register(this);
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = view.findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(UploadStuBean uploadStuBean) {
        // A null event, or one with refresh false, is ignored. Otherwise the list reloads from
        // page 1.
        if (uploadStuBean == null) {
            return;
        }
        if (uploadStuBean.isRefresh()) {
            page = 1;
            loadData(0);
        }
    }

    @Override
    public void onTabChanged(int finalCurrentSelectPosition) {
    }

    /**
     * Requests the page held in the field, so the caller must set page first.
     */
    public void loadData(final int refreshState) {
        bookModel.getReadAudioCollected(page + "", new DataCallback<ReadAudioCollectedListBean>() {
            @Override
            public void onError(int code, String msg) {
                // Any failure shows the error view, even when rows from earlier pages are already
                // displayed.
                pullRecyclerView.onRefreshCompleted(refreshState);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }

            @Override
            public void onSuccess(ReadAudioCollectedListBean bean) {
                // On a refresh the view is set to done first and then to empty if the first page
                // has no rows.
                if (refreshState == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (bean.getList().size() <= 0) {
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                }
                // For example, page 2 with page_total 2 ends paging, while page 1 of 2 keeps
                // load-more active.
                if (page >= bean.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(refreshState, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(refreshState, IFooterState.STATE_NORMAL);
                }
                // Page 1 replaces the list. Later pages are appended.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_book_study;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The actual visibility is ignored, and the parent is always told the fragment is not
        // visible to the user.
        super.setUserVisibleHint(false);
    }

}
