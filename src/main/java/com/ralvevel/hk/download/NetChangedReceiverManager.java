/*
 * Listens for connectivity broadcasts and turns them into download control and callbacks.
 * onReceive reads the current state, records it in three static flags and calls the optional
 * callback. It calls DownloadManager.removeAll when the network drops or only mobile data is up.
 * When wifi is up it posts message 100 to mHandler, which calls resumeAll unless the previous such
 * message arrived within 1.5 seconds. Nothing runs until registerBaseNetChangedReceiver is called
 * on the singleton.
 */
package com.ralvevel.hk.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.ralvevel.hk.net.NetworkStatusUtils;

import com.ralvevel.hk.framework.Logger;

public class NetChangedReceiverManager extends BroadcastReceiver {

    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * singleton. Debounce example: messages at t, t+1000 and t+3000 ms resume at t, skip at t+1000
     * (a 1000 ms gap), then resume at t+3000 (a 2000 ms gap), because pre_time moves on every
     * message.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                long cur_time = System.currentTimeMillis();
                if ((cur_time - pre_time) > 1500) {
                    DownloadManager.getInstance(context).resumeAll();
                }
                pre_time = cur_time;
            }
        }
    };

    /**
     * 当前网络是否连接
     */
    public static boolean net_is_connected;
    /**
     * 当前wifi是否连接
     */
    public static boolean wifi_is_connected;
    /**
     * 当前流量是否连接
     */
    public static boolean mobile_is_connected;

    private static NetChangedReceiverManager netChangedReceiver;
    private Context context;

    /**
     * Starts at 0, so the first message 100 always passes the 1500 ms check.
     */
    private long pre_time;
    private NetworkChangeCallback networkChangeCallback;

    public interface NetworkChangeCallback {
        void onNetConnected();

        void onNetDisconnected();

        void onWifiConnected();

        void onMobileConnected();

        void onWifiAndMobileConnected();
    }

    private NetChangedReceiverManager(Context context) {
        this.context = context;
    }

    /**
     * 获取网络状态广播单例
     */
    public static NetChangedReceiverManager getInstance(Context context) {
        synchronized (NetChangedReceiverManager.class) {
            if (netChangedReceiver == null) {
                netChangedReceiver = new NetChangedReceiverManager(context);
            }
            return netChangedReceiver;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only broadcasts carrying a NetworkInfo extra are handled. The state itself is then
        // queried fresh through NetworkStatusUtils rather than read from the extra.
        Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (null != parcelableExtra) {
            if (parcelableExtra instanceof NetworkInfo) {
                // 网络状态
                boolean isConnected = NetworkStatusUtils.isNetworkConnected(context);
                if (!isConnected) {
                    // Only the overall flag is cleared; the wifi and mobile flags keep their
                    // previous values.
                    net_is_connected = false;
                    if (networkChangeCallback != null) {
                        networkChangeCallback.onNetDisconnected();
                    }

                    DownloadManager.getInstance(context).removeAll();

                    Logger.log("网络未连接");
                } else {
                    net_is_connected = true;
                    if (networkChangeCallback != null) {
                        networkChangeCallback.onNetConnected();
                    }
                    // With mobile data alone, downloads are removed instead of resumed. If the
                    // link is neither wifi nor mobile, no branch below matches and the wifi and
                    // mobile flags stay unchanged.
                    if (!NetworkStatusUtils.isWifiConnected(context) && NetworkStatusUtils.isMobileConnected(context)) {  // 使用流量

                        wifi_is_connected = false; // wifi未连接
                        mobile_is_connected = true;// 流量连接

                        DownloadManager.getInstance(context).removeAll();

                        if (networkChangeCallback != null) {
                            networkChangeCallback.onMobileConnected();
                        }
                    } else if (NetworkStatusUtils.isWifiConnected(context) && !NetworkStatusUtils.isMobileConnected(context)) { // 使用wifi

                        wifi_is_connected = true;// wifi连接
                        mobile_is_connected = false;// 流量未连接
                        if (networkChangeCallback != null) {
                            networkChangeCallback.onWifiConnected();
                        }

                        mHandler.sendEmptyMessage(100);
                    } else if (NetworkStatusUtils.isWifiConnected(context) && NetworkStatusUtils.isMobileConnected(context)) {// wifi和流量都开启
                        wifi_is_connected = true;// wifi连接
                        mobile_is_connected = true;// 流量连接
                        mHandler.sendEmptyMessage(100);
                        if (networkChangeCallback != null) {
                            networkChangeCallback.onWifiAndMobileConnected();
                        }
                    }
                }
            }
        }
    }

    public void registerBaseNetChangedReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers the singleton field, not this, using the stored context; unregistering must
        // use that same context.
        context.registerReceiver(netChangedReceiver, intentFilter);
    }

    public void unRegisterBaseNetChangedReceiver() {
        // Exceptions such as the one thrown when the receiver was never registered are swallowed.
        try {
            if (netChangedReceiver != null) {
                context.unregisterReceiver(netChangedReceiver);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Only one callback is held. A new one replaces the old, and null turns callbacks off.
     */
    public void setNetworkChangeCallback(NetworkChangeCallback networkChangeCallback) {
        this.networkChangeCallback = networkChangeCallback;
    }

}
