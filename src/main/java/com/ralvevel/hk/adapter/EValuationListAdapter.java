/*
 * Binds reply beans into rows whose single TextView shows a styled line: user name, " 回复 ", an
 * optional reply-target name, then "：" and the content, built with StyleBuilder. Every span, the
 * item_layout and the whole item view report a tap as that row's position to one
 * OnReplyClickListener given through setListener. When built with moveList true the adapter is
 * limited and shows at most the first three replies. The reply-target name is left out when the
 * reply's parent id equals the adapter's parentId.
 */
package com.ralvevel.hk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EvaluationChildBean;

import java.util.List;

import org.liushui.textstyleplus.ClickListener;
import org.liushui.textstyleplus.StyleBuilder;

public class EValuationListAdapter extends RecyclerView.Adapter<EValuationListAdapter.ReplyViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<EvaluationChildBean> beans;
    /**
     * Compared with each reply's getParent_id(); when they are equal the reply-target name span is
     * skipped.
     */
    private String parentId;
    /**
     * Copied from the constructor's moveList flag; when true, getItemCount caps the row count at
     * 3.
     */
    private boolean limited;

    public EValuationListAdapter(Context context, List<EvaluationChildBean> beans, String parentId, boolean moveList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.beans = beans;
        this.parentId = parentId;
        limited = moveList;
    }

    @Override
    public int getItemCount() {
        // 限制模式下最多显示3条
        if (limited && beans.size() > 3){
            // Example: limited with 7 replies gives 3, limited with 2 gives 2, and when not
            // limited the full size is returned.
            return 3;
        }
        return beans.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        EvaluationChildBean data = beans.get(position);
        String UserName = data.getUsername();
        String replyUserName = data.getReply_username();
        //动态设置内容
        ReplyClickListener listener = new ReplyClickListener(position);
        int colorBlue = Color.parseColor("#3D8BFF");
        int colorDark = Color.parseColor("#7B8196");

        // Spans are appended in a fixed order, and each commit adds the styled segment to the
        // builder before the next one starts.
        StyleBuilder textBuilder = new StyleBuilder()
                .addTextStyle(UserName) //用户名
                .textColor(colorBlue) // 主题色
                .click(listener) // 监听
                .commit(); // 追加

        textBuilder.addTextStyle(" 回复 ")
                .textColor(colorDark)
                .click(listener)
                .commit();
        // parentId is the receiver of equals, so it must be non-null; a null getParent_id() counts
        // as different and shows the target name.
        if(!parentId.equals(data.getParent_id())) {
            textBuilder.addTextStyle(replyUserName) // 回复用户名
                    .textColor(colorBlue) // 主题色
                    .click(listener) // 监听
                    .commit();
        }

        textBuilder.addTextStyle("：" + data.getContent())//内容
                .textColor(colorDark) // 灰色
                .click(listener) // 监听
                .commit(); //追加
        // 让TextView处理点击事件
        textBuilder.show(holder.contentView);
        // Both the inner layout and the whole item view forward taps, so a tap outside the text
        // still reaches the listener with the same position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EValuationListAdapter.this.listener.onItemClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EValuationListAdapter.this.listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyViewHolder(inflater.inflate(R.layout.item_video_details_evaluation_layout, parent, false));
    }

    /**
     * Looks up the content TextView and the item_layout LinearLayout once per inflated row.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private LinearLayout itemLayout;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(R.id.content);
            this.itemLayout = itemView.findViewById(R.id.item_layout);
        }

    }


    /**
     * 回复文字点击事件
     */
    class ReplyClickListener implements ClickListener {
        /**
         * Position captured at bind time and passed back when any styled span is tapped.
         */
        int position;

        public ReplyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void click(String s) {
            listener.onItemClick(position);
        }
    }

    /**
     * Called directly by every click handler in this adapter, so it has to be set through
     * setListener before rows can be tapped.
     */
    private OnReplyClickListener listener;

    public void setListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    public interface OnReplyClickListener {
        void onItemClick(int position);
    }

}
