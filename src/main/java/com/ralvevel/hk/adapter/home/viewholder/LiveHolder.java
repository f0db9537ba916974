/*
 * Lists live courses in a vertical list inside the home feed. bind copies the item's live list
 * into HomeHKLiveAdapter and registers a click listener that passes the tapped course id to
 * loadLive. loadLive requests live-channel data for that course and shows the server message when
 * the business code is not 200. On success it initializes the application's live config with the
 * returned data, then launches the live-class activity.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.home.HomeHKLiveAdapter;
import com.ralvevel.hk.bean.LiveListBean;
import com.ralvevel.hk.bean.PolyvLiveBean;
import com.ralvevel.hk.bean.RemarkHomeBean;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.polyvapp.PolyvCloudClassHomeActivity;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

public class LiveHolder extends BaseViewHolder {

    private RecyclerView recyclerView;
    private HomeHKLiveAdapter adapter;

    private LiveApiImpl liveRequest;
    private LinearLayout rootLayout;

    private ArrayList<RemarkHomeBean.ListBean> list;
    private Context context;


    public LiveHolder(ArrayList<RemarkHomeBean.ListBean> list, Context mContext, View itemView) {
        super(itemView);
        this.list = list;
        this.context = mContext;
        recyclerView = itemView.findViewById(R.id.mHKLiveRecyclerView);
        rootLayout = itemView.findViewById(R.id.mHKLayout);

        adapter = new HomeHKLiveAdapter(context);
        // The divider color is chosen from the theme once at construction: the dark color on a
        // light theme, the light color otherwise.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL,
                MyApplication.isLightTheme() ? R.color.common_dark_bg : R.color.common_light_bg, 19));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position) {
        List<LiveListBean.ListBean> live_list = list.get(position).getLive_list();
        // The listener is registered again on each bind and routes every item tap to loadLive with
        // that item's course id.
        adapter.setOnLiveItemClickListener(new HomeHKLiveAdapter.OnLiveItemClickListener() {
            @Override
            public void onLiveItemClick(LiveListBean.ListBean bean) {
                loadLive(bean.getCourse_id());
            }
        });
        // Clearing first makes the adapter show only this position's live list.
        adapter.getItems().clear();
        adapter.getItems().addAll(live_list);
        adapter.notifyDataSetChanged();

    }

    protected void loadLive(String course_id) {
        // Null or empty course ids return before any request is made.
        if (TextUtils.isEmpty(course_id)) return;
        // A new request object is created per tap; the context must implement ErrorHandler for
        // this cast and must be an Activity for the launch below.
        liveRequest = new LiveApiImpl((ErrorHandler) context);
        liveRequest.getPolyvLive(course_id, new DataCallback<PolyvLiveBean>() {
            @Override
            public void onSuccess(PolyvLiveBean polyvLiveBean) {
                // Any business code other than 200 shows the message and stops; string
                // concatenation shows "null" if the message is null.
                if (polyvLiveBean.getBusiness_code() != 200) {
                    ToastUtils2.showCenteredLong(context, polyvLiveBean.getBusiness_message() + "");
                    return;
                }
                PolyvLiveBean.PolyvData data = polyvLiveBean.getData();
                if (data == null) {
                    return;
                }
                // Config initialization comes before launch and uses the same data object whose
                // channel, user and course ids are passed to the activity.
                MyApplication.getInstance().initPolyvConfig(data);
                PolyvCloudClassHomeActivity.launch((Activity) context, data.getChannel_id(), data.getUser_id(),data.getLive_course_id(),true);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
