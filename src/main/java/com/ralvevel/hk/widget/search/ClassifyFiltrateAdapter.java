/*
 * Shows filter groups in a RecyclerView, one row per group. onCreateViewHolder inflates a row and
 * its holder looks up the label view once, then onBindViewHolder writes the group's title into
 * that label. The list is kept by reference, so edits made to it elsewhere show only after the
 * owner calls a notify method.
 */
package com.ralvevel.hk.widget.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;

import java.util.List;

public class ClassifyFiltrateAdapter extends RecyclerView.Adapter<ClassifyFiltrateAdapter.ClassifyFiltrateViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<SearchResultHolder.FiltrateGroup> items;
    private int selectedPosition;

    public ClassifyFiltrateAdapter( Context context,
                                      List<SearchResultHolder.FiltrateGroup> items,
                                     int selectedPosition) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because the row count is read from it directly with no guard.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ClassifyFiltrateViewHolder holder, final int position) {
        holder.classifyTypeName.setText(items.get(position).getTitle());

    }

    @Override
    public ClassifyFiltrateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets layout params from it.
        View view = inflater.inflate(R.layout.classify_filtrate_adapter_item, parent, false);
        return new ClassifyFiltrateViewHolder(view);
    }

    class ClassifyFiltrateViewHolder extends RecyclerView.ViewHolder {

        private TextView classifyTypeName;

        public ClassifyFiltrateViewHolder(View itemView) {
            super(itemView);
            classifyTypeName = itemView.findViewById(R.id.mClassifyFiltrateTypeName);
        }

    }
}
