/*
 * Holds per-process crash-tracking data in public fields and returns a shallow copy from clone().
 */
package torvaro.info;

import com.ralvevel.hk.framework.Logger;

public class TorvaRoInfo implements Cloneable {

    public String processName;
    public String versionName;
    public int versionCode;
    public int crashCount;
    public int maxCrashCount;
    public long firstCrashTime;
    public long lastCrashTime;

    public int state = 0;
    public long lastTime = 0L;
    public volatile boolean crashing = false;

    public com.alibaba.sdk.android.torvaro.DefendConfig defendConfig = null;

    @Override
    public Object clone() {
        TorvaRoInfo info = null;
        try {
            // Object.clone copies field by field, so defendConfig is shared with the copy.
            info = (TorvaRoInfo)super.clone();
        } catch (CloneNotSupportedException e) {
            // After logging, the method returns null.
            Logger.logException("CrashSDK", "clone fail: ", e);
        }
        return info;
    }
}
