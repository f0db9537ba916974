/*
 * Shows the user's VIP memberships as a fixed, non-scrolling list loaded through
 * GoodsApi.getMyVip. initData sets the title bar texts and starts the load. The first success
 * builds the list controller, and any later success only replaces its data; a failure shows the
 * loading view's empty state. The title bar's right action reports an event and opens PayActivity.
 */
package com.ralvevel.hk.controller.user;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.MyVipBean;
import com.ralvevel.hk.http.api.GoodsApi;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.LoadingView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VipCenterActivity extends BaseActivity {

    private RecyclerView vipRecyclerView;
    /**
     * Null until the first successful load; loadVipList uses this to choose between building and
     * refreshing.
     */
    SuperRecyclerController vipAdapter;
    private LoadingView loadingView;
    private GoodsApi vipApiPresenter;

    @Override
    protected void setContentLayout() {
        inflateContent(R.layout.activity_vip_center,true);
    }

    @Override
    protected void initViews() {
        vipRecyclerView = (RecyclerView) findView(R.id.recyclerview);
        loadingView = findView(R.id.mLoadingView);
    }

    @Override
    protected void initListeners() {
        // The right-hand title text set in initData labels this action.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.onEvent(VipCenterActivity.this, "C1103001");
                Intent intent = new Intent(VipCenterActivity.this,PayActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我的VIP");
        titleBar.setRightText("了解更多VIP");
        vipApiPresenter = new GoodsApi(this);
        loadVipList();
    }

    private void loadVipList() {
        vipApiPresenter.getMyVip(new HttpCallback<MyVipBean>() {
            @Override
            public void onSuccess(MyVipBean myVipBean) {
                // A later success replaces the data on the existing controller instead of building
                // a second one, passing the same true flag as setupVipAdapter.
                if (vipAdapter != null) {
                    vipAdapter.setData(myVipBean.getVip_list(), true);
                }else {
                    setupVipAdapter(myVipBean.getVip_list());
                }
                loadingView.setState(LoadingView.State.done);
            }

            @Override
            public void onFailed(int code, String message) {
                // Any failure shows the empty state rather than an error state.
                loadingView.setState(LoadingView.State.empty);
            }
        });
    }

    private void setupVipAdapter(List<MyVipBean.VipListBean> vipListBeans){
        // Builds the controller around vipRecyclerView with a fixed item layout, a linear layout
        // manager without vertical scrolling, a white divider of size 15, and a converter that
        // fills each row.
        vipAdapter = new SuperWrapperBuilder(this).bindRecyclerView(vipRecyclerView).setItemLayout(R.layout.item_vip_center_layout)
                .setLayoutManager(new LinearLayoutManager(this){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(this,RecyclerView.VERTICAL,R.color.white, 15))
                .setConvertListener("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object t, int position) {
                        // Rows arrive as Object, so each is cast to VipListBean; any other item
                        // type would fail this cast.
                        MyVipBean.VipListBean vipListBean = (MyVipBean.VipListBean)t;

                        LinearLayout mBackground_Layout = holder.getView(R.id.background_layout);
                        ImageView mImage = holder.getView(R.id.image);

                        // vip_type 1 to 4 chooses the icon and the background, and types 3 and 4
                        // share one background; there is no default case, so any other type leaves
                        // the icon and background views untouched.
                        switch (vipListBean.getVip_type()) {
                            case 1: // 永久vip
                                mImage.setBackgroundResource(R.drawable.my_forevervip);
                                mBackground_Layout.setBackgroundResource(R.drawable.my_forevervip_bg);
                                break;
                            case 2: // 全站VIP
                                mImage.setBackgroundResource(R.drawable.my_allvip);
                                mBackground_Layout.setBackgroundResource(R.drawable.my_allvip_bg);
                                break;
                            case 3:
                                mImage.setBackgroundResource(R.drawable.my_svip);
                                mBackground_Layout.setBackgroundResource(R.drawable.my_classvip_bg);
                                break;
                            case 4:
                                mImage.setBackgroundResource(R.drawable.my_vip);
                                mBackground_Layout.setBackgroundResource(R.drawable.my_classvip_bg);
                                break;
                        }

                        // Name, description and date are set for every row, whatever its type.
                        holder.setText(R.id.name, vipListBean.getName());
                        holder.setText(R.id.describe, vipListBean.getDescribe());
                        holder.setText(R.id.date,vipListBean.getDate());
                    }
                }).build();
        // Data is set right after build, so the first result appears without a second call.
        vipAdapter.setData(vipListBeans, true);
    }

}
