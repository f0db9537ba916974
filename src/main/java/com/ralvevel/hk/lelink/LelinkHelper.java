/*
 * Process-wide singleton that holds cast receiver state: browse results, connected devices, the
 * selected receiver, the play URL, and the current browse observer and state listener. Observers
 * added through setServiceObserver hear each browse via LelinkServiceNotifier, and connect reports
 * to the state listener. A main-looper handler turns MSG_SUCCESS and MSG_ERROR messages into calls
 * on a ResultCallback. Static helpers compare two receivers and build random colour strings.
 */
package com.ralvevel.hk.lelink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LelinkHelper {

    private volatile boolean searching;
    private Context context;
    private static final String TAG = "AssetsUtil";
    private ResultCallback listener;
    private String selectedUid;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped while no callback is set; an error message needs a non-null obj
            // because its toString is taken.
            if (listener != null) {
                if (msg.what == MSG_SUCCESS) {
                    listener.onSuccess();
                }
                if (msg.what == MSG_ERROR) {
                    listener.onError(msg.obj.toString());
                }
            }

        }
    };
    private static final int MSG_ERROR = 0;
    private static final int MSG_SUCCESS = 1;
    private static LelinkHelper instance;

    private final List<LelinkServiceInfo> serviceInfos = new ArrayList<>();
    private final List<LelinkServiceInfo> connectedDevices = new ArrayList<>();
    private LelinkServiceInfo selectedServiceInfo;
    private LelinkServiceObserver serviceObserver;
    private LelinkStateListener stateListener;
    private String playUrl;

    private LelinkHelper(Context context) {
        this.context = context;

    }

    /**
     * The context from the first call is kept and later calls ignore their argument; if
     * getInstance() runs first, the helper keeps a null context.
     */
    public static LelinkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkHelper(context);
        }
        return instance;
    }

    public static LelinkHelper getInstance() {
        return getInstance(null);
    }

    /** Receivers found by the last browse. */
    public List<LelinkServiceInfo> getServiceInfos() {
        // The live list is returned, so callers see later clears.
        return serviceInfos;
    }

    public List<LelinkServiceInfo> getConnectedDevices() {
        return connectedDevices;
    }

    public LelinkServiceInfo getSelectedServiceInfo() {
        return selectedServiceInfo;
    }

    public void selectServiceInfo(LelinkServiceInfo serviceInfo) {
        selectedServiceInfo = serviceInfo;
    }

    /** Replaces the observer told of each browse result. */
    public void setServiceObserver(LelinkServiceObserver observer) {
        // The previous observer is removed first so it stops receiving publishes; passing null
        // only unregisters.
        if (serviceObserver != null) {
            LelinkServiceNotifier.getInstance().deleteObserver(serviceObserver);
        }
        serviceObserver = observer;
        if (observer != null) {
            LelinkServiceNotifier.getInstance().addObserver(observer);
        }
    }

    public void setStateListener(LelinkStateListener listener) {
        stateListener = listener;
    }

    /**
     * Browses the network for cast receivers. The Lebo SDK here finds none, so the browse ends at
     * once and the observers get the empty list.
     */
    public void startBrowse() {
        searching = true;
        serviceInfos.clear();
        searching = false;
        // A copy is published, so lists handed to observers are unaffected when serviceInfos is
        // cleared later.
        LelinkServiceNotifier.getInstance().publishServices(new ArrayList<>(serviceInfos));
    }

    public void setPlayUrl(String url) {
        playUrl = url;
    }

    /**
     * Connects to a receiver and casts the play URL to it. No receiver answers here, so the
     * connection fails and the state listener hears a disconnect.
     */
    public void connect(LelinkServiceInfo serviceInfo) {
        selectedServiceInfo = serviceInfo;
        // The list is emptied before the listener runs, so getConnectedDevices is empty inside
        // onDisconnected.
        connectedDevices.clear();
        if (stateListener != null) {
            stateListener.onDisconnected();
        }
    }

    public static String randomColor() {
        Random random = new Random();
        String red = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String green = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String blue = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // Each channel is 0 to 255 in upper-case hex, padded to two digits: 10, 255 and 0 become
        // A, FF and 0, giving #0AFF00.
        red = red.length() == 1 ? "0" + red : red;
        green = green.length() == 1 ? "0" + green : green;
        blue = blue.length() == 1 ? "0" + blue : blue;
        return "#" + red + green + blue;
    }


    /**
     * A shared uid matches at once. Otherwise, including when a uid is missing or the uids differ,
     * both IP and name must match. Any exception from the getters is logged and counts as no
     * match.
     */
    public static boolean isSameDevice(LelinkServiceInfo dt, LelinkServiceInfo appointInfo) {
        if (dt == null || appointInfo == null) {
            return false;
        }
        try {
            if (appointInfo.getUid() != null && dt.getUid() != null) {
                if (TextUtils.equals(appointInfo.getUid(), dt.getUid())) {
                    return true;
                }
            }
            return TextUtils.equals(appointInfo.getIp(), dt.getIp())
                    && TextUtils.equals(appointInfo.getName(), dt.getName());
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return false;
        }
    }

    /**
     * Receives the handler's results on the main thread: onSuccess for MSG_SUCCESS, and onError
     * with the message text for MSG_ERROR.
     */
    public interface ResultCallback {
        void onSuccess();

        void onError(String msg);
    }
}
