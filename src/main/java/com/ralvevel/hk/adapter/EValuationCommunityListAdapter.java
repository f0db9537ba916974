/*
 * Shows comment entries as one styled line per row. The line is the username, then optionally " 回复
 * " and the replied-to username, then a full-width colon and the content. Names use the title
 * color and the rest uses the content color, both night-mapped. Every span, the inner layout and
 * the whole row report the row's position to the listener. When collapsed is set, the count is
 * capped at three, so only the first three entries are ever bound.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EvaluationBean;

import app.colorutil.NightResourceMapper;

import java.util.List;

import org.liushui.textstyleplus.ClickListener;
import org.liushui.textstyleplus.StyleBuilder;

public class EValuationCommunityListAdapter extends RecyclerView.Adapter<EValuationCommunityListAdapter.EValuationViewHolder> {

    private List<EvaluationBean> evaluations;
    private final LayoutInflater inflater;
    private final Context context;
    // 是否最多只显示三条
    private boolean collapsed;

    /**
     * collapsed is fixed at construction and cannot be changed afterwards.
     */
    public EValuationCommunityListAdapter(Context context, List<EvaluationBean> evaluations, boolean collapsed) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.evaluations = evaluations;
        this.collapsed = collapsed;
    }

    @Override
    public int getItemCount() {
        // If collapsed and there are more than three entries, the count is 3. With 5 entries the
        // count is 3, with 2 entries it is 2, and with collapsed false and 5 entries it is 5.
        int size;
        if (collapsed && evaluations.size() > 3) {
            size = 3;
        } else {
            size = evaluations.size();
        }
        return size;
    }

    @Override
    public EValuationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_video_details_evaluation_layout, parent, false);
        return new EValuationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EValuationViewHolder holder, final int position) {
        EvaluationBean evaluation = evaluations.get(position);
        // One listener instance is shared by all spans of this row and carries the bound position.
        SpanClickListener spanClickListener = new SpanClickListener(position);
        // Both colors are resolved on each bind through the night mapper, so a rebind follows the
        // current theme.
        int colorTitle = ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textTitleColor));
        int colorContent = ContextCompat.getColor(context, NightResourceMapper.mapTextColorToNight(R.color.textContentColor));
        StyleBuilder builder = new StyleBuilder()
                .addTextStyle(evaluation.getUsername())
                .textColor(colorTitle)
                .click(spanClickListener)
                .commit();
        // The reply segment is added only when reply_to_uid is neither empty nor "0". An entry
        // with "0" renders as "name：content".
        if (!TextUtils.isEmpty(evaluation.getReply_to_uid()) && !"0".equals(evaluation.getReply_to_uid())) {
            // 回复
            builder.addTextStyle(" 回复 ").textColor(colorContent).click(spanClickListener).commit();
            builder.addTextStyle(evaluation.getReply_to_username())
                    .textColor(colorTitle)
                    .click(spanClickListener)
                    .commit();
        }
        // A full-width colon separates the names from the content, and the content text is
        // appended to it.
        builder.addTextStyle("：" + evaluation.getContent()).textColor(colorContent).click(spanClickListener).commit();
        builder.show(holder.contentView);

        // Taps on the inner layout and on the row itself both report the same position as a span
        // tap.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    class EValuationViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private LinearLayout itemLayout;

        public EValuationViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Reports the stored position for a span tap and ignores which span text was clicked.
     */
    class SpanClickListener implements ClickListener {

        int position;

        public SpanClickListener(int position) {
            this.position = position;
        }

        @Override
        public void click(String text) {
            listener.onItemClick(position);
        }

    }

    /**
     * Returns the same list the adapter reads from, not a copy.
     */
    public List<EvaluationBean> getEvaluations() {
        return evaluations;
    }

    public interface OnEvaluationClickListener {
        void onItemClick(int position);

    }

    private OnEvaluationClickListener listener;

    public void setOnItemClickListener(OnEvaluationClickListener listener) {
        this.listener = listener;
    }
}
