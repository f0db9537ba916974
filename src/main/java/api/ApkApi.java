package api;

import com.ralvevel.hk.bean.ApkBean;

/**
 * APK版本模块接口
 */
public interface ApkApi {
    /**
     * The app type goes in as a string; the API version is fixed in the implementation.
     */
    void getApkInfo(String appType, DataCallback<ApkBean> callback);
}
