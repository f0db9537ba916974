/*
 * Feeds the top-line banner carousel: BannerAdapter passes each SearchWordsBean.ListBean to
 * onBindView, which writes only its words into the TextView of a home_top_ad_line row.
 */
package com.ralvevel.hk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SearchWordsBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 首页精选顶部下方轮播
 */
public class HomeTopLineAdapter extends BannerAdapter<SearchWordsBean.ListBean, HomeTopLineAdapter.TopLineViewHolder> {

    public HomeTopLineAdapter(List<SearchWordsBean.ListBean> datas){
        super(datas);
    }

    @Override
    public void onBindView(TopLineViewHolder holder, SearchWordsBean.ListBean data, int position, int size) {
        // Only the words text is bound; position and size are not used.
        holder.wordView.setText(data.getWords());
    }

    @Override
    public TopLineViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopLineViewHolder(BannerUtils.getView(parent, R.layout.home_top_ad_line));
    }

    /**
     * Holds the single TextView with id mContent.
     */
    class TopLineViewHolder extends RecyclerView.ViewHolder {
        private TextView wordView;

        public TopLineViewHolder(@NonNull View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.mContent);
        }
    }
}
