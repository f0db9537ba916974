/*
 * Lists comment messages, each showing the sender's avatar, an unread dot, a formatted time, the
 * username, the text and a video cover. Clicks on the row, the text and the reply button all
 * report the same position to an optional OnItemClickListener. Clicking the avatar opens
 * UserHomePageActivity for the sender, and clicking the cover opens DetailPlayActivity for the
 * video. All views read the list passed in at construction; the adapter keeps no copy.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.UserCommenBaen;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

import org.liushui.textstyleplus.ClickListener;

/**
 *消息中心 评论列表
 */

public class MessageEValuationListAdapter  extends RecyclerView.Adapter<MessageEValuationListAdapter.MessageViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<UserCommenBaen.ListBean> items;
    /**
     * Optional; while null, clicks on the row, the text and the reply button do nothing.
     */
    private OnItemClickListener listener;
    private String label;

    public MessageEValuationListAdapter(Context context, List<UserCommenBaen.ListBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.label = label;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MessageViewHolder(inflater.inflate(R.layout.activity_message_center_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        UserCommenBaen.ListBean bean = items.get(position);
        ImageLoadHelper.loadCircle(bean.getAvator(),context,holder.avatarView);
        // An is_read of exactly 1 hides the dot; any other value, such as 0, shows it. INVISIBLE
        // keeps the dot's space, so the layout does not shift.
        holder.unreadDot.setVisibility(items.get(position).getIs_read() == 1?View.INVISIBLE:View.VISIBLE);
        // Formats created_at with the pattern yyyy/MM/dd HH:mm through DateUtils.
        holder.timeView.setText(DateUtils.formatUnixTime(items.get(position).getCreated_at(), "yyyy/MM/dd HH:mm"));
        // Concatenating with "" turns a null username into the text "null" instead of passing null
        // to setText; the content line below behaves the same way.
        holder.usernameView.setText(""+bean.getUsername());
        holder.contentView.setText(""+bean.getContent());
        holder.coverImage.loadImage(bean.getCover_url(), R.drawable.empty_img);

        // The row, the text and the reply button share one callback, so the caller cannot tell
        // which of them was tapped.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomePageActivity.class);
                // The uid is turned into a string by concatenation, so 42 becomes "42", and is
                // passed under "user_id".
                intent.putExtra("user_id", ""+items.get(position).getUid());
                context.startActivity(intent);
            }
        });
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at this index when the click happens, not when the row was
                // bound.
                openVideo(items.get(position));
            }
        });

    }

    /**
     * Builds a BaseVideoBean holding only the video id and a video_type of "1". It is put in a
     * Bundle as a Serializable under the key "bean" and used to start DetailPlayActivity.
     */
    private void openVideo(UserCommenBaen.ListBean listBean) {
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(listBean.getVideo_id());
        baseVideoBean.setVideo_type("1");

        Intent intent = new Intent(context, DetailPlayActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(mBundle);
        context.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return items.size();
    }

    public static interface OnItemClickListener {
        void onItemClick(int position);}

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every view of a message row once per inflated row.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private ImageView avatarView;
        private RoundTextView unreadDot;
        private TextView timeView;
        private LinearLayout itemLayout;
        private LinearLayout replyButton;
        private TextView usernameView;
        private HKImageView coverImage;
        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.mMessageContent);
            avatarView = (ImageView) itemView.findViewById(R.id.mUserHeadPortrait);
            unreadDot = (RoundTextView) itemView.findViewById(R.id.mRedView);
            timeView = (TextView) itemView.findViewById(R.id.mMessageTime);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.mItem);
            replyButton = (LinearLayout) itemView.findViewById(R.id.mReplyBtn);
            usernameView = (TextView) itemView.findViewById(R.id.mUserNmae);
            coverImage = (HKImageView) itemView.findViewById(R.id.mVideoImageCover);
        }

    }

    /**
     * click ignores its url argument and forwards the position fixed at construction to onItemClick.
     */
    class PositionClickListener implements ClickListener {
        int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void click(String url) {
            listener.onItemClick(position);

        }
    }
}
