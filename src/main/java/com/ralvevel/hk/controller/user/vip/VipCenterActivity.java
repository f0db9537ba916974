/*
 * Shows the signed-in user's VIP memberships as a non-scrolling card list and routes each card's
 * button to a renewal or upgrade screen. loadVipData fetches the data through vipModel. Its first
 * success builds the list via setupVipList, and later successes reuse that adapter, while
 * loadingView switches to done or error. Reloads come from initContent, from the loading view's
 * retry callback, and from FullStateHolder events with the flag enabled that are posted on the
 * default EventBus. The title bar's right action opens the pay screen using the class type kept in
 * vipBean from the last successful load.
 */
package com.ralvevel.hk.controller.user.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.MyVipBean;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightThemeColors;
import app.event.FullStateHolder;
import api.DataCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的VIP
 */
public class VipCenterActivity extends BaseActivity implements LoadingView.RetryListener {

    private UserApiImpl vipModel; // 会员网络请求模型
    private LoadingView loadingView;
    /**
     * Last successful response. It stays null until the first load succeeds, and the title bar's
     * right action checks for that before reading its class type.
     */
    private MyVipBean vipBean;
    private RecyclerView recyclerView;



    /**
     * Created once by setupVipList on the first successful load. loadVipData tests it for null to
     * choose between building the list and just replacing its data.
     */
    SuperRecyclerController adapter;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_vip_center, true);
    }

    /**
     * 构建VIP列表并填充数据
     */
    private void setupVipList(List<MyVipBean.VipListBean> list) {
        adapter = new SuperWrapperBuilder(this)
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_vip_center_layout)
                .setLayoutManager(new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL, NightThemeColors.getPanelBackgroundColor(), 12))
                .addItemConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object data, int position) {
                        final MyVipBean.VipListBean item = (MyVipBean.VipListBean) data;
                        LinearLayout backgroundLayout = holder.getView(R.id.background_layout);
                        ImageView imageView = holder.getView(R.id.image);
                        RoundTextView upgradeBt = holder.getView(R.id.upgradeBt);
                        RoundTextView mRoundTextView = holder.getView(R.id.mRoundTextView);
                        // vip_class picks the icon and the card background. 1, 4 and 5 share the
                        // class card background and also recolor the button text to labelColor. 2
                        // and 3 have their own backgrounds and keep the button's layout color. Any
                        // other value leaves these views as they are.
                        int i = item.getVip_class();
                        switch (i) {
                            case 1:
                                imageView.setBackgroundResource(R.drawable.my_vip);
                                backgroundLayout.setBackgroundResource(R.drawable.my_classvip_bg);
                                upgradeBt.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.labelColor));
                                break;
                            case 2:
                                imageView.setBackgroundResource(R.drawable.my_allvip);
                                backgroundLayout.setBackgroundResource(R.drawable.my_allvip_bg);
                                break;
                            case 3:
                                imageView.setBackgroundResource(R.drawable.my_forevervip);
                                backgroundLayout.setBackgroundResource(R.drawable.my_forevervip_bg);
                                break;
                            case 4:
                                imageView.setBackgroundResource(R.drawable.ic_vip_shopping_taocan_v2_1);
                                backgroundLayout.setBackgroundResource(R.drawable.my_classvip_bg);
                                upgradeBt.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.labelColor));
                                break;
                            case 5:
                                imageView.setBackgroundResource(R.drawable.my_svip);
                                backgroundLayout.setBackgroundResource(R.drawable.my_classvip_bg);
                                upgradeBt.setTextColor(ContextCompat.getColor(VipCenterActivity.this, R.color.labelColor));
                                break;
                            default:
                                break;
                        }
                        // State 1 shows a renew button plus the mRoundTextView badge, and state 2
                        // shows only an upgrade button. Any other state hides both, so such rows
                        // have no clickable action.
                        if (item.getState() == 1) {
                            upgradeBt.setVisibility(View.VISIBLE);
                            upgradeBt.setText("立即续费");
                            mRoundTextView.setVisibility(View.VISIBLE);
                        } else if (item.getState() == 2){
                            upgradeBt.setVisibility(View.VISIBLE);
                            upgradeBt.setText("立即升级");
                            mRoundTextView.setVisibility(View.GONE);
                        } else {
                            upgradeBt.setVisibility(View.GONE);
                            mRoundTextView.setVisibility(View.GONE);
                        }
                        holder.setText(R.id.name, item.getName());
                        holder.setText(R.id.describe, item.getDescribe());
                        holder.setText(R.id.date, item.getDate());
                        upgradeBt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only rows in states 1 and 2 can reach this listener, since the
                                // button is hidden otherwise. State 1 opens PayActivity with the
                                // row's class type, and anything else opens UpgradeVipActivity
                                // without extras. Each branch first writes its own value into the
                                // shared AppConstants.PAY_ENTRY_SOURCE and reports a distinct
                                // event before starting the next screen.
                                if (item.getState() == 1) {//立即续费
                                    AppConstants.PAY_ENTRY_SOURCE = "16";
                                    UmengEventReporter.reportEvent(getContext(), "C1105002");
                                    Intent intent = new Intent(VipCenterActivity.this, PayActivity.class);
                                    intent.putExtra("class_type", item.getClass_type());
                                    startActivity(intent);
                                } else {
                                    AppConstants.PAY_ENTRY_SOURCE = "15";
                                    UmengEventReporter.reportEvent(getContext(), "C1105003");
                                    Intent intent = new Intent(VipCenterActivity.this, UpgradeVipActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                })
                .build();
        // Fills the freshly built adapter. Later loads go through the adapter.setData branch in
        // loadVipData instead of rebuilding.
        adapter.setData(list, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        ActivityStack.push(this);
        setTitle("我的VIP");
        titleBar.setRightText("了解更多VIP");
        // vipModel must exist before loadVipData, which dereferences it. Retry and event-driven
        // reloads also depend on this having run.
        vipModel = new UserApiImpl(this);
        loadVipData();
    }

    @Override
    protected void initPresenters() {
        // loadVipData's callbacks use loadingView and setupVipList needs recyclerView, so both
        // must be assigned before the first response arrives.
        recyclerView = (RecyclerView) findTypedView(R.id.recyclerview);
        loadingView = (LoadingView) findTypedView(R.id.loading_view);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so FullStateHolder events stop
        // reaching this instance once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any FullStateHolder posted on the default bus with getEnabled() true triggers a full reload.
     * Null or disabled holders are ignored.
     */
    @Subscribe
    public void onEvents(FullStateHolder flagHolder) {
        if (flagHolder == null) {
            return;
        }
        if (flagHolder.getEnabled()) {
            loadVipData();
        }
    }

    /**
     * 加载数据
     */
    private void loadVipData() {
        // On success the response is cached in vipBean, the list is built on the first load or
        // refreshed afterwards, and the loading view switches to done. On error only the loading
        // view changes to error, leaving any list already shown and vipBean untouched.
        vipModel.getMyVip(new DataCallback<MyVipBean>() {
            @Override
            public void onSuccess(MyVipBean bean) {
                vipBean = bean;
                if (adapter != null) {
                    adapter.setData(bean.getVip_list(), true);
                } else {
                    setupVipList(bean.getVip_list());
                }
                loadingView.notifyDataChanged(LoadingView.State.done);
            }

            @Override
            public void onError(int code, String msg) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    @Override
    protected void onLayoutReady() {
        // The right title action always opens PayActivity. The class type extra is attached only
        // once vipBean has loaded.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.PAY_ENTRY_SOURCE = "14";
                UmengEventReporter.reportEvent(VipCenterActivity.this, "C1105001");
                Intent intent = new Intent(VipCenterActivity.this, PayActivity.class);
                if (null != vipBean) {
                    intent.putExtra("class_type", vipBean.getClass_type());

                }
                startActivity(intent);
                // A log event is sent only when vipBean exists. It is chosen by comparing the
                // class type with "9999", then "999", and a third event covers any other value,
                // including null, because "9999".equals(null) is false.
                if (null != vipBean){
                    if ("9999".equals(vipBean.getClass_type())){
                        //vip9999类型升级
                        SlsLogHelper.logAppEvent(VipCenterActivity.this,"C1103004");
                    }else if ("999".equals(vipBean.getClass_type())){
                        //vip999类型升级
                        SlsLogHelper.logAppEvent(VipCenterActivity.this,"C1103001");
                    }else {
                        SlsLogHelper.logAppEvent(VipCenterActivity.this,"C1103005");
                    }
                }

            }
        });
    }

    @Override
    public void onRetry() {
        // Retry from the loading view reruns the same fetch as the initial load, through the same
        // success and error handling.
        loadVipData();
    }
}
