/*
 * Fills the Mine tab in two parts. showUser draws the header and the service number from stored
 * preferences. loadMessageCenter fetches unread counts, which showMessageCount writes into the
 * comment and like entries and relays as a MineRedDotEvent. Both run on lazyLoad, when the tab is
 * shown again and on a MineInfoRefreshEvent, while onResume redraws only the header and a
 * LoginStateEvent fetches counts only on login. messageCenter keeps the last counts so the comment
 * entry can pass them on. onClick handles the service and setting entries before checking login,
 * so these two work while logged out and every other entry first needs a login.
 */
package com.ralvevel.hk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.MessageCenterBean;
import com.ralvevel.hk.bean.UserMineInfo;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.event.LoginStateEvent;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.DataCallback;
import api.ErrorHandler;
import callback.FragmentCallback;
import event.MineInfoRefreshEvent;
import event.MineRedDotEvent;

/**
 * Tab 4 "Mine": the logged-in user's header (from the preferences the login stores) or the login
 * entry, the message counts of /user/message-center and the entries of the Mine screens. Entries
 * are opened by class name, the way server redirects open screens (utils/H5JumpHelper).
 */
public class MineFragment extends BaseFragment implements FragmentCallback, View.OnClickListener {

    private ImageView avatarImage;
    private TextView nameText;
    private TextView vipLabel;
    private TextView loginButton;
    private View messageDot;
    private TextView commentCountText;
    private TextView likeCountText;
    private TextView servicePhoneText;

