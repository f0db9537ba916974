/*
 * Provides the shared RecyclerView adapter base: it holds the context, the backing list and the
 * inflater. It hands row binding to subclasses through onBindItem and wires each row's item view
 * to an optional OnItemClickListener. Subclasses supply onCreateViewHolder and onBindItem, and
 * getItemCount follows the list size unless a subclass overrides it.
 */
package com.ralvevel.hk.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<M, H extends BaseHolder> extends RecyclerView.Adapter<H> {

    protected Context context;
    protected List<M> data;
    protected final LayoutInflater inflater;

    private OnItemClickListener listener;

    public BaseAdapter(Context context, List<M> data) {
        this.data = data;
        // A null list is swapped for an empty one, so getItemCount and subclasses can index data
        // without null checks.
        if (data == null) this.data = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final H holder, final int position) {
        onBindItem(holder, position);
        // This runs after onBindItem, so it replaces any item-view click listener a subclass set
        // there; the listener field is read at click time, so a listener set after binding still
        // fires.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onItemClick(holder, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void onBindItem(H holder, int position);


    protected View inflateItemView(ViewGroup parent, @LayoutRes int resId) {
        return inflater.inflate(resId, parent, false);
    }

    public List<M> getData() {
        return data;
    }



    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
