/*
 * Lists the notes whose content matches a search keyword, paged with pull-to-refresh. From a note
 * the user can open its video at the note's time point, view its screenshot, like it, edit it or
 * delete it. lazyLoad reads the keyword and builds notesModel; onPull, onRetry and setKeyword then
 * call loadData, which fills dataList page by page. A delete runs from the row popup to a confirm
 * dialog, then deleteNote and removeNoteAt, which posts NoteFlagHolderR; this fragment's handler
 * removes the note by id and the course list lowers its count. A like posts NoteFlagHolder, whose
 * handler copies privacy and text into matching entries.
 */
package com.ralvevel.hk.fragment.user.notes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.bean.SeachNotesBean;
import com.ralvevel.hk.controller.user.notes.EditNotesActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.pupwindow.NoteConfirmPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.event.NoteFlagHolder;
import app.event.NoteFlagHolderR;

import api.ErrorHandler;
import api.DataCallback;

import callback.FragmentCallback;

/**
 * Rows are single NotesBean items in the base class's dataList, drawn by NoteViewHolder.
 */
public class SearchNotesFragment extends BaseListFragment<NotesListBean.ListBean.NotesBean> implements FragmentCallback, LoadingView.RetryListener {

    /**
     * Search text sent to searchNotes and quoted in the empty hint.
     */
    private String keyword;
    private NotesModelImpl notesModel;
    /**
     * Page asked for by the next loadData call; 1 makes loadData clear dataList before adding.
     */
    private int pageIndex = 1;
    private LoadingView loadingView;

    /**
     * The event is built from the bean still stored at index. This fragment's own onEvents takes
     * the entry out (a second remove here dropped the next note, or threw on the last); the course
     * list subscribes to this event to lower its note count.
     */
    private void removeNoteAt(int index) {
        NotesListBean.ListBean.NotesBean bean = dataList.get(index);
        NoteFlagHolderR flag = new NoteFlagHolderR();
        flag.setEnabled(true);
        flag.setNote(bean);
        // With the default thread mode, EventBus delivers on the posting thread before post
        // returns. So by the next line this fragment's onEvents has already removed the entry, and
        // the size check sees the reduced list.
        EventBus.getDefault().post(flag);
        adapter.notifyDataSetChanged();
        if (dataList.size() <= 0) {
            loadingView.notifyDataChanged(LoadingView.State.empty);
        }
    }

