/*
 * Shows the signed-in user's notes as a list of collapsible groups. Without a "video_id" extra it
 * pages through all notes; with one it shows only that video's notes. onPull sets pageIndex and
 * calls loadNotes, and the first successful refresh builds the adapter in setupList. After that,
 * refreshes replace the adapter's data and load-more calls append to it. Header taps insert or
 * remove note rows through expandGroup and collapseGroup. Likes and deletes are posted on EventBus
 * as NoteFlagHolder and NoteFlagHolderR, and this activity's own subscribers apply them with
 * updateNote and removeNote; onCreate registers the subscription and onDestroy removes it. A
 * search bar with animated show and hide sends a keyword to SearchNotesActivity.
 */
package com.ralvevel.hk.controller.user.notes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.pupwindow.NoteConfirmPopup;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.SimpleTextWatcher;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.PullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.R;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;

import anim.SearchAnimHelper;
import app.colorutil.NightResourceMapper;
import app.event.NoteFlagHolder;
import app.event.NoteFlagHolderR;
import api.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks for the search bar, back button and background view, and acts as the list's pull
 * listener and the LoadingView's retry listener.
 */
public class MyNotesActivity extends BaseActivity implements View.OnClickListener, PullRecyclerView.OnPullListener, LoadingView.RetryListener {

