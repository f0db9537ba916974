package com.ralvevel.hk.controller.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.user.ReadBookReplyCommentsFragement;
import com.ralvevel.hk.fragment.user.ReplyCommentsFragement;
import com.ralvevel.hk.fragment.user.ShortVideoReplyCommentsFragement;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.model.impl.ShortVideoApiImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import api.DataCallback;
import app.event.CountedFlagHolder;
import event.UnreadCountEvent;

/**
 * Three tabs, each with its own unread counter. The counters set the tab badges and decide whether
 * "mark all read" opens a dialog or only shows a toast.
 */
public class ReplyCommentsActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPageFragmentAdapter pagerAdapter;
    /**
     * Index order is a contract. Titles, the fragments added in setupTabs, currentTab, the event
     * counts and the badge indices all use 0, 1 and 2 for the same three tabs.
     */
    private String[] titles = {"视频评论", "短视频", "书香阅览"};
    private List<Fragment> fragments = new ArrayList<>();
    private int commentNum;
    private int shortVideoCommentNum;
    private int bookReplyNum;
    private UserApiImpl commentsModel;
    private ShortVideoApiImpl shortVideoModel;
    private ReadBookModelImpl bookModel;
    /**
     * Starts at 0 to match setCurrentTab(0). After that it is updated only by the tab selection
     * callback.
     */
    private int currentTab = 0;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("评论/回复");
        toolbar.setRightText("一键已读");
        commentsModel = new UserApiImpl(this);
        shortVideoModel = new ShortVideoApiImpl(this);
        bookModel = new ReadBookModelImpl(this);
        // A missing extra defaults to 0, so that tab shows no badge and "mark all read" only
        // toasts.
        commentNum = getIntent().getIntExtra("comment_num", 0);
        shortVideoCommentNum = getIntent().getIntExtra("short_video_comment_num", 0);
        bookReplyNum = getIntent().getIntExtra("unread_book_reply", 0);
        setupTabs();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab is gated on its own counter, never on the total. Any index other than 0
                // to 2 does nothing.
                switch (currentTab) {
                    case 0:
                        if (commentNum == 0) {
                            ToastUtils2.showShortText(getContext(), "暂无未读消息");
                        } else {
                            confirmMarkAllRead();
                        }
                        break;
                    case 1:
                        if (shortVideoCommentNum == 0) {
                            ToastUtils2.showShortText(getContext(), "暂无未读消息");
                        } else {
                            confirmMarkAllRead();
                        }
                        break;
                    case 2:
                        if (bookReplyNum == 0) {
                            ToastUtils2.showShortText(getContext(), "暂无未读消息");
                        } else {
                            confirmMarkAllRead();
                        }
                        break;
                }
            }
        });
        tabLayout.setSelectPageCallback(new SlidingTabLayout.SelectPageCallback() {
            @Override
            public void onPageSelected(int i) {
                currentTab = i;
            }
        });
    }

    @Override
    protected void initPresenters() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus holds no reference
        // to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(UnreadCountEvent event) {
        if (event == null) return;
        // Disabled events are ignored.
        if (event.getEnabled()) {
            int msgNum = 0;
            // The event count selects the tab whose counter drops by one. The counter is clamped
            // at 0, so 1 becomes 0 and 0 stays 0 instead of going to -1.
            switch (event.getCount()) {
                case 0:
                    commentNum--;
                    if (commentNum <= 0) {
                        commentNum = 0;
                    }
                    msgNum = commentNum;
                    break;
                case 1:
                    shortVideoCommentNum--;
                    if (shortVideoCommentNum <= 0) {
                        shortVideoCommentNum = 0;
                    }
                    msgNum = shortVideoCommentNum;
                    break;
                case 2:
                    bookReplyNum--;
                    if (bookReplyNum <= 0) {
                        bookReplyNum = 0;
                    }
                    msgNum = bookReplyNum;
                    break;
            }
            // The badge takes the new count and is hidden once it reaches 0.
            tabLayout.showMsg(event.getCount(), msgNum);
            tabLayout.getMsgView(event.getCount()).setVisibility(msgNum > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void confirmMarkAllRead() {
        if (this.isFinishing()) return;
        final AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("确定已读所有信息吗？")
                .setTitleText(getString(R.string.dialog_content_title_hint))
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        markCurrentTabRead();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void setupTabs() {
        fragments.clear();
        fragments.add(ReplyCommentsFragement.newInstance());
        fragments.add(ShortVideoReplyCommentsFragement.newInstance());
        fragments.add(ReadBookReplyCommentsFragement.newInstance());
        // On a repeat call the fragment list is rebuilt and the existing adapter is only notified.
        // Only the first call creates the adapter and links it to the tab layout.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter = new TabPageFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            tabLayout.setCurrentTab(0);
        }
        // Badges are set only for positive counts.
        if (commentNum > 0) {
            tabLayout.showMsg(0, commentNum);
        }
        if (shortVideoCommentNum > 0) {
            tabLayout.showMsg(1, shortVideoCommentNum);
        }
        if (bookReplyNum > 0) {
            tabLayout.showMsg(2, bookReplyNum);
        }
    }

    private void markCurrentTabRead() {
        if (currentTab == 0) {
            markCommentRepliesRead();
        } else if (currentTab == 1) {
            markShortVideoRepliesRead();
        } else {
            markBookRepliesRead();
        }
    }

    private void markCommentRepliesRead() {
        commentsModel.cancelByIdList("", new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> model) {
                // The counter is zeroed only on success. An error leaves the counter and badge as
                // they were.
                commentNum = 0;
                refreshUnreadBadges(0);
            }

            @Override
            public void onError(int status, String msg) {
            }
        });
    }

    /**
     * Index is the tab just marked read. It is posted on the bus as an enabled CountedFlagHolder,
     * and then all three badges are recomputed from the counters, so tabs already at 0 stay
     * hidden.
     */
    private void refreshUnreadBadges(int index) {
        ToastUtils2.showShortText(getContext(), "已全部标记为已读");
        CountedFlagHolder countedFlagHolder = new CountedFlagHolder();
        countedFlagHolder.setEnabled(true);
        countedFlagHolder.setCount(index);
        EventBus.getDefault().post(countedFlagHolder);
        tabLayout.getMsgView(index).setVisibility(View.GONE);
        TextView commentsTv = tabLayout.getMsgView(0);
        TextView shortVideoTv = tabLayout.getMsgView(1);
        TextView bookTv = tabLayout.getMsgView(2);
        commentsTv.setVisibility(commentNum == 0 ? View.GONE : View.VISIBLE);
        shortVideoTv.setVisibility(shortVideoCommentNum == 0 ? View.GONE : View.VISIBLE);
        bookTv.setVisibility(bookReplyNum == 0 ? View.GONE : View.VISIBLE);
    }

    private void markShortVideoRepliesRead() {
        shortVideoModel.postShortVideoAction("0", "1", new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean model) {
                shortVideoCommentNum = 0;
                refreshUnreadBadges(1);
            }

            @Override
            public void onError(int status, String msg) {
            }
        });
    }

    private void markBookRepliesRead() {
        bookModel.getReadAudioBusiness("0", new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean model) {
                bookReplyNum = 0;
                refreshUnreadBadges(2);
            }

            @Override
            public void onError(int status, String msg) {
            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_reply_comments, true);
    }
}
