/*
 * Screen-cast device picker. It lists the devices LelinkHelper has discovered and lets the user
 * tap one, which stores the choice in LelinkHelper and finishes with RESULT_OK. Discovery results
 * arrive through a LelinkServiceObserver set in initContent, which calls refreshDevices to re-read
 * the list and update the tip texts. A search starts from the toolbar refresh button or whenever a
 * connectivity broadcast arrives. Each search shows a spinning icon and posts SEARCH_TIMEOUT,
 * which hides the spinner 10 s later. The network receiver lives from onCreate to onDestroy.
 */
package com.ralvevel.hk.playerbase;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.lelink.LelinkHelper;
import com.ralvevel.hk.lelink.LelinkServiceObserver;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.utils.file.ScreenDeviceStore;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * @Description 选择投屏页面
 */

public class ScreeningActivity extends BaseActivity {
    private RecyclerView deviceRecycler;
    private SuperRecyclerController deviceAdapter;
    /**
     * refreshDevices may clear this list in place when Wi-Fi is off instead of replacing it.
     */
    private List<LelinkServiceInfo> deviceList;
    private ImageView searchIcon;
    private TextView deviceTip;
    private TextView wifiNameText;
    /**
     * Stays null until registerNetReceiver runs; it doubles as the flag that keeps registration to
     * one.
     */
    private NetChangedReceiver netChangedReceiver;
    private TextView noDeviceTip;
    private ImageView refreshButton;
    private RotateAnimation rotateAnimation;
    private LinearLayout searchLayout;
    /**
     * Read once in initContent and compared against each row to place the check mark. It is never
     * updated on a tap, because a tap finishes the activity.
     */
    private LelinkServiceInfo selectedDevice;

