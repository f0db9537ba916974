/*
 * Lists software entries for a getting-started section, each shown with a rounded image and a
 * name. Tapping a row reports an analytics event and passes the entry's redirect_package value,
 * together with the host activity, to H5JumpHelper.startActivityFromH5. Callers fill the public
 * items list and notify the adapter.
 */
package com.ralvevel.hk.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeGettingStartedAdapter extends RecyclerView.Adapter<HomeGettingStartedAdapter.GettingStartedViewHolder> {

    /**
     * Backing list exposed both directly and through getItems; edits reach the screen only after a
     * notify call.
     */
    public List<HomeBean.SoftwareListBean.ListBean> items = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Host activity, used both for image loading and for the jump helper call in the click
     * handler.
     */
    private Activity activity;

    public HomeGettingStartedAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(GettingStartedViewHolder viewHolder, int position) {
        final HomeBean.SoftwareListBean.ListBean item = items.get(position);
        // Loads the image with list_empty as the placeholder and ignores the view's measured size.
        ImageLoadHelper.loadRoundedIgnoringSize(item.getImg_url(), activity, R.drawable.list_empty, viewHolder.imageView);
        viewHolder.nameView.setText(item.getName());
        // The listener captures this row's item, so a recycled row jumps with the redirect value
        // it was last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.reportEvent(activity, "C0211002");
                H5JumpHelper.startActivityFromH5(activity, item.getRedirect_package());
            }
        });
    }

    @Override
    public GettingStartedViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View itemView = inflater.inflate(R.layout.adapter_getting_started, parent, false);
        return new GettingStartedViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<HomeBean.SoftwareListBean.ListBean> getItems() {
        return items;
    }

    static class GettingStartedViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;

        public GettingStartedViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.small_img_url);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
