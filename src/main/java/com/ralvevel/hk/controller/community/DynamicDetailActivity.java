/*
 * Shows one community post with its replies. It reads a topic id and a connect type from the
 * launching intent, fetches the post detail, and fills a header item whose layout and binding
 * depend on the post's content type (plain topic, lecturer course, live course or works). Each
 * reply becomes a list row. The header and the rows handle liking, following, replying, deleting,
 * reporting and sharing; results go to the server through CommunityModelImpl and are announced to
 * other screens on EventBus. The flow is: initContent starts loadTopicDetail, which stores
 * topicDetail and listItem, creates the adapter and then redraws the header. The reply-target ids
 * set by row taps are read later by sendComment.
 */
package com.ralvevel.hk.controller.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.EValuationCommunityListAdapter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.CommunityListBean;
import com.ralvevel.hk.bean.CommunityTopicDetail;
import com.ralvevel.hk.bean.EvaluationBean;
import com.ralvevel.hk.bean.UserHomeHeaderBean;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.pupwindow.OperationBottomPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.grid.nine.NineGridImageView;
import com.ralvevel.hk.widget.grid.nine.NineImageAdapter;
import com.ralvevel.hk.widget.grid.nine.NineGridImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import app.event.FullStateHolder;
import app.event.FullTextStateHolder;
import events.FollowStateEvent;
import app.colorutil.NightResourceMapper;
import vip.VipIconHelper;

/**
 * A pull-to-refresh list screen whose rows are EvaluationBean replies. The activity is also the
 * click listener for the bottom comment bar, the send button and the dimmed backdrop behind the
 * editor.
 */
public class DynamicDetailActivity extends BaseListActivity<EvaluationBean> implements View.OnClickListener {
    /**
     * The post being shown. After a load it is the same object as topicDetail.getTopic(), so
     * changes made through either reference, such as the like flag and count or the follow flag,
     * are seen by both.
     */
    private CommunityListBean.ListBean listItem;
    /**
     * Stays null until the first successful load. Toolbar actions, updateReplyHint and
     * loadTopicDetail's choice between the empty and error states all check this.
     */
    CommunityTopicDetail topicDetail;
    private CommunityModelImpl communityModel;
    private String topicId;
    /**
     * Together with replyCommentId, this holds the reply target. Both null means a comment on the
     * post. Only this one set means a reply to a top-level comment. Both set means a reply to a
     * sub-reply. Both are cleared after a send that returns code 200.
     */
    private String parentCommentId;
    private String replyCommentId;
    /**
     * Parsed from the "connect_type" string extra and sent back as a string when the detail is
     * requested.
     */
    private int connectType;
    private LoadingView loadingView;
    protected TextView timeView;
    protected TextView commentNumView;
    protected TextView likeNumView;
    protected ImageView vipImage;
    private TextView noDataView;
    protected ImageView likeIcon;
    protected RoundTextView followButton;
    private RoundTextView teacherLabel, topLabel;
    protected CircleImageView avatarImage;
    protected TextView nickNameView;
    private View headerView;
    private LinearLayout bottomCommentLayout, shareRoot, likeIconRoot, editTextLayout, commentNumRoot;
    private EditText editText;
    private TextView sendCommentText;
    private View backEmptyView;
    protected LinearLayout commentLinOne, commentLinTwo;
    protected TextView commentTextOne, commentTextTwo;
    private RoundLinearLayout commentsRoot;// header item
    /**
     * Copied from the post's dynamic content type on every successful load. refreshHeaderView uses
     * it to pick the bind method, and createFooterView uses it, through
     * CommunityItemHelper.mapType, to pick the header layout.
     */
    private int contentType; // type
    private NineGridImageView messagePicView;
    private NineGridImageView worksPicLayout;
    private RoundLinearLayout worksPicLayoutRoot;
    private TextView contentView, worksContent, worksIntroduceText, liveVideoTime, liveVideoTitle, lecturerVideoTitle;
    private RoundTextView followTextView, topicLabel, lecturerPic, lecturerTime, worksPicNum;
    private RoundRelativeLayout courseNumRoot, worksIntroduceRoot;
    private CircleImageView sourceImageView, sourceAuthor;
    private TextView sourceVideoTitle, sourceName;
    private LinearLayout videoRootView;
    private ImageView liveVideoImage, worksCoverImage, lecturerVideoImage;
    /**
     * The bottom bar's text view. updateReplyHint writes the same reply hint here as on editText.
     */
    private RoundTextView writeCommentView; // open editText
    /**
     * Set the first time showCommentEditor runs, so that only one global-layout listener is ever
     * registered on the editor, however many times the editor is opened.
     */
    private boolean keyboardListenerAdded;
    /**
     * These labels are shown in the bottom popups. The toolbar menu's switch compares the
     * operation string it gets back against these same constants, so a label and its case must
     * stay identical.
     */
    public static final String ACTION_SHARE = "分享";
    public static final String ACTION_DELETE = "删除";
    public static final String ACTION_REPORT = "举报";
    /**
     * One adapter shared by the topic picture grid and the works picture grid. It loads each cell
     * as a rounded image and opens the picture browser on tap.
     */
    private NineImageAdapter<String> picAdapter = new NineImageAdapter<String>() {
        @Override
        protected ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        // Converts every URL in the grid's data to a Uri and passes the tapped view, the cell
        // views and the full list to imageWatcher, so the browser can open at the tapped picture.
        @Override
        protected void onImagesLaidOut(Context context, ImageView nineImageViewLayout, int position, List<String> data, SparseArray<ImageView> viewList) {
            // Enter picture browser
            List<Uri> urlList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                urlList.add(Uri.parse(data.get(i)));
            }
            imageWatcher.show(nineImageViewLayout, viewList, urlList);
        }

