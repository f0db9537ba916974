/*
 * Shows a vertical list of books in the home feed. The constructor makes the section visible and
 * sets up a themed divider and HomeHKReadBookAdapter. bind replaces that adapter's items with the
 * book list of the item at the given position, and the more button reports two events before
 * opening the reading main screen.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.HomeHKReadBookAdapter;
import com.ralvevel.hk.bean.BookBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.controller.classify.ReadMianActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReadHolder extends BaseViewHolder {

    private RecyclerView recyclerView;

    private LinearLayout moreLayout;
    private LinearLayout rootLayout;
    private HomeHKReadBookAdapter adapter;

    private ArrayList<RemarkHomeBean.ListBean> list;
    private Context context;


    public ReadHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.list = list;
        this.context = mContext;

        recyclerView = itemView.findViewById(R.id.mHKReadBookRV);
        moreLayout = itemView.findViewById(R.id.moreHKReadBookBtn);
        rootLayout = itemView.findViewById(R.id.mReadBookRootView);
        // Visibility is set once here; bind never hides the section, even when the book list is
        // null.
        rootLayout.setVisibility(View.VISIBLE);

        // The divider color follows the theme at construction: the dark color on a light theme,
        // the light color otherwise.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, RecyclerView.VERTICAL,
                MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 1));


        adapter = new HomeHKReadBookAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    //打开听书列表
    private void openReadList(View v) {
        // Two separate events are reported for one tap, in this order, before the activity starts.
        UmengEventReporter.reportEvent(context, "C0228002");
        UmengEventReporter.reportEvent(context, "C0222002");

        Intent intent = new Intent(context, ReadMianActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void bind(int position) {
        List<BookBean> book_list = list.get(position).getBook_list();
        moreLayout.setOnClickListener(this::openReadList);

        // A null list leaves the previous items in place; a non-null list fully replaces them.
        if (book_list != null) {
            adapter.getItems().clear();
            adapter.getItems().addAll(book_list);
            adapter.notifyDataSetChanged();
        }

    }
}
