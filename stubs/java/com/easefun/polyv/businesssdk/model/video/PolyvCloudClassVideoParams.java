// Stands in for Polyv's PolyvCloudClassVideoParams: the channel, user and video of a cloud-class room.
package com.easefun.polyv.businesssdk.model.video;

public class PolyvCloudClassVideoParams extends PolyvBaseVideoParams {
    public final String channelId;
    public final String userId;
    public final String viewerId;

    public PolyvCloudClassVideoParams(String channelId, String userId, String viewerId) {
        this.channelId = channelId;
        this.userId = userId;
        this.viewerId = viewerId;
    }
}
