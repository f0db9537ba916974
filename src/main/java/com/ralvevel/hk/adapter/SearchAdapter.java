/*
 * Lists saved search keywords from a SearchLocalDataBean and lets the user open or delete each
 * one. A delete removes the entry from the shared list, refreshes every row, and writes the whole
 * bean back as JSON under the "search_hoitory_data" preference key. When that delete empties the
 * list, the listener is told. Tapping a row passes its keyword to the listener.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SearchLocalDataBean;
import com.ralvevel.hk.utils.PreferenceHelper;

public class SearchAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, so deletions here also change the caller's bean. getSearch() must return
     * a non-null list because getItemCount reads its size.
     */
    private SearchLocalDataBean searchData;
    private OnSearchActionListener listener;



    public SearchAdapter(Context context,SearchLocalDataBean searchData){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.searchData = searchData;
    }

    /**
     * May be left null; both click paths check for null before calling it.
     */
    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }


    //1:创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent,viewType);
    }

    //2:设置数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistoryItem((SearchHistoryViewHolder) holder, position);
    }

    //3:设置子项个数
    @Override
    public int getItemCount() {
        return searchData.getSearch().size();
    }



    /*
    * 创建 ViewHolder
    * */
    public SearchHistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryViewHolder(inflater.inflate(R.layout.search_item, parent, false));
    }


    /*
     * 绑定数据
     * */
    public void bindHistoryItem(SearchHistoryViewHolder holder, final int position) {
        // Both handlers capture the position at bind time. notifyDataSetChanged after each delete
        // rebinds every row, which refreshes those captured indexes.
        holder.keywordText.setText(searchData.getSearch().get(position).getSearch());
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is removed first, then the list is refreshed and saved, so the stored
                // JSON matches what is shown. For example, with three keywords, deleting index 1
                // saves a bean holding two.
                searchData.getSearch().remove(position);
                notifyDataSetChanged();
                Gson gsonPic = new Gson();
                String jsonPic = gsonPic.toJson(searchData);
                PreferenceHelper.getInstance(context).putString("search_hoitory_data", jsonPic);

                // Only the delete that leaves zero entries fires onAllDeleted.
                if (searchData.getSearch().size() == 0) {
                    if (listener != null) {
                        listener.onAllDeleted();
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(searchData.getSearch().get(position).getSearch());
                }
            }
        });
    }



    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView keywordText;
        private ImageView deleteImage;
        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            keywordText = itemView.findViewById(R.id.mSearchHistoryTextView);
            deleteImage = itemView.findViewById(R.id.mSearchHistoryImage);
        }
    }


    /*
    * 对外公开删除事件
    * */
    public interface OnSearchActionListener {
        void onAllDeleted();//删除所有
        void onHistoryClick(String keyword);//搜索历史中的点击事件
    }
}
