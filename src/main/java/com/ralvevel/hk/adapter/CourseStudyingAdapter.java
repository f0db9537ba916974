/*
 * Lists course video titles using the sort item layout. Videos marked as studied are greyed out.
 * The others get back the text colors the layout had when the holder was created. A click reports
 * the row view and its position, but only if a listener was set before the row was bound.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SalvevideolistBean;

import java.util.List;

public class CourseStudyingAdapter extends RecyclerView.Adapter<CourseStudyingAdapter.CourseStudyingViewHolder> {
    private List<SalvevideolistBean> items;
    private final LayoutInflater inflater;
    private final Context context;

    public CourseStudyingAdapter(Context context, List<SalvevideolistBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public CourseStudyingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.classify_sort_adapter_item, parent, false);
        return new CourseStudyingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CourseStudyingViewHolder holder, final int position) {

        holder.titleView.setText(items.get(position).getTitle());
        // is_study == 1 gives the C999999 color. Any other value restores the holder's original
        // colors, so a recycled grey holder is reset.
        if (items.get(position).getIs_study()==1) holder.titleView.setTextColor(context.getResources().getColor(R.color.C999999));
        else holder.titleView.setTextColor(holder.defaultColors);

        // The click handler is attached only when a listener exists at bind time. A listener set
        // later affects rows only once they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CourseStudyingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        /**
         * The layout's own text colors, saved so that non-studied rows can be restored.
         */
        private final ColorStateList defaultColors;

        public CourseStudyingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mClassifySoftTypeName);
            // Read in the constructor, before any bind can change the color.
            defaultColors = titleView.getTextColors();
        }
    }

    public interface OnCourseClickListener {
        void onItemClick(View view, int position);

    }

    private OnCourseClickListener listener;

    public void setOnItemClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

}
