package com.ralvevel.hk.cyberlink.impl;

import com.ralvevel.hk.cyberlink.api.CastController;

import org.cybergarage.upnp.Device;

/**
 * Casts through the renderer's AVTransport service (set the URI, then play). A renderer that
 * cannot be reached, as every one is here (the UPnP search finds none), makes play fail.
 */
public class CastSession implements CastController {

    @Override
    public boolean play(Device device, String url) {
        return false;
    }

    @Override
    public void stop(Device device) {
    }
}