    /**
     * The note at index is read before the request, and the same index is handed to removeNoteAt
     * when the reply arrives, so the index only still points at this note if the list has not
     * changed in between. Any business_code other than 200 counts as a refusal: its message is
     * shown as a toast and nothing is removed. A transport error only shows a retry toast.
     */
    private void deleteNote(final int index) {
        NotesListBean.ListBean.NotesBean noteBean = dataList.get(index);
        notesModel.deleteNoteById(noteBean.getId(), new DataCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult data) {
                if (data.getBusiness_code() != 200) {
                    ToastUtils2.showShortText(getContext(), data.getBusiness_message());
                    return;
                }
                ToastUtils2.showShortText(getContext(), "删除成功~");
                removeNoteAt(index);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils2.showShortText(getContext(), "删除失败，请重试~");
            }
        });
    }

    /**
     * The keyword travels in the arguments under "keyword" and is read in lazyLoad.
     */
    public static SearchNotesFragment newInstance(String searchText) {
        SearchNotesFragment fragment = new SearchNotesFragment();
        Bundle args = new Bundle();
        args.putSerializable("keyword", searchText);
        fragment.setArguments(args);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Request code passed to startActivityForResult in editNote; onActivityResult only forwards to
     * super and does not check it.
     */
    private static int REQUEST_EDIT_NOTE = 0x0901;

    /**
     * Sends the whole NotesBean as the "data" extra for EditNotesActivity to edit.
     */
    private void editNote(int index) {
        NotesListBean.ListBean.NotesBean itemBean = dataList.get(index);
        Intent intent = new Intent(getContext(), EditNotesActivity.class);
        intent.putExtra("data", itemBean);
        startActivityForResult(intent, REQUEST_EDIT_NOTE);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.notes_list_item, parent, false);
        return new NoteViewHolder(view);
    }

    /**
     * A what of 0 refreshes from page 1 and any other value moves to the next page; for example,
     * loading more while on page 2 asks for page 3. The value then becomes loadData's refresh
     * mode.
     */
    @Override
    public void onPull(int what) {
        super.onPull(what);
        if (what == 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        loadData(what);
    }

    /**
     * This needs notesModel, which lazyLoad creates only when arguments exist.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        pageIndex = 1;
        loadData(0);
    }

    /**
     * Asks for confirmation before deleting. Only the positive button reaches deleteNote, and both
     * buttons dismiss the dialog first.
     */
    public void showDeleteDialog(final int index) {
        final AgreementDialog dialog = new AgreementDialog(getActivity(), new TranslateXAnimator());
        dialog.setMessage("笔记删除后不可恢复，确认删除？")
                .setTitleText("温馨提示")
                .setPositiveColor(ContextCompat.getColor(getContext(), R.color.priceColor))
                .setNegativeColor(ContextCompat.getColor(getContext(), R.color.textHintColor))
                .setNegativeText("取消")
                .setPositiveText("删除")
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        dialog.dismiss();
                        deleteNote(index);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows the loading state and fetches page 1 as a refresh after an error.
     */
    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageIndex = 1;
        loadData(0);
    }

    /**
     * Runs the first load once arguments exist. The hosting activity is cast to ErrorHandler, so
     * it must implement that interface.
     */
    @Override
    protected void lazyLoad() {
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            loadingView.notifyDataChanged(LoadingView.State.ing);
            notesModel = new NotesModelImpl((ErrorHandler) getActivity());
            loadData(0);
        }

    }

    /**
     * initImageWatcher is called here, before any row binds, because cover clicks call
     * imageWatcher.show.
     */
    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setEnablePullToStart(true);
        loadingView = view.findViewById(R.id.mFrameLayout);
        loadingView.setOnRetryListener(this);

        initImageWatcher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes each entry whose id matches the deleted note. Since removeNoteAt posts this event,
     * this handler is where a deleted note actually leaves the list. An emptied list then shows
     * the empty hint with the keyword.
     */
    @Subscribe
    public void onEvents(NoteFlagHolderR refreshFlag) {
        if (refreshFlag != null && refreshFlag.getEnabled()) {

            for (int i = 0; i < dataList.size(); i++) {
                NotesListBean.ListBean.NotesBean bean = dataList.get(i);
                if (refreshFlag.getNote().getId().equals(bean.getId())) {
                    dataList.remove(i);
                }
            }
            if (dataList.size() == 0) {
                loadingView.setmEmptyHintText("没有搜到\"" + keyword + "\"笔记内容\n多写点笔记再来搜搜看吧");
                loadingView.notifyDataChanged(LoadingView.State.empty);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies is_private and notes from the posted note into each entry with the same id, so a
     * change posted elsewhere shows here without a reload. A null or disabled flag is ignored.
     */
    @Subscribe
    public void onEvents(NoteFlagHolder noteFlag) {
        if (noteFlag == null || !noteFlag.getEnabled()) {
            return;
        }
        NotesListBean.ListBean.NotesBean bean = noteFlag.getNote();
        for (int i = 0; i < dataList.size(); i++) {
            if (bean.getId().equals(dataList.get(i).getId())) {
                dataList.get(i).setIs_private(bean.getIs_private());
                dataList.get(i).setNotes(bean.getNotes());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabChanged(int status) {

    }

    /**
     * Binds one note row: time point, optional screenshot, expandable text, date and like state,
     * and sets up its click actions.
     */
    class NoteViewHolder extends BaseViewHolder {
        private final ImageView coverView;
        private final RoundTextView timeView;
        private final ImageView likeIcon;
        private final TextView likeCountView;
        private final ExpandableTextView contentView;
        private final TextView moreView;
        private final TextView dateView;
        private LinearLayout likeLayout;

        public NoteViewHolder(View itemView) {
            super(itemView);
            this.timeView = itemView.findViewById(R.id.mTime);
            this.coverView = itemView.findViewById(R.id.mImageView);
            this.contentView = itemView.findViewById(R.id.mExpandTextView);
            this.dateView = itemView.findViewById(R.id.mDate);
            this.likeCountView = itemView.findViewById(R.id.mLike);
            this.moreView = itemView.findViewById(R.id.mMore);
            this.likeIcon = itemView.findViewById(R.id.mLikeIcon);
            this.likeLayout = itemView.findViewById(R.id.mLikeRoot);
        }

        @Override
        public void bind(final int position) {
            final NotesListBean.ListBean.NotesBean bean = dataList.get(position);
            timeView.setText(bean.getPoint_of_time());
            // A null or empty screenshot hides the cover instead of loading an image.
            if (TextUtils.isEmpty(bean.getScreenshot())) {
                coverView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadPlain(bean.getScreenshot(), getContext(), coverView);
            }
            if (!TextUtils.isEmpty(bean.getNotes())) {
                contentView.setContent(bean.getNotes());
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
            dateView.setText(bean.getCreated_at());
            likeCountView.setText("" + bean.getLikes_count());
            // The count is hidden at zero, so 0 likes shows only the icon while 4 likes shows "4".
            // A getLiked value of 1 picks the selected icon and the CFFB205 colour; any other
            // value picks the normal ones.
            likeCountView.setVisibility(bean.getLikes_count() > 0 ? View.VISIBLE : View.GONE);
            likeIcon.setImageResource(bean.getLiked() == 1 ? R.drawable.ic_good_sel_notes_2_30 : R.drawable.ic_good_nor_notes_2_30);
            likeCountView.setTextColor(ContextCompat.getColor(getContext(), bean.getLiked() == 1 ? R.color.CFFB205 : R.color.textTitleColor));
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup gets the adapter position and passes it back to the listener:
                    // onCancel opens the delete confirmation and onSure opens the editor for that
                    // index.
                    NoteConfirmPopup popup = new NoteConfirmPopup(getActivity(), position);
                    popup.setListener(new NoteConfirmPopup.NoteConfirmListener() {
                        @Override
                        public void onCancel(int index) {
                            showDeleteDialog(index);
                        }

                        @Override
                        public void onSure(int index) {
                            editNote(index);
                        }
                    });
                    popup.show();
                }
            });
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on an already liked note are ignored. On success the bean is changed in
                    // place (liked set to 1 and the count raised by one), and a NoteFlagHolder
                    // carries it to subscribers before the row redraws. A failure leaves the row
                    // unchanged.
                    if (bean.getLiked() == 1) {
                        return;
                    }
                    notesModel.deleteNote(bean.getId(), new BusinessResultCallback<EmptyResult>() {
                        @Override
                        public void onSuccess(EmptyResult entity) {
                            bean.setLiked(1);
                            bean.setLikes_count(bean.getLikes_count() + 1);
                            NoteFlagHolder noteFlag = new NoteFlagHolder();
                            noteFlag.setEnabled(true);
                            noteFlag.setNote(bean);
                            EventBus.getDefault().post(noteFlag);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(AppException error) {

                        }
                    });
                }
            });

            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens DetailPlayActivity with a BaseVideoBean under "bean" whose seek is the
                    // note's seconds times 1000, so a note at 75 seconds gives 75000.
                    UmengEventReporter.reportEvent(getContext(), "C4702002");
                    Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                    Bundle bundle = new Bundle();
                    BaseVideoBean mVideoBean = new BaseVideoBean();
                    mVideoBean.setVideo_id(bean.getVideo_id());
                    mVideoBean.setSeek(bean.getSeconds() * 1000);
                    bundle.putSerializable("bean", mVideoBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Builds the one-image set for imageWatcher: the cover view at key 0 and the
            // screenshot Uri if there is one. The set is rebuilt on every bind, so a click always
            // shows the current row's image.
            SparseArray<ImageView> imageSparseArray = new SparseArray<>();
            List<Uri> urlList = new ArrayList<>();
            imageSparseArray.put(0, coverView);
            if (!TextUtils.isEmpty(bean.getScreenshot())) {
                urlList.add(Uri.parse(bean.getScreenshot()));
            }
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageWatcher.show(coverView, imageSparseArray, urlList);
                }
            });
        }
    }


    /**
     * This layout must contain the LoadingView with id mFrameLayout that setupViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.universal_list_parent;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
    }

    /**
     * Fetches page pageIndex of searchNotes for keyword; refreshMode tells the pull view which
     * animation to end. A null response or null list skips every update. On error LoadingView
     * shows the error state, and onRetry then starts again from page 1.
     */
    public void loadData(final int refreshMode) {
        notesModel.searchNotes(keyword, pageIndex, new DataCallback<SeachNotesBean>() {
            @Override
            public void onError(int errCode, String errMsg) {
                pullRecyclerView.onRefreshCompleted(refreshMode);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }

            @Override
            public void onSuccess(final SeachNotesBean data) {
                if (data != null && data.getList() != null) {
                    // Only a refresh moves LoadingView to done, or to empty with the keyword in
                    // the hint when the page has no rows.
                    if (refreshMode == 0) {
                        loadingView.notifyDataChanged(LoadingView.State.done);
                        if (data.getList().size() <= 0) {
                            loadingView.setmEmptyHintText("没有搜到\"" + keyword + "\"笔记内容\n多写点笔记再来搜搜看吧");
                            loadingView.notifyDataChanged(LoadingView.State.empty);
                        }
                    }
                    // The pull view gets STATE_NO_MORE_DATA once pageIndex has reached page_total,
                    // and STATE_NORMAL otherwise. For example, page 3 of 3 gives
                    // STATE_NO_MORE_DATA.
                    if (pageIndex >= data.getPageInfo().getPage_total()) {
                        pullRecyclerView.onRefreshCompleted(refreshMode, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(refreshMode, IFooterState.STATE_NORMAL);
                    }
                    // Page 1 replaces dataList and each later page is appended; for example,
                    // loading page 3 adds its rows after those of pages 1 and 2.
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
