/*
 * One shared holder of the DLNA devices that were found and the one chosen for casting. Nothing
 * here adds devices or checks that the chosen device is in the list.
 */
package com.ralvevel.hk.cyberlink.impl;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * DLNA renderers found by the UPnP search, and the one chosen for casting.
 */
public class CastDeviceManager {

    private static final CastDeviceManager INSTANCE = new CastDeviceManager();
    /**
     * getDevices hands this list out as is, so callers fill and clear it directly.
     */
    private final List<Device> devices = new ArrayList<>();
    private Device selectedDevice;

    public static CastDeviceManager getInstance() {
        return INSTANCE;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device device) {
        selectedDevice = device;
    }
}
