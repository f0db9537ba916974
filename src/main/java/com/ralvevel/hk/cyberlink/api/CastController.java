package com.ralvevel.hk.cyberlink.api;

import org.cybergarage.upnp.Device;

/**
 * Drives a DLNA renderer: play a URL on it, stop it. Calls block, so callers run them off the
 * main thread.
 */
public interface CastController {
    boolean play(Device device, String url);

    void stop(Device device);
}