    private UserApiImpl mineModel;
    private MessageCenterBean messageCenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setupViews(View view) {
        avatarImage = view.findViewById(R.id.mine_avatar);
        nameText = view.findViewById(R.id.mine_name);
        vipLabel = view.findViewById(R.id.mine_vip_label);
        loginButton = view.findViewById(R.id.mine_login);
        messageDot = view.findViewById(R.id.mine_message_dot);
        commentCountText = view.findViewById(R.id.mine_comment_count);
        likeCountText = view.findViewById(R.id.mine_like_count);
        servicePhoneText = view.findViewById(R.id.mine_service_phone);
        // Every listed id must exist in fragment_mine; a missing one makes findViewById return
        // null and setOnClickListener throw.
        int[] clickIds = {R.id.mine_header, R.id.mine_login, R.id.mine_message, R.id.mine_comment,
                R.id.mine_like, R.id.mine_message_reply, R.id.mine_sign, R.id.mine_study_complete,
                R.id.mine_notes, R.id.mine_order, R.id.mine_vip, R.id.mine_setting, R.id.mine_service};
        for (int id : clickIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The hosting activity must implement ErrorHandler, or this cast throws
        // ClassCastException.
        mineModel = new UserApiImpl((ErrorHandler) getActivity());
        // Pairs with the unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so a new view must not register before the old one has unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoad() {
        showUser();
        loadMessageCenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mineModel is assigned at the end of setupViews, after the views are bound, so this check
        // keeps showUser from touching views that are not yet found.
        if (mineModel != null) {
            showUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again; hiding the tab leaves the shown counts as they are.
        if (!hidden) {
            showUser();
            loadMessageCenter();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onTabChanged(int position) {
    }

    /** Header from the stored login ("user_name", "avator", "vip_type"); the login entry when logged out. */
    private void showUser() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(getContext());
        // Logged in, the VIP label shows for any vip_type above 0; a missing value reads as 0 and
        // hides it. Logged out, showMessageCount(null) zeroes the counts, hides the dot and posts
        // a false red-dot event.
        if (MyApplication.getInstance().isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(prefs.getString("user_name"));
            vipLabel.setVisibility(prefs.getInt("vip_type", 0) > 0 ? View.VISIBLE : View.GONE);
            ImageLoadHelper.loadCircle(prefs.getString("avator", ""), getContext(), avatarImage);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            vipLabel.setVisibility(View.GONE);
            avatarImage.setImageResource(R.drawable.mine_avatar_placeholder);
            showMessageCount(null);
        }
        // The customer-service number comes from the "mine_json" profile MainActivity caches.
        String json = prefs.getString("mine_json");
        String phone = null;
        // An empty cache, a profile without service_info or one with no phone all leave phone
        // null, which shows as empty text, and onClick then dials nothing.
        if (!TextUtils.isEmpty(json)) {
            UserMineInfo info = new Gson().fromJson(json, UserMineInfo.class);
            if (info != null && info.getService_info() != null) {
                phone = info.getService_info().getPhone();
            }
        }
        servicePhoneText.setText(phone == null ? "" : phone);
    }

    private void loadMessageCenter() {
        // Logged out, no request is sent and the counts stay as showUser cleared them.
        if (!MyApplication.getInstance().isLoggedIn()) {
            return;
        }
        mineModel.getMessageCenter(new DataCallback<MessageCenterBean>() {
            @Override
            public void onSuccess(MessageCenterBean bean) {
                // The answer can come after the fragment has left its activity; its views are then
                // left alone.
                if (!isAdded()) return;
                showMessageCount(bean);
            }

            // Failures are ignored, so the previously shown counts remain.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /** Counts beside the comment and like entries; the tab's red dot follows the unread total. */
    private void showMessageCount(MessageCenterBean bean) {
        // Kept for onClick, which hands these counts to the reply screen; null after a logout.
        messageCenter = bean;
        // Comments sum three unread totals. For example, 2 comments, 1 short-video and 0 book
        // replies give 3, and with 4 likes the total of 7 shows both counts and the dot and posts
        // true. Counts of 0 show as empty text.
        int comments = bean == null ? 0 : bean.getComment_unread_msg_total() + bean.getShort_video_unread_msg_total() + bean.getUnread_book_reply();
        int likes = bean == null ? 0 : bean.getLike_unread_msg_total();
        commentCountText.setText(comments > 0 ? String.valueOf(comments) : "");
        likeCountText.setText(likes > 0 ? String.valueOf(likes) : "");
        messageDot.setVisibility(comments + likes > 0 ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new MineRedDotEvent(comments + likes > 0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // ACTION_DIAL only fills the dialer with the number, and nothing starts while the shown
        // number is empty.
        if (id == R.id.mine_service) {
            String phone = servicePhoneText.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
            return;
        }
        if (id == R.id.mine_setting) {
            open("com.ralvevel.hk.controller.user.SettingActivity");
            return;
        }
        // Every entry below needs a login; logged out, the click goes to the login screen instead.
        if (!MyApplication.getInstance().isLoggedIn()) {
            goToLogin();
            return;
        }
        if (id == R.id.mine_header) {
            Intent intent = intentFor("com.ralvevel.hk.controller.user.UserHomePageActivity");
            intent.putExtra("user_id", MyApplication.getInstance().getUserId());
            startActivity(intent);
        } else if (id == R.id.mine_message) {
            open("com.ralvevel.hk.controller.user.MessageCenterActivity");
        } else if (id == R.id.mine_comment) {
            Intent intent = intentFor("com.ralvevel.hk.controller.user.ReplyCommentsActivity");
            // Before the first counts arrive messageCenter is null, and the reply screen opens
            // without the count extras.
            if (messageCenter != null) {
                intent.putExtra("comment_num", messageCenter.getComment_unread_msg_total());
                intent.putExtra("short_video_comment_num", messageCenter.getShort_video_unread_msg_total());
                intent.putExtra("unread_book_reply", messageCenter.getUnread_book_reply());
            }
            startActivity(intent);
        } else if (id == R.id.mine_like) {
            open("com.ralvevel.hk.controller.user.ReceivedLikesActivity");
        } else if (id == R.id.mine_message_reply) {
            open("com.ralvevel.hk.controller.user.MessageReplyActivity");
        } else if (id == R.id.mine_sign) {
            open("com.ralvevel.hk.controller.user.SignInActivity");
        } else if (id == R.id.mine_study_complete) {
            open("com.ralvevel.hk.controller.user.study.StudyCompleteActivity");
        } else if (id == R.id.mine_notes) {
            open("com.ralvevel.hk.controller.user.notes.MyNotesActivity");
        } else if (id == R.id.mine_order) {
            open("com.ralvevel.hk.controller.user.MyOrderActivity");
        } else if (id == R.id.mine_vip) {
            open("com.ralvevel.hk.controller.user.vip.MyVipCenterActivity");
        }
    }

    /**
     * The target is named by a string, so the class name must match a declared activity exactly or
     * startActivity throws ActivityNotFoundException.
     */
    private Intent intentFor(String className) {
        return new Intent().setClassName(getContext(), className);
    }

    private void open(String className) {
        startActivity(intentFor(className));
    }

    @Subscribe
    public void onEvents(LoginStateEvent event) {
        // Events that arrive while the fragment is not added are dropped; the header is redrawn on
        // the next resume or show.
        if (event == null || !isAdded()) {
            return;
        }
        showUser();
        // A logout only redraws the header, and showUser already clears the counts there; a login
        // also fetches fresh counts.
        if (event.getEnabled()) {
            loadMessageCenter();
        }
    }

    @Subscribe
    public void onEvents(MineInfoRefreshEvent event) {
        if (event == null || !isAdded()) {
            return;
        }
        showUser();
        loadMessageCenter();
    }
}
