/*
 * Feeds the home classify banner. Each banner page is inflated from view_banner_layout with its
 * own five-column grid. Each bind builds a new HomeClassifyTabAdapter for that page's categories
 * and passes it the page position.
 */
package com.ralvevel.hk.adapter.home.viewholder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.HomeClassifyTabAdapter;
import com.ralvevel.hk.bean.HomeBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 首页分类轮播：每页一组分类，五列网格
 */
public class ClassifyViewAdapter extends BannerAdapter<HomeBean.ClassListDataBean, ClassifyViewAdapter.ClassPageHolder> {

    private Context context;

    public ClassifyViewAdapter(Context context, List<HomeBean.ClassListDataBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public ClassPageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ClassPageHolder(BannerUtils.getView(parent, R.layout.view_banner_layout));
    }

    @Override
    public void onBindView(ClassPageHolder holder, HomeBean.ClassListDataBean data, int position, int size) {
        // A new adapter is made on every bind, so no items carry over from the page the holder
        // showed before. A page with a null list gets an empty grid.
        HomeClassifyTabAdapter tabAdapter = new HomeClassifyTabAdapter(context, position);
        if (data.getList() != null) {
            tabAdapter.getClassList().addAll(data.getList());
        }
        holder.recyclerView.setAdapter(tabAdapter);
    }

    class ClassPageHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public ClassPageHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.mRvClassifyTab);
            // Uses the outer adapter's context, which requires the holder to be an inner class.
            // The layout manager is set once per holder, not on each bind.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        }
    }
}