    /**
     * Message what used both to post the search timeout and to cancel a pending one.
     */
    public final static int SEARCH_TIMEOUT = -10002;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Timeout reached: hide the searching row and bring back the refresh button so the
                // user can search again.
                case SEARCH_TIMEOUT:
                    searchLayout.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected boolean isLoginRequired() {
        // Returning true makes the base class treat this page as login-only.
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_screening_layout, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("选择投屏设备");
        // Starts from whatever LelinkHelper has already found, so results from an earlier search
        // appear immediately.
        deviceList = LelinkHelper.getInstance().getServiceInfos();
        initDeviceAdapter();
        initRotateAnimation();
        selectedDevice = LelinkHelper.getInstance().getSelectedServiceInfo();
        // Each batch of found services triggers refreshDevices, which re-reads the helper's list
        // rather than using the list argument.
        LelinkHelper.getInstance().setServiceObserver(new LelinkServiceObserver() {
            @Override
            protected void onServicesFound(List<LelinkServiceInfo> list) {
                refreshDevices();
            }
        });
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // refreshButton is the toolbar's right image view assigned in initPresenters, so that
        // lookup must have run before the listener is attached.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch();
            }
        });
    }

    private void startSearch()
    {
        LelinkHelper.getInstance().startBrowse();
        searchLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        if (rotateAnimation != null)
            searchIcon.startAnimation(rotateAnimation);
        else
        {
            searchIcon.setAnimation(rotateAnimation);
            searchIcon.startAnimation(rotateAnimation);
        }
        // Clearing any pending timeout first restarts the 10 000 ms window. After several
        // back-to-back searches, the spinner hides 10 s after the last one, not the first.
        messageHandler.removeMessages(SEARCH_TIMEOUT);
        messageHandler.sendEmptyMessageDelayed(SEARCH_TIMEOUT,10000);
    }


    private void initRotateAnimation() {
        // A full turn around the icon's own centre (0.5f, 0.5f relative to itself) at linear
        // speed, one turn per 1500 ms, repeated indefinitely.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1500);//设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(10);//执行前的等待时间
    }

    private void refreshDevices() {
        // Without Wi-Fi the list is emptied instead of re-read, so the page shows no devices and
        // updateDeviceTips asks the user to join the same Wi-Fi.
        if (NetworkStatusUtils.isWifiConnected(getContext())) {
            deviceList = LelinkHelper.getInstance().getServiceInfos();
        } else {
            // The size check skips clearing an already empty list. A null list stays null and is
            // passed to setData unchanged.
            if (deviceList != null && deviceList.size() > 0) {
                deviceList.clear();
            }
        }
        deviceAdapter.setData(deviceList, true);
        updateDeviceTips();
    }

    private void initDeviceAdapter() {
        // Every row uses item_screening_layout with the converter registered as "convert_commend".
        // Rows are separated by a 15-unit divider in R.color.translate.
        deviceAdapter = new SuperWrapperBuilder(this).setRecyclerView(deviceRecycler).setItemLayoutId(R.layout.item_screening_layout)
                .setItemDecoration(new DividerGridItemDecoration(this, R.color.translate, 15)).addItemConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object t, final int position) {
                        final LelinkServiceInfo serviceInfo = (LelinkServiceInfo) t;
                        TextView mDeviceName = (TextView) holder.getView(R.id.mDeviceName);
                        ImageView mCheckImage = (ImageView) holder.getView(R.id.mCheckImage);
                        // INVISIBLE rather than GONE keeps the row layout the same whether or not
                        // the device is selected.
                        mCheckImage.setVisibility(LelinkHelper.isSameDevice(selectedDevice, serviceInfo)?View.VISIBLE:View.INVISIBLE);
                        if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.getName())) {
                            mDeviceName.setText(serviceInfo.getName());
                        }
                        mDeviceName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // position is captured at bind time. If the list has since shrunk,
                                // for example after being cleared on Wi-Fi loss, the tap selects
                                // nothing and only closes the page with no result set.
                                if (deviceList != null && deviceList.size() > position) {
                                    if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.getName())) {
                                        // The name is recorded in ScreenDeviceStore only when it
                                        // is non-empty, but selection through LelinkHelper happens
                                        // either way.
                                        ScreenDeviceStore.addScreenDevice(getContext(), serviceInfo.getName());
                                    }
                                    LelinkHelper.getInstance().selectServiceInfo(serviceInfo);
                                    // No data intent is attached, so the caller must read the
                                    // chosen device back from LelinkHelper.
                                    setResult(RESULT_OK);
                                }
                                finish();
                            }
                        });
                    }

                }).build();
        deviceAdapter.setData(deviceList, true);
    }


    private void updateDeviceTips() {
        // Null and empty lists are handled the same way. The hint depends on Wi-Fi: on Wi-Fi it
        // names the network when a name is available, otherwise it asks for both devices to join
        // one Wi-Fi.
        if (deviceList == null || deviceList.size() == 0) {
            deviceTip.setText("未发现可投屏设备");
            wifiNameText.setVisibility(View.GONE);
            noDeviceTip.setVisibility(View.VISIBLE);
            String tipsStr = "";
            if (NetworkStatusUtils.isWifiConnected(getContext())) {
                String wifiName = getCurrentWifiName();
                if (!TextUtils.isEmpty(wifiName)) {
                    tipsStr = "请检查可投屏设备是否连接当前WiFi(" + wifiName + ")";
                } else {
                    tipsStr = "请检查可投屏设备是否连接当前WiFi";
                }

            } else {
                tipsStr = "请确认手机与投屏设备是否连接同一WiFi";
            }
            noDeviceTip.setText(tipsStr);
        } else {
            noDeviceTip.setVisibility(View.GONE);
            deviceTip.setText("请选择投屏设备");
            // With devices listed, the Wi-Fi name line appears only while on Wi-Fi. If the name
            // lookup returns empty, only the label is shown.
            if (NetworkStatusUtils.isWifiConnected(getContext())) {
                wifiNameText.setVisibility(View.VISIBLE);
                wifiNameText.setText("当前WIFI:" + getCurrentWifiName());
            } else {
                wifiNameText.setVisibility(View.GONE);
            }
        }
    }



    private String getCurrentWifiName() {
        return NetworkUtil.getNetWorkName(getApplicationContext());
    }

    @Override
    protected void initPresenters() {
        deviceRecycler = (RecyclerView) findViewById(R.id.rv_device);
        searchIcon = (ImageView) findViewById(R.id.mSearchRotateIcon);
        searchLayout = (LinearLayout) findViewById(R.id.mScreenSearchLayout);
        // The toolbar's right image doubles as the refresh button that startSearch hides and the
        // timeout shows again.
        toolbar.setRightImage(R.drawable.ic_refresh_big_v2_12);
        refreshButton = toolbar.getRightImageView();
        noDeviceTip = (TextView) findViewById(R.id.mNoDeviceTip);
        deviceTip = (TextView) findViewById(R.id.mDeviceTextView);
        wifiNameText = (TextView) findViewById(R.id.mWifiName);
    }

    /**
     * Registers at most once because of the null check. onCreate calls it and onDestroy pairs it
     * with unregisterNetReceiver.
     */
    public void registerNetReceiver() {
        if (netChangedReceiver == null) {
            netChangedReceiver = new ScreeningActivity.NetChangedReceiver();
            IntentFilter filter = new IntentFilter();
            // A registered receiver immediately gets the last sticky CONNECTIVITY_ACTION
            // broadcast. This is what usually starts the first search when the page opens, since
            // nothing else calls startSearch without a tap.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netChangedReceiver, filter);
        }
    }


    public void unregisterNetReceiver() {
        if (netChangedReceiver != null) {
             unregisterReceiver(netChangedReceiver);
          }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops a pending SEARCH_TIMEOUT from touching views after the
        // activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        unregisterNetReceiver();
    }

    public class NetChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //当wifi状态改变的时候会接受这个广播
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                // Any broadcast carrying a NetworkInfo restarts the search, whether the network
                // came up or went down; the connected state is never checked.
                if (parcelableExtra instanceof NetworkInfo) {
                    startSearch();
                }
            }
        }
    }


}
