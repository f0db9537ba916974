/*
 * Shows a comment's replies in a RecyclerView, each row as one styled line: the replier's name,
 * then optionally "回复" and the replied-to name, then the content. Every tap goes to the single
 * OnItemClickListener with the bound position, whether it lands on the row, its item layout or any
 * styled text segment. setOnItemClickListener must therefore be called before the user can tap.
 * When limited is true, no more than three rows are shown even if the list holds more.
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
import com.ralvevel.hk.bean.AllCommentBean;

import java.util.ArrayList;
import java.util.List;

import org.liushui.textstyleplus.ClickListener;
import org.liushui.textstyleplus.StyleBuilder;

public class AllEValuationListAdapter extends RecyclerView.Adapter<AllEValuationListAdapter.EvaluationViewHolder> {
    private List<AllCommentBean.ReplyListBean> replies = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;
    private String parentId;
    private OnItemClickListener listener;
    private boolean limited;//是否有条数限制，3条
    public AllEValuationListAdapter(Context context, List<AllCommentBean.ReplyListBean> data, String parentId, boolean limited) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so later changes to it, or to the list returned
        // by getReplies, show up after a notify call.
        this.replies = data;
        this.parentId = parentId;
        this.limited = limited;
    }

    @Override
    public int getItemCount() {
        // With limited set, five replies give 3 rows and two replies give 2; without it, every
        // reply gets a row.
        return limited ? (replies.size() > 3 ? 3 : replies.size()) : replies.size();
    }

    @Override
    public void onBindViewHolder(EvaluationViewHolder holder, final int position) {
        AllCommentBean.ReplyListBean bean = replies.get(position);
        // The listener captures the position at bind time, which is the position later reported to
        // the click listener.
        ReplyClickListener clickListener = new ReplyClickListener(position);
        int namecolor = Color.parseColor("#3D8BFF");
        int color = Color.parseColor("#7B8196");
        StyleBuilder builder = new StyleBuilder()
                .addTextStyle(bean.getUsername()).textColor(namecolor).click(clickListener).commit();
        // parentId must not be null here. A reply whose parent_id equals it shows only
        // "name：content", while any other reply shows "name 回复 replyName：content".
        if (!parentId.equals(bean.getParent_id())) {
            builder.addTextStyle(" 回复 ").textColor(color).click(clickListener).commit();
            builder.addTextStyle(bean.getReply_username()).textColor(namecolor).click(clickListener).commit();
        }
        builder.addTextStyle("：" + bean.getContent()).textColor(color).click(clickListener).commit();
        builder.show(holder.contentView);
        // The row container and the item layout both report the same position; the listener must
        // be set by then, because it is null until setOnItemClickListener runs.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    public List<AllCommentBean.ReplyListBean> getReplies() {
        return replies;
    }

    @Override
    public AllEValuationListAdapter.EvaluationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllEValuationListAdapter.EvaluationViewHolder(inflater.inflate(R.layout.item_video_details_evaluation_layout, parent, false));
    }

    /**
     * The clicked segment's text is ignored, so a tap on any name or on the content reports the
     * same row.
     */
    class ReplyClickListener implements ClickListener {
        int position;
        public ReplyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void click(String data) {
            listener.onItemClick(position);
        }
    }

    /**
     * Expects the inflated layout to contain views with the ids content and item_layout.
     */
    class EvaluationViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private LinearLayout itemLayout;
        public EvaluationViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
