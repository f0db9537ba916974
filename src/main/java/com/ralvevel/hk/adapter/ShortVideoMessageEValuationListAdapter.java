/*
 * Lists short-video comment notifications in a RecyclerView. Each row shows the commenter's avatar
 * and name, an unread dot, the formatted time, the comment text and the video cover. A label reads
 * 评论你 ("commented on you") or 回复你 ("replied to you"), depending on root_id. Taps on the row, the
 * text or the reply button go to the optional OnItemClickListener with the row position. A tap on
 * the avatar opens UserHomePageActivity for the message's uid, and a tap on the cover opens
 * ClassifyShortVideoActivity for its video.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ShortVideoCommentBaseBean;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.playerbase.shortvideo.ClassifyShortVideoActivity;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.List;

import org.liushui.textstyleplus.ClickListener;

public class ShortVideoMessageEValuationListAdapter extends RecyclerView.Adapter<ShortVideoMessageEValuationListAdapter.MessageViewHolder> {

    /**
     * Kept by reference from the constructor; positions index it directly.
     */
    private List<ShortVideoCommentBaseBean> videoMessages;
    private final Context context;
    private final LayoutInflater inflater;
    private String text;
    /**
     * Optional; the three row-level click handlers do nothing while it is null.
     */
    private OnItemClickListener listener;

    public ShortVideoMessageEValuationListAdapter(Context context, List<ShortVideoCommentBaseBean> videoMessages) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.videoMessages = videoMessages;
        this.text = text;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        ShortVideoCommentBaseBean bean = videoMessages.get(position);
        // A bean without a comment user gets an empty avatar and name; the rest of the row and its
        // click handlers are bound as usual.
        if (bean.getCommentUser() == null) {
            // Clearing matters because holders are recycled; without it, a previous row's avatar
            // could stay on this row.
            Glide.with(context).clear(holder.avatarView);
        } else {
            ImageLoadHelper.loadCircle(bean.getCommentUser().getAvator(), context, holder.avatarView);
        }
        // Only is_read == 1 hides the dot. INVISIBLE keeps its space, so the row layout does not
        // shift between read and unread messages.
        holder.redDot.setVisibility(videoMessages.get(position).getIs_read() == 1 ? View.INVISIBLE : View.VISIBLE);
        // created_at is treated as Unix time and shown as year/month/day hour:minute.
        holder.timeText.setText(DateUtils.formatUnixTime(videoMessages.get(position).getCreated_at(), "yyyy/MM/dd HH:mm"));
        holder.userNameText.setText(bean.getCommentUser() == null ? "" : bean.getCommentUser().getUsername());
        holder.contentText.setText(bean.getContent());
        holder.coverImage.loadImage(bean.getCover_url(), R.drawable.empty_img);
        // An empty or null root_id marks a top-level comment.
        holder.replyText.setText(TextUtils.isEmpty(bean.getRoot_id()) ? "评论你" : "回复你");

        // The position is the one captured at bind time. The row, the text and the reply button
        // all report the same value.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomePageActivity.class);
                // Concatenating with "" turns the uid into a String extra under "user_id".
                intent.putExtra("user_id", "" + videoMessages.get(position).getUid());
                context.startActivity(intent);
            }
        });

        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoCommentBaseBean bean = videoMessages.get(position);
                // Nothing opens when the bean's video_id is empty; otherwise it is handed to
                // the player.
                if (TextUtils.isEmpty(bean.getVideo_id())) {
                    return;
                }
                Intent intent = new Intent(context, ClassifyShortVideoActivity.class);
                // The player receives the id under "from_teacher_home_with_video_id".
                intent.putExtra("from_teacher_home_with_video_id", bean.getVideo_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoMessages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(inflater.inflate(R.layout.activity_message_center_short_video_item, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private ImageView avatarView;
        private RoundTextView redDot;
        private TextView timeText;
        private LinearLayout itemLayout;
        private LinearLayout replyButton;
        private TextView userNameText;
        private TextView replyText;
        private HKImageView coverImage;
        public MessageViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.mMessageContent);
            avatarView = (ImageView) itemView.findViewById(R.id.mUserHeadPortrait);
            redDot = itemView.findViewById(R.id.mRedView);
            timeText = (TextView) itemView.findViewById(R.id.mMessageTime);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.mItem);
            replyButton = (LinearLayout) itemView.findViewById(R.id.mReplyBtn);
            userNameText = (TextView) itemView.findViewById(R.id.mUserNmae);
            replyText = (TextView) itemView.findViewById(R.id.mReplyAndEvaluation);
            coverImage = (HKImageView) itemView.findViewById(R.id.mShortVideoCover);
        }
    }
    /**
     * A click target for styled text that reports a fixed position. Unlike the row handlers, it
     * calls the listener without a null check.
     */
    class PositionSpan implements ClickListener {
        int position;

        public PositionSpan(int position) {
            this.position = position;
        }
        @Override
        public void click(String text) {
            listener.onItemClick(position);
        }
    }
}
