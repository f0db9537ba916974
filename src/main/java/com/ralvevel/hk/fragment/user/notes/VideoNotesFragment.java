/*
 * Shows the paged notes for one video in a pull-to-refresh list. lazyLoad reads the video id from
 * the arguments, shows the loading state, creates notesModel and asks for page 1. onPull then sets
 * the shared page counter and calls loadNotes, whose callback updates loadingView, the list footer
 * and dataList. Each NotesViewHolder binds one note: tapping its like area sends a request and, on
 * success, marks that note liked and redraws its row, and tapping its time passes the note's
 * seconds to the TimeClickListener. setupViews must run before lazyLoad, and lazyLoad must run
 * before any pull, because loadNotes needs both loadingView and notesModel.
 */
package com.ralvevel.hk.fragment.user.notes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.bean.SeachNotesBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

public class VideoNotesFragment extends BaseListFragment<NotesListBean.ListBean.NotesBean> implements LoadingView.RetryListener {

    private NotesModelImpl notesModel;
    private String videoId;
    /**
     * The page number starts at 1. A pull to the end moves it forward, a pull to the start resets
     * it, and a failed load-more moves it back.
     */
    private int page = 1;

    private LoadingView loadingView;
    private TimeClickListener timeListener;

    /**
     * Stores the id under "video_id", the key that lazyLoad reads back with getString.
     */
    public static VideoNotesFragment newInstance(String videoId) {
        VideoNotesFragment fragment = new VideoNotesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_id", videoId);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_notes;
    }


    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new NotesViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_notes_video, parent, false));
    }

    @Override
    public void onPull(int state) {
        super.onPull(state);
        // State 0 is a refresh and restarts at page 1. Any other state asks for the next page; for
        // example, with page 2 and state 1, the field becomes 3 before loadNotes runs.
        this.page = state == 0 ? 1 : ++page;
        loadNotes(state);
    }

    @Override
    protected void lazyLoad() {

        super.lazyLoad();
        // Without arguments nothing is loaded and notesModel stays null, so a later pull would
        // fail.
        if (getArguments() != null) {
            videoId = getArguments().getString("video_id");
            // Uses loadingView, which is only assigned in setupViews.
            loadingView.notifyDataChanged(LoadingView.State.ing);
            // The hosting activity must implement ErrorHandler, or this cast throws
            // ClassCastException.
            notesModel = new NotesModelImpl((ErrorHandler) getActivity());
            loadNotes(0);
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        // Pulling from the start refreshes the list, and pulling from the end loads more, which
        // matches the two branches in onPull.
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setEnablePullToStart(true);

        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);
        loadingView.setEmptyBgColor(ContextCompat.getColor(getContext(), R.color.TRNS_100));

        pullRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.color.line_bg_dark, 1));
    }

    @Override
    public void onRetry() {
    }

    /**
     * The notes field holds whichever note was bound last. The click listeners read it when they
     * fire, and each bind replaces both listeners.
     */
    class NotesViewHolder extends BaseViewHolder {

        private NotesListBean.ListBean.NotesBean notes;
        private ImageView avatarView, likeIconView;
        private TextView userNameView, timeView, likeCountView;
        private ExpandableTextView contentView;
        private LinearLayout likeLayout;

        public NotesViewHolder(View view) {
            super(view);
            avatarView = ((ImageView) view.findViewById(R.id.mUserIcon));
            userNameView = ((TextView) view.findViewById(R.id.mUserName));
            timeView = ((TextView) view.findViewById(R.id.mTime));
            likeCountView = ((TextView) view.findViewById(R.id.mLike));
            contentView = ((ExpandableTextView) view.findViewById(R.id.mContent));
            likeIconView= (ImageView) view.findViewById(R.id.mLikeIcon);
            likeLayout= (LinearLayout) view.findViewById(R.id.mLikeRoot);
        }

        @Override
        public void bind(int pos) {
            notes = dataList.get(pos);
            ImageLoadHelper.loadCircle(notes.getAvatar(), getContext(), avatarView);
            userNameView.setText(notes.getUsername());

            // TextUtils.isEmpty treats null the same as "", so a note with no text hides the
            // content view instead of showing an empty block.
            if (!TextUtils.isEmpty(notes.getNotes())) {
                contentView.setContent(notes.getNotes());
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
            timeView.setText(notes.getPoint_of_time());
            // The count is turned into a string by concatenation. A count of zero is hidden, not
            // shown as "0".
            likeCountView.setText(notes.getLikes_count() + "");
            likeCountView.setVisibility(notes.getLikes_count() > 0 ? View.VISIBLE : View.GONE);

            // A liked value of exactly 1 selects the highlighted icon and text color. Any other
            // value shows the normal look.
            likeIconView.setImageResource( notes.getLiked()==1? R.drawable.ic_good_sel_notes_2_30:R.drawable.ic_good_notes_video_2_30);
            likeCountView.setTextColor( ContextCompat.getColor(getContext(),  notes.getLiked()==1?R.color.CFFB205:R.color.white) );

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event is reported before the liked check, so it is also
                    // counted for notes that are already liked.
                    UmengEventReporter.reportEvent(getContext(), "C0715007");
                    // A note that is already liked sends no request, so repeated taps cannot raise
                    // the count twice.
                    if (notes.getLiked()==1){
                        return;
                    }
                    // The note is copied into a final local because the holder may be rebound to
                    // another note before the callback arrives. The notes field would then point
                    // at the wrong item.
                    final NotesListBean.ListBean.NotesBean clicked = notes;
                    notesModel.deleteNote(clicked.getId(), new BusinessResultCallback<EmptyResult>() {
                        @Override
                        public void onSuccess(EmptyResult result) {
                            clicked.setLiked(1);
                            clicked.setLikes_count(clicked.getLikes_count()+1);
                            // Redraws just the row that currently holds the clicked note.
                            int index = dataList.indexOf(clicked);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                        }

                        @Override
                        public void onFailure(AppException e) {

                        }
                    });
                }
            });

            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the time neither reports the event nor does
                    // anything else.
                    if (timeListener != null) {
                        UmengEventReporter.reportEvent(getContext(), "C0715008");
                        timeListener.onTimeClick(notes.getSeconds());
                    }
                }
            });

        }
    }

    /**
     * The request uses the current page field, and state is passed back to onRefreshCompleted so
     * the list ends the right pull gesture.
     */
    private void loadNotes(final int state) {
        notesModel.searchNotesByPage(videoId, page, new DataCallback<SeachNotesBean>() {
            @Override
            public void onSuccess(SeachNotesBean seachNotesBeans) {
                // Only a refresh changes the loading view. It switches to done, and then to empty
                // if page 1 came back with no items.
                if (state == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (seachNotesBeans.getList().size() <= 0) {
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                }
                // The second argument depends on whether the last page was reached:
                // STATE_NO_MORE_DATA when page >= page_total (e.g. page 3 of 3), STATE_NORMAL when
                // more pages remain.
                if (page >= seachNotesBeans.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
                }
                // Page 1 replaces the whole list, and later pages are appended. A load-more always
                // has page 2 or higher because onPull has already advanced the counter.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(seachNotesBeans.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed load-more moves page back so that the next pull asks for the same page
                // again. For example, if page 3 fails, page drops to 2 and the next pull requests
                // 3. A failed refresh leaves page at 1.
                if (state != 0) {
                    page--;
                }
                pullRecyclerView.onRefreshCompleted(state, IFooterState.STATE_NORMAL);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    /**
     * Returns null until lazyLoad or setVideoId has set the id.
     */
    public String getVideoId() {
        return videoId;
    }


    /**
     * Passing null turns off time taps, because the click handler checks for a listener first.
     */
    public void setTimeListener(TimeClickListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * Does not reload the list. lazyLoad overwrites this value from the arguments.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Receives the seconds value of the note whose time was tapped.
     */
    public interface TimeClickListener {
        void onTimeClick(int time);
    }

}
