/*
 * Shows the child replies under one comment as a RecyclerView list that stays collapsed to three
 * rows until setExpanded(true) is called. Each row is one styled line built with StyleBuilder: the
 * replier's name, " 回复 " ("reply"), the replied-to name unless the reply answers the root, then
 * the content. A tap on any text segment, on the row layout or on the whole item calls the
 * registered OnReplyClickListener with that row's comment id, reply id and username. The list and
 * root id come from the constructor, and the expanded flag lives in the adapter, so changing it
 * redraws every row.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ReadBookCommentChidrenBean;

import java.util.List;

import org.liushui.textstyleplus.ClickListener;
import org.liushui.textstyleplus.StyleBuilder;

public class ReadBookEValuationListAdapter extends RecyclerView.Adapter<ReadBookEValuationListAdapter.ReadBookEvaluationViewHolder> {

    /**
     * Kept by reference from the constructor; adapter positions index it directly, so any change
     * to it needs a notify call before rows match.
     */
    private List<ReadBookCommentChidrenBean.ListBean> comments;
    private final Context context;
    private final LayoutInflater inflater;
    private OnReplyClickListener listener;
    /**
     * False until setExpanded is called, so a new adapter shows at most three rows.
     */
    private boolean expanded;
    /**
     * Compared with each reply's reply_id to decide whether the replied-to name appears.
     */
    private String rootId;

    public ReadBookEValuationListAdapter(Context context, List<ReadBookCommentChidrenBean.ListBean> comments, String rootId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.rootId = rootId;
    }

    @Override
    public int getItemCount() {
        // Lists under three show in full; otherwise the count is capped at 3 while collapsed. For
        // example, 2 replies give 2, and 5 replies give 3 collapsed or 5 expanded.
        if (comments.size() < 3) {
            return comments.size();
        } else {
            if (expanded) {
                return comments.size();
            } else {
                return 3;
            }
        }
    }

    @Override
    public void onBindViewHolder(ReadBookEvaluationViewHolder holder, int position) {
        ReadBookCommentChidrenBean.ListBean bean = comments.get(position);
        String commentId = comments.get(position).getComment_id();
        String replyId = comments.get(position).getReply_id();
        String userName = comments.get(position).getUsername();
        // One span per row, shared by every segment, so a tap anywhere in the text reports the
        // same three values.
        ReplySpan replySpan = new ReplySpan(commentId, replyId, userName);
        int username_color = Color.parseColor("#3D8BFF");
        int other_color = Color.parseColor("#7B8196");

            StyleBuilder builder = new StyleBuilder().addTextStyle(bean.getUsername()).textColor(username_color).click(replySpan).commit();
            builder.addTextStyle(" 回复 ").textColor(other_color).click(replySpan).commit();
        // A reply whose reply_id equals rootId answers the top comment, so no target name is added
        // and the line reads "name 回复 ：content". rootId must be non-null because equals is called
        // on it.
        if (!rootId.equals(bean.getReply_id())) {
            builder.addTextStyle(bean.getReply_to_username()).textColor(username_color).click(replySpan).commit();
        }
        builder.addTextStyle("：" + bean.getContent()).textColor(other_color).click(replySpan).commit();
            // Only this call puts the segments gathered so far into the row's TextView; segments
            // added after it would not show.
            builder.show(holder.contentView);

        // The listener is invoked without a null check, so setOnReplyClickListener must be called
        // before any row can be tapped.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplyClick(commentId, replyId, userName);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplyClick(commentId, replyId, userName);
            }
        });
    }

    /**
     * Redraws all rows so that getItemCount is read again with the new cap.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public ReadBookEvaluationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadBookEvaluationViewHolder(inflater.inflate(R.layout.item_video_details_evaluation_layout, parent, false));
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    public interface OnReplyClickListener {
        void onReplyClick(String cid, String rid, String userName);
    }

    class ReadBookEvaluationViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private LinearLayout itemLayout;
        public ReadBookEvaluationViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.content);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Carries the ids of the row it was built for, because the library's click callback passes
     * only the tapped text.
     */
    class ReplySpan implements ClickListener {
        String commentId;
        String replyId;
        String userName;

        public ReplySpan(String commentId, String replyId, String userName) {
            this.commentId = commentId;
            this.replyId = replyId;
            this.userName = userName;
        }

        @Override
        public void click(String str) {
            listener.onReplyClick(commentId, replyId, userName);
        }
    }
}