    /**
     * 1-based number of the page being requested. onPull sets it before each load, and onError
     * rolls back a failed load-more, so it names the last page that loaded.
     */
    private int pageIndex = 1;
    private RelativeLayout backButton;
    private RelativeLayout searchIconLayout;
    private LinearLayout inputLayout;
    private EditText searchEditText;
    private TextView sureSearchBtn;
    private LinearLayout deleteIcon;
    private SearchAnimHelper searchHelper;
    /**
     * Set on the first showSearch so the two text watchers are attached to searchEditText only
     * once.
     */
    private boolean searchWatchersAdded;
    private View bgView;
    private LinearLayout titleLayout;
    private PullRecyclerView pullRecyclerView;
    /**
     * Null until setupList runs after the first successful refresh; later refreshes reuse it
     * instead of building a new one.
     */
    private BaseHeaderAdapter<NotesItem> adapter;
    private LoadingView loadingView;
    private ImageView searchImage;
    private NotesModelImpl notesModel;
    /**
     * Stays null unless the "video_id" extra is non-empty. Null requests all notes and also makes
     * loadNotes open the last group of a short first page instead of the first group.
     */
    private String videoId;
    /**
     * Request code that editNote passes to startActivityForResult.
     */
    private static int REQUEST_EDIT_NOTE = 2304;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_my_notes, false);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // All of these views are looked up in initPresenters, so that method must have run before
        // this one.
        searchIconLayout.setOnClickListener(this);
        bgView.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        sureSearchBtn.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        pullRecyclerView.setOnPullRecyclerViewListener(this);
        backButton.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void initPresenters() {
        searchIconLayout = (RelativeLayout) findTypedView(R.id.mSearchIcon);
        inputLayout = (LinearLayout) findTypedView(R.id.mInputLayout);
        titleLayout = (LinearLayout) findTypedView(R.id.mTitleLayout);
        searchEditText = (EditText) findTypedView(R.id.mSearchEditText);
        sureSearchBtn = (TextView) findTypedView(R.id.mSureSearchBtn);
        bgView = findTypedView(R.id.mBgView);
        deleteIcon = (LinearLayout) findTypedView(R.id.mDeleteIcon);
        loadingView = (LoadingView) findTypedView(R.id.mLoadingView);
        pullRecyclerView = (PullRecyclerView) findTypedView(R.id.pullRecyclerView);
        backButton = (RelativeLayout) findTypedView(R.id.back_bt);
        searchImage = (ImageView) findTypedView(R.id.mSearchImage);
        // Enables both pull gestures; each one arrives in onPull with its pull type.
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setEnablePullToStart(true);
        String videoIdExtra = getIntent().getStringExtra("video_id");
        if (!TextUtils.isEmpty(videoIdExtra)) {
            this.videoId = videoIdExtra;
            // INVISIBLE rather than GONE keeps the icon's space in the title bar, so the search
            // bar cannot be opened while one video's notes are shown.
            searchIconLayout.setVisibility(View.INVISIBLE);
        }
        initImageWatcher();
        searchImage.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_search_notes_2_30));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The model is created before the first loadNotes call, which uses it. That first load is
        // a refresh (pullType 0) of page 1.
        notesModel = new NotesModelImpl(this);
        loadNotes(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSearchIcon:
                // Reports an analytics event through UmengEventReporter before the bar opens; the
                // other click handlers below follow the same pattern with their own event codes.
                UmengEventReporter.reportEvent(getContext(), "C4701001");
                inputLayout.setVisibility(View.VISIBLE);
                bgView.setVisibility(View.VISIBLE);
                if (searchHelper == null) {
                    // Created lazily on the first tap, so the widths come from views that are
                    // already laid out and are then reused for every later open. The first width
                    // is the title width minus the confirm button width minus 360; for example,
                    // 1080 − 120 − 360 = 600.
                    searchHelper = new SearchAnimHelper(searchEditText, inputLayout, searchIconLayout, bgView, titleLayout.getWidth() - sureSearchBtn.getWidth() - 360, searchEditText.getWidth());
                    searchHelper.show();
                } else {
                    searchHelper.show();
                }
                // Runs after the input layout is made visible, so the field can take focus and the
                // keyboard.
                showSearch();
                break;
            case R.id.mBgView:
                hideSearch();
                break;
            case R.id.mDeleteIcon:
                // Clearing the text fires the first text watcher, which hides the delete icon.
                searchEditText.setText("");
                break;
            case R.id.mSureSearchBtn:
                doSearch();
                break;
            case R.id.back_bt:
                goBack();
                break;
            case R.id.mSearchEditText:
                // Runs 50 ms later on the main thread: it makes the field focusable, focuses it
                // and gives it the transparent background. showSearch and the first text watcher
                // reach this case through performClick, so it is posted again on each text change.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        searchEditText.setFocusable(true);
                        searchEditText.setFocusableInTouchMode(true);
                        searchEditText.requestFocus();
                        searchEditText.setBackground(ContextCompat.getDrawable(getContext(), R.color.trans));
                    }
                }, 50);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the two @Subscribe onEvents methods receive the like and delete events
        // that this activity posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery to this destroyed activity; it pairs with the registration in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the field, which hides the delete icon through the watcher, and hides the keyboard.
     * The background and input layout stay visible for another 100 ms after searchHelper.hide()
     * starts.
     */
    private void hideSearch() {
        if (searchHelper != null) searchHelper.hide();
        searchEditText.setText("");
        hideKeyboard();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                bgView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Focuses the field and then calls performClick, which also runs the delayed focus code in
     * onClick.
     */
    private void showSearch() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.performClick();
        KeyboardUtils.showKeyboardForEditText(this, searchEditText);
        // Requests the keyboard a second time 200 ms later. The Timer runs the task on its own
        // thread and cancels itself after this single run.
        final Timer keyboardTimer = new Timer();
        keyboardTimer.schedule(new TimerTask() {
            public void run() {
                KeyboardUtils.showKeyboardForEditText(MyNotesActivity.this, searchEditText);
                keyboardTimer.cancel();
            }
        }, 200);
        // The watchers stay attached across opens. Without this check, each open would add another
        // pair, and one Enter key would run doSearch several times.
        if (searchWatchersAdded) return;
        searchWatchersAdded = true;
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the field has text; INVISIBLE keeps its
                // space when the field is empty.
                if (!TextUtils.isEmpty(s)) {
                    searchEditText.performClick();
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    searchEditText.performClick();
                    deleteIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String contentStr = editable.toString();
                // Pressing Enter puts a newline in the field, and a trailing newline starts the
                // search. doSearch trims the text, so "java\n" becomes the keyword "java". A
                // newline anywhere but at the end does not start a search.
                if (contentStr.endsWith("\n")) {
                    doSearch();
                }
            }
        });
    }

    private void doSearch() {
        // Empty or whitespace-only input shows a toast, and the search bar stays open.
        if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            ToastUtils2.showCenteredShort(getContext(), "请输入要搜索的内容~");
            return;
        }
        Intent intent = new Intent(this, SearchNotesActivity.class);
        intent.putExtra("keyword", searchEditText.getText().toString().trim());
        startActivity(intent);
        // hideSearch clears the field after the search starts. The empty text does not end with a
        // newline, so the watcher does not search again.
        hideSearch();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboardFromEditText(this, searchEditText);
    }

    /**
     * pullType 0 is a refresh and any other value is a load-more. pageIndex has already been set
     * by onPull, or is 1 on the first load and on retry.
     */
    private void loadNotes(int pullType) {
        notesModel.getNotesList(videoId, pageIndex, new DataCallback<NotesListBean>() {
            @Override
            public void onSuccess(NotesListBean notesListBean) {
                // The empty view appears only when page 1 comes back empty. An empty later page
                // keeps the rows already shown and still reaches the footer update below.
                if (notesListBean.getList().size() == 0 && pageIndex == 1) {
                    loadingView.setmEmptyHintText("");
                    loadingView.setEmptyImageViewSrc(R.drawable.img_nothing_note_2_30);
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                if (pullType == 0) {
                    // A refresh with an existing adapter replaces all rows; no group is marked
                    // open on this path.
                    if (adapter != null) {
                        adapter.getData().clear();
                        adapter.getData().addAll(NotesItemBuilder.buildItems(notesListBean.getList()));
                        adapter.notifyDataSetChanged();
                    } else {
                        if (TextUtils.isEmpty(videoId)) {
                            //全部笔记：不足一页时展开最后一组
                            if (notesListBean.getList().size() < notesListBean.getPageInfo().getPage_size() && notesListBean.getList().size() > 0) {
                                // With a page_size of 10 and 4 groups returned, the group at index
                                // 3 is marked open; a full page of 10 opens none.
                                notesListBean.getList().get((notesListBean.getList().size() - 1)).setOpen(true);
                            }
                        } else {
                            //单节课时展开第一组
                            if (notesListBean.getList() != null && notesListBean.getList().size() > 0) {
                                // With a video filter, the first group is marked open whenever the
                                // list is non-empty.
                                notesListBean.getList().get(0).setOpen(true);
                            }
                        }
                        // setupList runs only on this path, when no adapter exists yet, so its
                        // listeners and decoration are added once.
                        setupList(notesListBean);
                    }
                } else {
                    // A load-more appends rows. If no refresh has succeeded yet, adapter is null
                    // and the page is dropped.
                    List<NotesItem> items = NotesItemBuilder.buildItems(notesListBean.getList());
                    if (adapter != null) {
                        adapter.getData().addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The second argument is STATE_NO_MORE_DATA once the last page has been loaded and
                // STATE_NORMAL otherwise. For example, pageIndex 3 with page_total 3 passes
                // STATE_NO_MORE_DATA.
                if (pageIndex >= notesListBean.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error view appears only for page 1; a failed later page keeps the rows
                // already shown.
                if (pageIndex == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                if (pullType != 0) {
                    // Undoes the increment made in onPull. If page 3 fails, pageIndex returns to
                    // 2, so the next pull asks for page 3 again.
                    pageIndex--;
                }
                // Resets the footer to normal after a failure so the user can pull again.
                pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
            }
        });

    }

    /**
     * Builds the adapter from the first page and attaches it to the RecyclerView together with the
     * group-toggle listeners and the pinned header decoration.
     */
    private void setupList(NotesListBean notesListBean) {
        // 条目类型：1 为分组头，2 为笔记
        adapter = new BaseHeaderAdapter<NotesItem>(NotesItemBuilder.buildItems(notesListBean.getList())) {
            @Override
            protected void registerItemTypes() {
                addItemType(1, R.layout.item_pinned_header);
                addItemType(2, R.layout.notes_list_item);
            }

            @Override
            protected void convert(BaseViewHolder holder, NotesItem notesItem) {
                // Only types 1 and 2 are bound; a row of any other type is left as inflated.
                int type = holder.getItemViewType();
                switch (type) {
                    case 1:
                        bindHeaderItem(holder, notesItem);
                        break;
                    case 2:
                        bindNoteItem(holder, notesItem);
                        break;
                }
            }
        };

        RecyclerView recyclerView = pullRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Added once, because setupList runs only once.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the view type from the activity's adapter field, which the callback's own
                // adapter parameter shadows. Only header rows (TYPE_GROUP) react; taps on note rows
                // are handled by their own child views.
                if (MyNotesActivity.this.adapter.getItemViewType(position) == BaseHeaderAdapter.TYPE_GROUP) {
                    toggleGroup(position);
                }
            }
        });
        // onHeaderClick toggles the group at the given position; onHeaderLongClick is left empty.
        com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener pinnedHeaderCallback = new com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener() {
            @Override
            public void onHeaderLongClick(View view, int id, int position) {

            }

            @Override
            public void onHeaderClick(View view, int id, int position) {
                toggleGroup(position);
            }
        };
        // TYPE_GROUP is the header item type, the same value registered in registerItemTypes.
        PinnedHeaderItemDecoration.Builder builder = new PinnedHeaderItemDecoration.Builder(BaseHeaderAdapter.TYPE_GROUP);
        // disableHeaderClick(false) lets the pinned header pass taps to pinnedHeaderCallback, so a
        // group can be toggled while its header is stuck at the top.
        PinnedHeaderItemDecoration divider = builder.setDividerId(R.drawable.divider).disableHeaderClick(false).setHeaderClickListener(pinnedHeaderCallback).create();
        recyclerView.addItemDecoration(divider);
        // The adapter is attached last, after the layout manager, touch listener and decoration
        // are in place.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the header title and the open or closed label, arrow and line from the group's open
     * flag.
     */
    private void bindHeaderItem(BaseViewHolder holder, NotesItem item) {
        NotesListBean.ListBean group = item.getGroup();
        TextView mTitle = holder.getView(R.id.mTitle);
        TextView mRightTextView = holder.getView(R.id.mRightTextView);
        LinearLayout mLineView = holder.getView(R.id.mLineView);
        mTitle.setText(group.getTitle());
        // An open group shows the up arrow and the collapse label and hides the line view. A
        // closed group shows the down arrow, the expand label with its note count and the line;
        // three notes give "  展开（3）".
        if (group.isOpen()) {
            mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.up_2_30), null);
            mRightTextView.setText("  收起");
            mLineView.setVisibility(View.GONE);
        } else {
            mRightTextView.setText("  展开（" + group.getNotes().size() + "）");
            mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.down_2_30), null);
            mLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one note row and attaches its click actions: the menu for edit or delete, like, play
     * at the note's time, and a full-screen screenshot.
     */
    private void bindNoteItem(BaseViewHolder holder, NotesItem item) {
        final NotesListBean.ListBean.NotesBean notesBean = item.getNote();
        RoundTextView mTime = holder.getView(R.id.mTime);
        ImageView mImageView = holder.getView(R.id.mImageView);
        TextView mDate = holder.getView(R.id.mDate);
        TextView mLike = holder.getView(R.id.mLike);
        TextView mMore = holder.getView(R.id.mMore);
        ImageView mLikeIcon = holder.getView(R.id.mLikeIcon);
        LinearLayout mLikeRoot = holder.getView(R.id.mLikeRoot);
        mTime.setText(notesBean.getPoint_of_time());
        // Both branches set visibility, because a recycled row may still hold a previous note's
        // state. The same applies to the note text below.
        if (TextUtils.isEmpty(notesBean.getScreenshot())) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            ImageLoadHelper.webpSizedUrl(300, 183);
            ImageLoadHelper.loadPlain(notesBean.getScreenshot(), getContext(), mImageView);
        }
        ExpandableTextView mExpandTextView = holder.getView(R.id.mExpandTextView);
        if (!TextUtils.isEmpty(notesBean.getNotes())) {
            mExpandTextView.setContent(notesBean.getNotes());
            mExpandTextView.setVisibility(View.VISIBLE);
        } else {
            mExpandTextView.setVisibility(View.GONE);
        }
        mDate.setText(notesBean.getCreated_at());
        mLike.setText(notesBean.getLikes_count() + "");
        // A count of 0 hides the number; the like icon stays visible.
        mLike.setVisibility(notesBean.getLikes_count() > 0 ? View.VISIBLE : View.GONE);
        // Only a liked value of 1 shows the selected icon and the highlighted color; any other
        // value shows the unselected state.
        mLikeIcon.setImageResource(notesBean.getLiked() == 1 ? R.drawable.ic_good_sel_notes_2_30 : R.drawable.ic_good_nor_notes_2_30);
        mLike.setTextColor(ContextCompat.getColor(getContext(), notesBean.getLiked() == 1 ? R.color.CFFB205 : R.color.textTitleColor));
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the menu is tapped, not when the row was bound, so
                // rows inserted or removed by expanding or collapsing groups do not make it stale.
                NoteConfirmPopup noteConfirmPopup = new NoteConfirmPopup(MyNotesActivity.this, holder.getLayoutPosition());
                // onCancel leads to the delete confirmation and onSure to the edit screen, each
                // after reporting its own analytics event.
                noteConfirmPopup.setListener(new NoteConfirmPopup.NoteConfirmListener() {
                    @Override
                    public void onCancel(int position) {
                        UmengEventReporter.reportEvent(getContext(), "C4701004");
                        confirmDelete(position);
                    }

                    @Override
                    public void onSure(int position) {
                        UmengEventReporter.reportEvent(getContext(), "C4701003");
                        editNote(position);
                    }
                });
                noteConfirmPopup.show();
            }
        });
        mLikeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a note already marked liked do nothing, so this row can add the like
                // only once.
                if (notesBean.getLiked() == 1) return;
                // Calls the model's deleteNote with the note id. On success the bean is marked
                // liked and its count goes up by one, and the bean is posted as NoteFlagHolder;
                // updateNote then copies its values into matching rows and refreshes the list. A
                // failure leaves the row unchanged.
                notesModel.deleteNote(notesBean.getId(), new BusinessResultCallback<EmptyResult>() {
                    @Override
                    public void onFailure(AppException exception) {

                    }

                    @Override
                    public void onSuccess(EmptyResult response) {
                        UmengEventReporter.reportEvent(getContext(), "C4701002");
                        notesBean.setLiked(1);
                        notesBean.setLikes_count(notesBean.getLikes_count() + 1);
                        NoteFlagHolder notesBeanNoteFlagHolder = new NoteFlagHolder();
                        notesBeanNoteFlagHolder.setEnabled(true);
                        notesBeanNoteFlagHolder.setNote(notesBean);
                        EventBus.getDefault().post(notesBeanNoteFlagHolder);
                    }
                });
            }
        });
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(getContext(), "C4701005");
                Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                BaseVideoBean baseVideoBean = new BaseVideoBean();
                baseVideoBean.setVideo_id(notesBean.getVideo_id());
                // The note's seconds value is multiplied by 1000 for the seek value; 75 gives
                // 75000.
                baseVideoBean.setSeek(notesBean.getSeconds() * 1000);
                bundle.putSerializable("bean", baseVideoBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // One-entry collections: key 0 of the sparse array pairs this ImageView with the only URI
        // in the list.
        SparseArray<ImageView> sparseArray = new SparseArray<>();
        List<Uri> urlList = new ArrayList<>();
        sparseArray.put(0, mImageView);
        urlList.add(Uri.parse(notesBean.getScreenshot()));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageWatcher.show(mImageView, sparseArray, (List) urlList);
            }
        });
    }

    /**
     * Marks the group closed and removes the note rows right after its header until a non-note row
     * or the end of the list. For a header at 0 with notes at 1–3 and the next header at 4, each
     * pass removes index 1, and the loop stops once that header has moved to index 1.
     */
    private void collapseGroup(int position, List<NotesItem> beans, NotesListBean.ListBean group) {
        group.setOpen(false);
        // 依次移除分组头之后紧跟的笔记条目
        while (position + 1 < beans.size()) {
            NotesItem item = beans.get(position + 1);
            if (item.getItemType() != 2) {
                break;
            }
            beans.remove(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * pos must point to a header row, because the group is read from it. The touch listener checks
     * this before calling, and the pinned header callback passes its header's position.
     */
    private void toggleGroup(int pos) {
        List<NotesItem> beans = adapter.getData();
        NotesListBean.ListBean group = beans.get(pos).getGroup();
        if (group.isOpen()) {
            collapseGroup(pos, beans, group);
        } else {
            expandGroup(pos, beans, group);
        }
    }

    /**
     * Inserts one type-2 row for each of the group's notes right after its header; a header at 4
     * with 2 notes gets rows at 5 and 6. The new rows hold the same note objects as the group's
     * list.
     */
    private void expandGroup(int pos, List<NotesItem> beans, NotesListBean.ListBean group) {
        group.setOpen(true);
        List<NotesListBean.ListBean.NotesBean> notes = group.getNotes();
        List<NotesItem> notesBeans = new ArrayList<>();
        for (int i = 0; i < notes.size(); i++) {
            notesBeans.add(new NotesItem(null, 2, notes.get(i)));
        }
        beans.addAll(pos + 1, notesBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPull(final int pullType) {
        // 0 为下拉刷新，其余为加载下一页
        if (pullType == 0) {
            pageIndex = 1;
        } else {
            // The increment happens before the request; onError rolls it back if the load-more
            // fails.
            pageIndex++;
        }
        loadNotes(pullType);
    }

    /**
     * position is the adapter position from the note menu; deleteNote runs only when the positive
     * button is pressed, and either button closes the dialog.
     */
    public void confirmDelete(final int position) {
        final AgreementDialog dialog = new AgreementDialog(this, new TranslateXAnimator());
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
                        deleteNote(position);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Does nothing unless the row at position is a note row. A business_code other than 200 shows
     * the server's message, and the row stays.
     */
    private void deleteNote(final int position) {
        NotesItem item = adapter.getData().get(position);
        if (item == null) return;
        if (item.getItemType() != 2) return;
        NotesListBean.ListBean.NotesBean note = item.getNote();
        notesModel.deleteNoteById(note.getId(), new DataCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                if (emptyResult.getBusiness_code() != 200) {
                    ToastUtils2.showShortText(getContext(), emptyResult.getBusiness_message());
                    return;
                }
                ToastUtils2.showShortText(getContext(), "删除成功~");
                // The row is not removed here. The event goes through onEvents to removeNote,
                // which finds the note by id.
                postDeleteEvent(position);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils2.showShortText(getContext(), "删除失败，请重试~");
            }
        });
    }

    /**
     * Reads the row at position again when the response arrives and posts its note as a
     * NoteFlagHolderR event.
     */
    private void postDeleteEvent(int position) {
        NotesItem item = adapter.getData().get(position);
        if (item == null) return;
        if (item.getItemType() != 2) return;
        NotesListBean.ListBean.NotesBean note = item.getNote();
        NoteFlagHolderR noteFlagHolderR = new NoteFlagHolderR();
        noteFlagHolderR.setEnabled(true);
        noteFlagHolderR.setNote(note);
        EventBus.getDefault().post(noteFlagHolderR);
    }

    /**
     * Only note rows open the editor. The note object goes into the "data" extra, which needs it
     * to be Serializable or Parcelable.
     */
    private void editNote(int position) {
        NotesItem item = adapter.getData().get(position);
        if (item == null) return;
        if (item.getItemType() != 2) return;
        NotesListBean.ListBean.NotesBean note = item.getNote();
        Intent intent = new Intent(this, EditNotesActivity.class);
        intent.putExtra("data", note);
        startActivityForResult(intent, REQUEST_EDIT_NOTE);
    }

    /**
     * EventBus picks the overload by event type: NoteFlagHolderR removes a note, and
     * NoteFlagHolder updates one. Events whose enabled flag is false are ignored.
     */
    @Subscribe
    public void onEvents(NoteFlagHolderR noteFlagHolderR) {
        if (noteFlagHolderR != null && noteFlagHolderR.getEnabled()) {
            removeNote(noteFlagHolderR.getNote());
        }
    }

    @Subscribe
    public void onEvents(NoteFlagHolder noteFlagHolder) {
        if (noteFlagHolder != null && noteFlagHolder.getEnabled()) {
            updateNote(noteFlagHolder.getNote());
        }
    }

    /**
     * The first pass drops note rows with this id and also removes the note from each group's own
     * list, which covers collapsed groups that have no note rows. The second pass drops headers
     * whose group is left null or empty, so deleting a group's only note removes its header as
     * well.
     */
    private void removeNote(NotesListBean.ListBean.NotesBean note) {
        String id = note.getId();
        List<NotesItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            NotesItem notesItem = data.get(i);
            if (notesItem.getItemType() == 2) {
                if (notesItem.getNote().getId().equals(id)) {
                    data.remove(i);
                }
            } else if (notesItem.getItemType() == 1) {
                List<NotesListBean.ListBean.NotesBean> notes = notesItem.getGroup().getNotes();
                for (int j = 0; j < notes.size(); j++) {
                    if (notes.get(j).getId().equals(id)) {
                        notes.remove(j);
                    }
                }
            }
        }
        for (int i = 0; i < data.size(); i++) {
            NotesItem notesItem = data.get(i);
            if (notesItem.getItemType() == 1) {
                NotesListBean.ListBean group = notesItem.getGroup();
                if (group == null || group.getNotes() == null || group.getNotes().size() <= 0) {
                    data.remove(notesItem);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Once no rows are left, the empty image and empty state are shown.
        if (adapter.getData().size() <= 0) {
            loadingView.setEmptyImageViewSrc(R.drawable.img_nothing_note_2_30);
            loadingView.notifyDataChanged(LoadingView.State.empty);
        }
    }

    /**
     * Copies four fields — the notes text, is_private, likes_count and liked — into every matching
     * bean, both in note rows and in each group's list, so a collapsed group shows the new values
     * when it is expanded. Other fields keep their old values.
     */
    private void updateNote(NotesListBean.ListBean.NotesBean note) {
        String id = note.getId();
        List<NotesItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            NotesItem notesItem = data.get(i);
            if (notesItem.getItemType() == 2) {
                NotesListBean.ListBean.NotesBean notesBean = notesItem.getNote();
                if (notesBean.getId().equals(id)) {
                    notesBean.setNotes(note.getNotes());
                    notesBean.setIs_private(note.getIs_private());
                    notesBean.setLikes_count(note.getLikes_count());
                    notesBean.setLiked(note.getLiked());
                }
            } else if (notesItem.getItemType() == 1) {
                List<NotesListBean.ListBean.NotesBean> notes = notesItem.getGroup().getNotes();
                for (int j = 0; j < notes.size(); j++) {
                    NotesListBean.ListBean.NotesBean notesBean = notes.get(j);
                    if (notesBean.getId().equals(id)) {
                        notesBean.setIs_private(note.getIs_private());
                        notesBean.setNotes(note.getNotes());
                        notesBean.setLikes_count(note.getLikes_count());
                        notesBean.setLiked(note.getLiked());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onRetry() {
        // Retries as a refresh with the current pageIndex; the error view that offers retry
        // appears only when pageIndex is 1.
        loadNotes(0);
    }
}