        @Override
        protected boolean onLongPress(Context context, ImageView nineImageViewLayout, int position, List<String> data) {
            // Shows the pressed position as a toast and returns true, which reports the long press
            // as handled.
            Toast.makeText(context, "image long click position is " + position, Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        protected void bindImage(Context context, ImageView imageView, String url, int index) {
            // Called once per cell with its URL, and loads it with the default rounded style.
            ImageLoadHelper.loadRoundedDefault(url, context, imageView);
        }
    };

    /**
     * Hides the backdrop and the soft keyboard. It does not swap the editor back for the bottom
     * bar. initPresenters calls it so the screen starts with no editor, and it runs again on a
     * backdrop tap and after a successful send.
     */
    private void hideInputPanel() {
        backEmptyView.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(DynamicDetailActivity.this);
    }

    /**
     * Binds the header for plain topics and synced details. The picture grid, the text, the linked
     * video block and the subject label are each shown only when their data is present and are
     * otherwise set to GONE, so a rebind never leaves stale content visible.
     */
    private void bindTopicView(View headerView) {
        contentView = headerView.findViewById(R.id.mContent);
        followTextView = headerView.findViewById(R.id.mFollow);
        messagePicView = headerView.findViewById(R.id.mMessagePicView);
        sourceImageView = headerView.findViewById(R.id.mSourceImageView);
        sourceVideoTitle = headerView.findViewById(R.id.mSourceVideoTitle);
        sourceName = headerView.findViewById(R.id.mSourceName);
        sourceAuthor = headerView.findViewById(R.id.mSourceAuthor);
        videoRootView = headerView.findViewById(R.id.mVideoRootView);
        topicLabel = headerView.findViewById(R.id.mTopicLabel);
        /*
         * Show multiple pictures
         */
        List<String> imageUrls = listItem.getDynamic().getImages();
        // A null or empty list hides the grid entirely. For example, two URLs show a two-cell grid
        // through picAdapter.
        if (null != imageUrls && imageUrls.size() > 0) {
            messagePicView.setVisibility(View.VISIBLE);
            messagePicView.setAdapter(picAdapter);
            messagePicView.setImagesData(imageUrls);
        } else {
            messagePicView.setVisibility(View.GONE);
        }
        // Content
        if (TextUtils.isEmpty(listItem.getTopic().getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(listItem.getTopic().getContent());
        }

        // The linked video block needs both a video object and a non-empty video id. The cover,
        // title, teacher name and teacher avatar are all read from that video.
        if (null != listItem.getVideo() && !TextUtils.isEmpty(listItem.getVideo().getVideoId())) {
            videoRootView.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadPlain(listItem.getVideo().getCover(), getContext(), sourceImageView);
            sourceVideoTitle.setText(listItem.getVideo().getTitle());
            sourceName.setText(listItem.getVideo().getTeacherName());
            ImageLoadHelper.loadPlain(listItem.getVideo().getTeacherAvatar(), getContext(), sourceAuthor);
        } else {
            videoRootView.setVisibility(View.GONE);
        }
        // Topic
        if (null != listItem.getSubjects() && listItem.getSubjects().size() > 0) {
            topicLabel.setVisibility(View.VISIBLE);
            topicLabel.setText(listItem.getSubjects().get(0).getName());
            topicLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            topicLabel.setVisibility(View.GONE);
        }
        // Tapping the video block records an analytics event, then opens DetailPlayActivity with a
        // BaseVideoBean that carries only the video id, under the key "bean".
        videoRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(getContext(), "C5004002");
                Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                BaseVideoBean baseVideoBean = new BaseVideoBean();
                baseVideoBean.setVideo_id(listItem.getVideo().getVideoId());
                bundle.putSerializable("bean", baseVideoBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    // 绑定用户基本信息
    private void bindUserHeader(View headerView) {
        avatarImage = headerView.findViewById(R.id.mCircleImageView);
        nickNameView = headerView.findViewById(R.id.mNickName);
        timeView = headerView.findViewById(R.id.mTime);
        vipImage = headerView.findViewById(R.id.mVipImage);
        likeIcon = headerView.findViewById(R.id.mLikeIcon);
        commentNumView = headerView.findViewById(R.id.mCommentNum);
        likeNumView = headerView.findViewById(R.id.mLikeTextNum);
        commentTextOne = headerView.findViewById(R.id.mCommentTextOne);
        commentTextTwo = headerView.findViewById(R.id.mCommentTextTwo);
        commentLinOne = headerView.findViewById(R.id.mCommentLinOne);
        commentLinTwo = headerView.findViewById(R.id.mCommentLinTwo);
        commentsRoot = headerView.findViewById(R.id.mCommentsRoot);
        shareRoot = headerView.findViewById(R.id.mShareRoot);
        followButton = headerView.findViewById(R.id.mFollow);
        noDataView = headerView.findViewById(R.id.mNoDataView);
        commentNumRoot = headerView.findViewById(R.id.mCommentNumRoot);
        likeIconRoot = headerView.findViewById(R.id.mLikeIconRoot);
        // The comment preview block inside the header is always hidden on this screen, because the
        // replies appear as list rows instead.
        commentsRoot.setVisibility(View.GONE);
        teacherLabel = headerView.findViewById(R.id.mTeacherLabel);
        topLabel = headerView.findViewById(R.id.mTopLabel);
        if (null == listItem) {
            return;
        }
        ImageLoadHelper.loadPlain(listItem.getUser().getAvatar(), getContext(), avatarImage);
        int vipType = listItem.getUser().getUserVipType();
        vipImage.setImageDrawable(VipIconHelper.getVipIcon(getContext(), vipType));
        // A VIP type of 0 hides the badge. Any other value shows the icon that VipIconHelper
        // returns for that type.
        vipImage.setVisibility((vipType == 0) ? View.GONE : View.VISIBLE);
        nickNameView.setText(listItem.getUser().getUsername());
        timeView.setText(listItem.getTopic().getCreated_at());
        // A zero count makes the number INVISIBLE rather than GONE, so the icon keeps its place.
        // For example, 0 replies hides "0", while 3 replies shows "3".
        commentNumView.setVisibility(listItem.getTopic().getReply_count() == 0 ? View.INVISIBLE : View.VISIBLE);
        likeNumView.setVisibility(listItem.getTopic().getLikes_count() == 0 ? View.INVISIBLE : View.VISIBLE);

        commentNumView.setText(listItem.getTopic().getReply_count() + "");
        likeNumView.setText(listItem.getTopic().getLikes_count() + "");

        teacherLabel.setVisibility(listItem.getUser().isTeacher() ? View.VISIBLE : View.GONE);
        topLabel.setVisibility(listItem.getTopic().isIs_top() ? View.VISIBLE : View.GONE);

        // A liked post shows the filled icon. An unliked post shows the outline icon, mapped for
        // night mode.
        likeIcon.setImageResource(listItem.getTopic().isIsLiked() ? R.drawable.ic_good_trend_pre_2_31 : NightResourceMapper.mapIconToNight(R.drawable.ic_good_trend_2_31));
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHome(listItem.getUser().getUid());
            }
        });
        // The follow button is hidden when the author hides subscribing. Otherwise its label and
        // style come from the subscribed flag.
        followButton.setVisibility(listItem.getUser().isHideSubscribe() ? View.GONE : View.VISIBLE);
        updateFollowButton(followButton, listItem.getUser().isSubscribed());
        // topicDetail is non-null here, because loadTopicDetail assigns listItem only after
        // topicDetail. A null or empty reply list shows the "no data" view.
        if (null != topicDetail.getReplies() && topicDetail.getReplies().size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // Needs a login. Following happens straight away. Unfollowing first shows a one-item
        // confirmation popup, and picking that item runs toggleFollow.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                if (listItem.getUser().isSubscribed()) {
                    OperationBottomPopup shareBottomPopup = new OperationBottomPopup(DynamicDetailActivity.this);
                    shareBottomPopup.setOnItemClickListener(new OperationBottomPopup.ItemClickListener() {
                        @Override
                        public void onItemClick(String operation) {
                            toggleFollow();
                        }
                    });
                    shareBottomPopup.show("不再关注");
                } else {
                    toggleFollow();
                }
            }
        });
        // Likes optimistically and only once, since an already-liked post returns early. Because
        // topicBean and listItem's topic are the same object, a count of 5 becomes 6 and the
        // redraw shows 6 with the filled icon before the request runs. Type "0" marks the target
        // as the post itself.
        likeIconRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                CommunityListBean.ListBean.TopicBean topicBean = topicDetail.getTopic().getTopic();
                if (topicBean.isIsLiked()) {
                    return;
                }
                topicBean.setIsLiked(true);
                topicBean.setLikes_count(listItem.getTopic().getLikes_count() + 1);
                ViewAnimUtils.playLikeAnimation(likeIcon);
                refreshHeaderView();
                submitLike(topicBean.getId(), "0", topicBean.getConnectType() + "");
            }
        });
        // Points the reply target back at the post, restores the hint to the post author, and
        // opens the editor if the user is logged in.
        commentNumRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyCommentId = null;
                parentCommentId = null;
                updateReplyHint();
                commentWithLoginCheck();
            }
        });
        // Sharing works only when the post carries share data. Otherwise the tap does nothing.
        shareRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listItem.getShare_data()) {
                    ShareHelper shareHelper = new ShareHelper(DynamicDetailActivity.this);
                    shareHelper.setShareData(listItem.getShare_data());
                    shareHelper.showSharePopup();
                }
            }
        });
    }

    /**
     * Sends guests to login. Logged-in users get the inline editor.
     */
    private void commentWithLoginCheck() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
        } else {
            this.showCommentEditor();
        }
    }

    /**
     * Binds the lecturer-course header from the dynamic's image, description and title. A tap on
     * the cover opens the teacher's home through the video's teacher uid. Any other tap on the
     * header opens DetailPlayActivity for the video id.
     */
    private void bindLecturerView(View headerView) {
        lecturerVideoImage = headerView.findViewById(R.id.mLecturerVideoImage);
        lecturerPic = headerView.findViewById(R.id.mLecturerPic);
        lecturerTime = headerView.findViewById(R.id.mLecturerTime);
        lecturerVideoTitle = headerView.findViewById(R.id.mLecturerVideoTitle);
        ImageLoadHelper.loadRoundedDefault(listItem.getDynamic().getImageUrl(), getContext(), lecturerVideoImage);
        lecturerTime.setText(listItem.getDynamic().getDescription());
        lecturerVideoTitle.setText(listItem.getDynamic().getTitle());
        lecturerVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserHome(listItem.getVideo().getTeacherUid());
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                BaseVideoBean baseVideoBean = new BaseVideoBean();
                baseVideoBean.setVideo_id(listItem.getVideo().getVideoId());
                bundle.putSerializable("bean", baseVideoBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the live-course header from the dynamic's image, start time and title. Tapping the
     * image opens ReplayActivity with the small id, the course id and the title as extras.
     */
    private void bindLiveView(View headerView) {
        liveVideoImage = headerView.findViewById(R.id.mLiveVideoImage);
        courseNumRoot = headerView.findViewById(R.id.mCourseNumRoot);
        liveVideoTime = headerView.findViewById(R.id.mLiveVideoTime);
        liveVideoTitle = headerView.findViewById(R.id.mLiveVideoTitle);
        ImageLoadHelper.loadRoundedPlain(listItem.getDynamic().getImageUrl(), getContext(), liveVideoImage);
        liveVideoTime.setText(listItem.getDynamic().getStartAt());
        liveVideoTitle.setText(listItem.getDynamic().getTitle());
        liveVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReplayActivity.class);
                intent.putExtra("live_id", listItem.getDynamic().getSmallId());
                intent.putExtra("live_course_id", listItem.getDynamic().getCourseId());
                intent.putExtra("live_titel", listItem.getDynamic().getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the works header. The cover opens the topic URL in HtmlActivity. The picture grid and
     * its "共N张图" count appear only for more than one image: three images show "共3张图" and a grid,
     * while a single image leaves only the cover. The description fills the intro block, and the
     * title goes into the content view.
     */
    private void bindWorksView(View headerView) {
        worksPicLayout = headerView.findViewById(R.id.mWorksPicLayout);
        worksCoverImage = headerView.findViewById(R.id.mWorksCoverImage);
        worksPicNum = headerView.findViewById(R.id.mWorksPicNum);
        worksIntroduceRoot = headerView.findViewById(R.id.mWorksIntroduceRoot);
        worksIntroduceText = headerView.findViewById(R.id.mWorksIntroduceText);
        worksPicLayoutRoot = headerView.findViewById(R.id.mWorksPicLayoutRoot);
        worksContent = headerView.findViewById(R.id.mContent);
        /*
         * Show multiple pictures
         */
        List<String> imageUrls = new ArrayList<>();
        ImageLoadHelper.loadRoundedDefault(listItem.getDynamic().getCover(), getContext(), worksCoverImage);
        worksCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HtmlActivity.class);
                intent.putExtra("web_url", listItem.getTopic().getUrl());
                startActivity(intent);
            }
        });

        if (null != listItem.getDynamic().getImages() && listItem.getDynamic().getImages().size() > 1) {
            worksPicNum.setVisibility(View.VISIBLE);
            worksPicNum.setText("共" + listItem.getDynamic().getImages().size() + "张图");
            worksPicLayout.setAdapter(picAdapter);
            worksPicLayout.setImagesData(listItem.getDynamic().getImages());
            worksPicLayoutRoot.setVisibility(View.VISIBLE);
        } else {
            worksPicNum.setVisibility(View.GONE);
            worksPicLayoutRoot.setVisibility(View.GONE);
        }
        // Content
        if (TextUtils.isEmpty(listItem.getDynamic().getDescription())) {
            worksIntroduceRoot.setVisibility(View.GONE);
        } else {
            worksIntroduceRoot.setVisibility(View.VISIBLE);
            worksIntroduceText.setText(listItem.getDynamic().getDescription());
        }
        worksContent.setText(listItem.getDynamic().getTitle());
    }

    /**
     * Creates the adapter once, over dataList, so later loads only change the data and notify.
     * hasHeader makes the list reserve a header item, which createFooterView supplies.
     */
    private void initListAdapter() {
        if (null != adapter)
            return;
        adapter = new ListAdapter(dataList);
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setEnablePullToStart(true);
        adapter.hasHeader = true;
    }

    /**
     * Sets the reply hint to the post author's name on both the editor and the bottom bar. It does
     * nothing before the first load.
     */
    private void updateReplyHint() {
        if (null == topicDetail)
            return;
        if (null != editText) {
            editText.setHint("回复：" + topicDetail.getTopic().getUser().getUsername());
        }
        if (null != writeCommentView) {
            writeCommentView.setText("回复：" + topicDetail.getTopic().getUser().getUsername());
        }
    }

    /**
     * Swaps the bottom bar for the editor, focuses the field and raises the keyboard. The layout
     * listener then keeps the backdrop in step with the keyboard.
     */
    private void showCommentEditor() {
        backEmptyView.setVisibility(View.VISIBLE);
        bottomCommentLayout.setVisibility(View.GONE);
        editTextLayout.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.performClick();
        KeyboardUtils.showKeyboardForEditText(DynamicDetailActivity.this, editText);
        // Use GlobalLayoutListener to detect if the keyboard is open
        if (keyboardListenerAdded) {
            return;
        }
        keyboardListenerAdded = true;
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Get the root view's visibility frame
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Compare the visibility frame with the height of the root view
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                // The keyboard counts as shown when the part of the root hidden below the visible
                // frame is more than a third of the root height. For example, with a root of 2400
                // and a visible bottom of 1500, the difference of 900 exceeds 800, so the backdrop
                // shows. A bottom of 2300 gives 100, so the backdrop hides.
                boolean isKeyboardShown = heightDiff > getWindow().getDecorView().getRootView().getHeight() / 3;

                if (isKeyboardShown) {
                    // Keyboard is shown
                    backEmptyView.setVisibility(View.VISIBLE);
                } else {
                    // Keyboard is hidden
                    backEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Needs both the header view and the post. The author part is always rebound, then the content
     * part is rebound according to contentType. A type that matches none of the branches gets only
     * the author part.
     */
    private void refreshHeaderView() {
        if (null != headerView && null != listItem) {
            bindUserHeader(headerView);
            if (contentType == CommunityItemHelper.TYPE_NONE) {
                bindTopicView(headerView);
            } else if (contentType == CommunityItemHelper.TYPE_SYNC_DETAIL) {
                bindTopicView(headerView);
            } else if (contentType == CommunityItemHelper.TYPE_LECTURER_COURSE) {
                bindLecturerView(headerView);
            } else if (contentType == CommunityItemHelper.TYPE_LIVE_COURSE) {
                bindLiveView(headerView);
            } else if (contentType == CommunityItemHelper.TYPE_WORKS) {
                bindWorksView(headerView);
            }
        }
    }

    /**
     * Posts the trimmed editor text to the current post with the current reply target. Any server
     * message is shown as a toast. A code of 200 closes the input, resets the target to the post
     * and empties the field.
     */
    private void sendComment() {
        communityModel.postCommunityAction(topicDetail.getTopic().getTopic().getId(), topicDetail.getTopic().getTopic().getConnectType() + "", parentCommentId, replyCommentId, editText.getText().toString().trim(), new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                if (null != businessBean && !TextUtils.isEmpty(businessBean.getBusiness_message())) {
                    ToastUtils2.showLongText(getContext(), businessBean.getBusiness_message());
                }
                if (businessBean.getBusiness_code() == 200) {
                    hideInputPanel();
                    replyCommentId = null;
                    parentCommentId = null;
                    editText.setText("");
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * The subscribed flag is flipped locally only when the response code is 200. A FollowStateEvent
     * carrying the uid and the new state is posted so that other screens can sync. The header is
     * redrawn whatever the result, so the button always reflects the local flag.
     */
    private void toggleFollow() {
        CommunityListBean.ListBean.UserBean user = topicDetail.getTopic().getUser();
        communityModel.getBusinessInfo(user.getUid(), new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                if (businessBean.getBusiness_code() == 200) {
                    // user is listItem's user object, so the header redraw that follows reads the
                    // flipped flag. For example, false becomes true, which shows "已关注" and the
                    // success toast.
                    user.setSubscribed(!user.isSubscribed());
                    adapter.notifyDataSetChanged();
                    if (user.isSubscribed()) {
                        ToastUtils2.showCenteredShort(getContext(), "关注成功");
                    }
                    FollowStateEvent textFlagHolderM = new FollowStateEvent();
                    textFlagHolderM.setText(user.getUid());
                    textFlagHolderM.setEnabled(user.isSubscribed());
                    EventBus.getDefault().post(textFlagHolderM);


                } else {
                    ToastUtils2.showCenteredShort(getContext(), businessBean.getBusiness_message());
                }
                refreshHeaderView();
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Every pull, in either direction, reloads the whole detail as page 0, which clears the list
     * and refills it from the response.
     */
    @Override
    public void onPull(int pull) {
        super.onPull(pull);
        loadTopicDetail(0);
    }

    /**
     * Reads the launch extras. A missing connect type closes the screen. A missing topic id stops
     * before the model is created and before any load. Otherwise the screen sets its title and
     * starts the first load.
     */
    @Override
    protected void initContent(Bundle bundle) {
        topicId = getIntent().getStringExtra("topic_id");
        String connect_type = getIntent().getStringExtra("connect_type");
        if (TextUtils.isEmpty(connect_type)) {
            finish();
            return;
        }
        // The extra arrives as a string and is kept as an int, then turned back into a string for
        // each request.
        connectType = Integer.parseInt(connect_type);
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        setTitle("动态");
        communityModel = new CommunityModelImpl(this);
        loadTopicDetail(0);
    }

    /**
     * Builds the list's header item with the layout that CommunityItemHelper maps from the current
     * contentType, keeps it in headerView, and binds it right away if post data is already
     * present.
     */
    @Override
    protected View createFooterView(ViewGroup parent) {
        super.createFooterView(parent);
        headerView = CommunityItemHelper.createItemView(getContext(), CommunityItemHelper.mapType(contentType), parent);
        refreshHeaderView();
        return headerView;
    }

    /**
     * Each reply row inflates dynamic_detail_item and is bound by CommentViewHolder.
     */
    @Override
    protected BaseViewHolder createViewHolder(ViewGroup view, int type) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_detail_item, view, false);
        return new CommentViewHolder(rootView);
    }

    /**
     * Connects the bottom bar, the send button and the backdrop to onClick. The toolbar's
     * more-icon opens a popup offering share plus either delete, when the post can be deleted, or
     * report.
     */
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        bottomCommentLayout.setOnClickListener(this);
        sendCommentText.setOnClickListener(this);
        backEmptyView.setOnClickListener(this);
        toolbar.setOnRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == topicDetail)
                    return;
                boolean deletable = topicDetail.getTopic().getTopic().isCanDelete();
                OperationBottomPopup shareBottomPopup = new OperationBottomPopup(DynamicDetailActivity.this);
                shareBottomPopup.setOnItemClickListener(new OperationBottomPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(String operation) {
                        // Every popup action, including share, sends a guest to login first.
                        if (!MyApplication.getInstance().isLoggedIn()) {
                            gotoLogin();
                            return;
                        }
                        switch (operation) {
                            case ACTION_DELETE:
                                CommunityListBean.ListBean.TopicBean topic = topicDetail.getTopic().getTopic();
                                // "0" as the replies id marks the post itself. deleteComment then
                                // closes this screen instead of removing a row.
                                deleteComment(0, topic.getId(), "0", topic.getConnectType() + "");
                                break;
                            case ACTION_REPORT:
                                Intent intent = new Intent(getContext(), RetroactionActivity.class);
                                startActivity(intent);
                                break;
                            case ACTION_SHARE:
                                ShareHelper shareHelper = new ShareHelper(DynamicDetailActivity.this);
                                shareHelper.setShareData(listItem.getShare_data());
                                shareHelper.showSharePopup();
                                break;
                        }
                    }
                });
                shareBottomPopup.show(ACTION_SHARE, deletable ? ACTION_DELETE : ACTION_REPORT);
            }
        });
    }

    /**
     * Sets up the list with a material refresh header and a vertical layout, and finds the loading
     * and input views. It ends with the input panel hidden. A retry on the loading view switches
     * it to the loading state and requests page 0 again.
     */
    @Override
    protected void initPresenters() {
        pullRecyclerView = findViewById(R.id.mPullRecyclerView);
        pullRecyclerView.getRefreshLayout().setRefreshHeader(new MaterialHeader(getContext()));
        pullRecyclerView.setOnPullRecyclerViewListener(this);
        pullRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        pullRecyclerView.setItemAnimator(createItemAnimator());
        loadingView = findTypedView(R.id.mLoadingView);
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadingView.notifyDataChanged(LoadingView.State.ing);
                loadTopicDetail(0);
            }
        });
        bottomCommentLayout = findTypedView(R.id.mBottomComment);
        editTextLayout = findTypedView(R.id.mEditTextLinearLayout);
        editText = findTypedView(R.id.mEditText);
        toolbar.setRightImage(NightResourceMapper.mapIconToNight(R.drawable.ic_more_detail_2_31));
        sendCommentText = findTypedView(R.id.mSendComment);
        backEmptyView = findTypedView(R.id.mBackEmpty);
        writeCommentView = findTypedView(R.id.mWriteCommentTextView);
        hideInputPanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that share flows started from this screen
        // can complete.
        UMShareAPI.get(DynamicDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the three views registered in onLayoutReady. The bottom bar targets the post itself.
     * Send refuses blank text, then requires a bound phone before posting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBackEmpty:
                hideInputPanel();
                break;

            case R.id.mBottomComment:
                replyCommentId = null;
                parentCommentId = null;
                commentWithLoginCheck();
                break;
            case R.id.mSendComment:
                // Text that is only whitespace counts as empty and shows a prompt instead of
                // sending.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils2.showCenteredShort(getContext(), "请输入内容~");
                    return;
                }
                BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
                    @Override
                    public void onProceed() {
                        sendComment();
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any use of the flag during the base activity's setup
        // sees false.
        this.useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        UmengEventReporter.reportEvent(getContext(), "C5004001");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to PermissionUtils after the base handling.
        PermissionUtils.handlePermissionResult(DynamicDetailActivity.this, requestCode, grantResults);
    }

    @Override
    protected boolean isLoginRequired() {
        // Viewing is open to guests. Actions that change data check the login themselves.
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        super.initBeforeCreate();
        // Installs the activity layout through the base class before creation continues.
        setContentWithReadBook(R.layout.activity_dynamic_detail, true);
    }

    // Delete and report comment
    final void deleteComment(int position, String commendId, String replies_id, String connect_type) {
        communityModel.postTopicAction(commendId, replies_id, connect_type, new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                if (businessBean.getBusiness_code() == 200) {
                    if ("0".equals(replies_id)) {
                        closePage();
                        FullStateHolder flagHolderN = new FullStateHolder();
                        flagHolderN.setEnabled(true);
                        EventBus.getDefault().post(flagHolderN);
                        ToastUtils2.showCenteredShort(getContext(), "删除成功");
                    } else {
                        dataList.remove(position);
                        adapter.notifyDataSetChanged();
                        ToastUtils2.showCenteredShort(getContext(), "删除成功");
                    }
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * The page value is not sent with the request. It only decides whether the list is cleared and
     * is passed on to the refresh completion. One response holds the post and all its replies.
     */
    private void loadTopicDetail(int page) {
        communityModel.getTopicDetail(topicId, connectType + "", new DataCallback<CommunityTopicDetail>() {
            @Override
            public void onSuccess(CommunityTopicDetail data) {
                // A null response or missing topic ends the refresh; with nothing shown yet the
                // screen shows its empty state.
                if (null == data || null == data.getTopic()) {
                    pullRecyclerView.onRefreshCompleted(page, IFooterState.STATE_NORMAL);
                    if (topicDetail == null) {
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    return;
                }
                // The steps after this run in a fixed order. topicDetail and contentType are set
                // before the hint and the adapter, and listItem is set before refreshHeaderView,
                // which does nothing while listItem is null.
                loadingView.notifyDataChanged(LoadingView.State.done);
                topicDetail = data;
                contentType = topicDetail.getTopic().getDynamic().getContentType();
                updateReplyHint();
                initListAdapter();
                listItem = data.getTopic();
                if (page == 0) {
                    dataList.clear();
                }
                refreshHeaderView();
                // Because all replies arrive in one response, the footer is set to no-more-data
                // after each successful load.
                pullRecyclerView.onRefreshCompleted(page, IFooterState.STATE_NO_MORE_DATA);
                if (null != data.getReplies()) {
                    dataList.addAll(data.getReplies());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String error) {
                // A failure ends the refresh; with nothing shown yet the error view comes up, and
                // its tap loads again.
                pullRecyclerView.onRefreshCompleted(page, IFooterState.STATE_NORMAL);
                ToastUtils2.showTipToast(getContext(), TextUtils.isEmpty(error) ? "加载失败，请重试" : error);
                if (topicDetail == null) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
            }
        });
    }

    /**
     * Binds one reply: author, text, time, like state, labels and a non-scrolling nested list of
     * sub-replies. Every listener captures the row's bean and position from bind time.
     */
    class CommentViewHolder extends BaseViewHolder {
        private TextView commentContent;    // content
        private TextView nickName;          // nickname
        private TextView timeView;          // time
        private ImageView likeIconView;
        private ImageView vipIcon;
        private RecyclerView contentRecycler;      // reply recycleview
        private LinearLayout likeButton, commentBtn, moreOperation, recyclerLayout;
        private ImageView avatarImage; //head image
        private TextView replyAllText;
        private TextView likeNumView;
        private RoundTextView teacherLabel, topLabel;

        public CommentViewHolder(View view) {
            super(view);
            avatarImage = view.findViewById(R.id.mDetailVideoTeacherImage);
            nickName = view.findViewById(R.id.mUserNickName);
            commentContent = view.findViewById(R.id.mCommentContent);
            likeButton = view.findViewById(R.id.mCommentLickBtn);
            likeIconView = view.findViewById(R.id.mCommnetLickIcon);
            timeView = view.findViewById(R.id.mCommentTime);
            contentRecycler = view.findViewById(R.id.mCommentContentRec);
            commentBtn = view.findViewById(R.id.mCommentBtn);
            moreOperation = view.findViewById(R.id.mMoreOperation);
            replyAllText = view.findViewById(R.id.text_all_reply);
            recyclerLayout = view.findViewById(R.id.recyclayout);
            vipIcon = view.findViewById(R.id.mVIPIcon);
            likeNumView = view.findViewById(R.id.mLikeNum);
            teacherLabel = view.findViewById(R.id.mTeacherLabel);
            topLabel = view.findViewById(R.id.mTopLabel);
        }

        @Override
        public void bind(int position) {
            // The position indexes dataList directly. deleteComment later removes that same index.
            EvaluationBean evaluation = dataList.get(position);
            nickName.setText(evaluation.getUsername());
            commentContent.setText(evaluation.getContent());
            // The like icon and count color are set only for logged-in users.
            if (MyApplication.getInstance().isLoggedIn()) {
                likeIconView.setImageResource(evaluation.isLiked() ? R.drawable.ic_good_trend_pre_2_31 : NightResourceMapper.mapIconToNight(R.drawable.ic_good_trend_2_31));
                likeNumView.setTextColor(evaluation.isLiked() ? ContextCompat.getColor(getContext(), R.color.CFFB205) : ContextCompat.getColor(getContext(), R.color.textContentColor));
            }
            timeView.setText(TextUtils.isEmpty(evaluation.getCreated_at()) ? "" : evaluation.getCreated_at());
            ImageLoadHelper.loadRoundedPlain(evaluation.getAvatar(), DynamicDetailActivity.this.getContext(), avatarImage);
            likeButton.setOnClickListener(null);
            // An optimistic single like. For example, a count of 2 becomes 3 and the filled icon
            // shows before submitLike sends the reply id with type "1". A second tap does nothing,
            // and guests go to login.
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getContext(), "C0704003");
                    if (MyApplication.getInstance().isLoggedIn()) {
                        if (evaluation.isLiked()) return;
                        int likesCount = evaluation.getLikes_count();
                        likesCount++;
                        evaluation.setLikes_count(likesCount);
                        evaluation.setLiked(true);
                        ViewAnimUtils.playLikeAnimation(likeIconView);
                        // Update icon
                        adapter.notifyDataSetChanged();
                        submitLike(evaluation.getId(), "1", topicDetail.getTopic().getTopic().getConnectType() + "");
                    } else {
                        gotoLogin();
                    }
                }
            });

            // The sub-reply area shows only when the reply has sub-replies. The "all replies" link
            // appears when reply_count is over 3: a count of 5 shows it, while 3 hides it.
            if (evaluation.getSubs() != null && evaluation.getSubs().size() > 0) {
                recyclerLayout.setVisibility(View.VISIBLE);
                if (evaluation.getReply_count() > 3) {
                    replyAllText.setVisibility(View.VISIBLE);
                } else {
                    replyAllText.setVisibility(View.GONE);
                }
            } else {
                recyclerLayout.setVisibility(View.GONE);
            }
            // Opens DynamicCommentAllReplyActivity for this reply, passing its id with the post's
            // id and connect type.
            replyAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DynamicCommentAllReplyActivity.class);
                    intent.putExtra("comment_id", evaluation.getId());
                    intent.putExtra("connect_type", topicDetail.getTopic().getTopic().getConnectType() + "");
                    intent.putExtra("topic_id", topicDetail.getTopic().getTopic().getId());
                    startActivity(intent);
                }
            });
            teacherLabel.setVisibility(evaluation.isTeacher() ? View.VISIBLE : View.GONE);
            topLabel.setVisibility(evaluation.isIs_top() ? View.VISIBLE : View.GONE);
            // Turning off vertical scrolling and nested scrolling makes the inner list lay out at
            // full height inside the row, and leaves scrolling to the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            contentRecycler.setLayoutManager(layoutManager);
            contentRecycler.setNestedScrollingEnabled(false);

            if (evaluation.getSubs() != null && evaluation.getSubs().size() > 0) {
                // A new adapter is built on every bind from this reply's sub-reply list.
                EValuationCommunityListAdapter watchHistoryAdapter = new EValuationCommunityListAdapter(getContext(), evaluation.getSubs(), true);
                contentRecycler.setAdapter(watchHistoryAdapter);
                watchHistoryAdapter.setOnItemClickListener(new EValuationCommunityListAdapter.OnEvaluationClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (MyApplication.getInstance().isLoggedIn()) {
                            EvaluationBean replyItem = evaluation.getSubs().get(position);
                            parentCommentId = evaluation.getId();
                            replyCommentId = replyItem.getId();
                            editText.setHint("回复：" + replyItem.getUsername());
                            commentWithLoginCheck();
                        } else {
                            gotoLogin();
                        }
                    }
                });
            }
            // Needs a login. The popup shows one action, delete when the reply can be deleted and
            // report otherwise. Choosing it runs delete, with type "1" and this row's position, or
            // opens the feedback screen.
            moreOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLoggedIn()) {
                        boolean deletable = evaluation.isCanDelete();
                        OperationBottomPopup shareBottomPopup = new OperationBottomPopup(DynamicDetailActivity.this);
                        shareBottomPopup.setOnItemClickListener(new OperationBottomPopup.ItemClickListener() {
                            @Override
                            public void onItemClick(String operation) {
                                if (deletable) {
                                    CommunityListBean.ListBean.TopicBean topic = topicDetail.getTopic().getTopic();
                                    deleteComment(position, evaluation.getId(), "1", topic.getConnectType() + "");
                                } else {
                                    Intent intent = new Intent(getContext(), RetroactionActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                        shareBottomPopup.show(deletable ? ACTION_DELETE : ACTION_REPORT);
                    } else {
                        gotoLogin();
                    }
                }
            });
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserHome(evaluation.getUid());
                }
            });
            // VIP badges are always hidden on reply rows.
            vipIcon.setVisibility(View.GONE);
            // A zero like count hides the number but keeps its space, as in the header.
            likeNumView.setVisibility(evaluation.getLikes_count() == 0 ? View.INVISIBLE : View.VISIBLE);
            likeNumView.setText(evaluation.getLikes_count() + "");
            // Tapping the row replies to this comment directly: the parent is its id and the reply
            // id is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentCommentId = evaluation.getId();
                    replyCommentId = null;
                    editText.setHint("回复：" + evaluation.getUsername());
                    commentWithLoginCheck();
                }
            });
        }
    }

    /**
     * Applies the shared label style, showing "已关注" when following and "关注" otherwise.
     */
    private void updateFollowButton(RoundTextView button, boolean following) {
        NightResourceMapper.applyLabelStyle(getContext(), button, following, following ? "已关注" : "关注");
    }

    /**
     * Sends a like, where type is "0" for the post and "1" for a reply. On success it posts a
     * FullTextStateHolder with the post's id and its current like count, even when the like was on
     * a reply.
     */
    private void submitLike(String commentId, String type, String connect_type) {
        communityModel.postCommentAction(commentId, type, connect_type, new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean data) {
                FullTextStateHolder fullTextStateHolder = new FullTextStateHolder();
                fullTextStateHolder.setVisible(true);
                fullTextStateHolder.setCount(listItem.getTopic().getLikes_count());
                fullTextStateHolder.setText(listItem.getTopic().getId());
                EventBus.getDefault().post(fullTextStateHolder);
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    /**
     * Asks the server whether the user is a teacher. A teacher opens TeacherHomePageActivity with
     * the teacher id from the response. Anyone else opens UserHomePageActivity with the id that
     * was passed in.
     */
    private void openUserHome(String userId) {
        communityModel.getUserHomeHeader(userId, new DataCallback<UserHomeHeaderBean>() {
            @Override
            public void onSuccess(UserHomeHeaderBean data) {
                if (data.isTeacher()) {
                    Intent intent = new Intent(getContext(), TeacherHomePageActivity.class);
                    intent.putExtra("teacher_id", data.getUser().getTeacherId());
                    DynamicDetailActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id", userId);
                    DynamicDetailActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }
}
