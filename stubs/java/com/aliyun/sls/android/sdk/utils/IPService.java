// Stands in for Aliyun SLS's IPService: instead of asking the public lookup URL it is
// given, it answers with the phone's own network address, sent to the handler as message 1530101.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;
import android.os.Message;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPService {
    public static final int HANDLER_MESSAGE_GETIP_CODE = 1530101;
    private static final IPService instance = new IPService();

    public static IPService getInstance() {
        return instance;
    }

    public void asyncGetIp(String url, Handler handler) throws SocketException {
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    handler.sendMessage(Message.obtain(handler, HANDLER_MESSAGE_GETIP_CODE, address.getHostAddress()));
                    return;
                }
            }
        }
    }
}
