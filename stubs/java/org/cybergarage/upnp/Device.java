// Stands in for CyberLink UPnP's Device: a DLNA renderer found on the network (the search finds none here).
package org.cybergarage.upnp;

public class Device {
    private String friendlyName;

    public String getFriendlyName() {
        return friendlyName;
    }
}
