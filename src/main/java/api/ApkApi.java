package api;

import com.ralvevel.hk.bean.ApkBean;

/**
 * APK版本模块接口
 */
public interface ApkApi {
    /**
     * The version goes in as a string, not as an int version code.
     */
    void getApkInfo(String appType, DataCallback<ApkBean> callback);
}
