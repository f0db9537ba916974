/*
 * Declares assorted calls; only getAliyunToken and getBusinessData report back through a
 * DataCallback, while the rest return nothing and take no callback.
 */
package api;

import com.ralvevel.hk.bean.ALiYunTokenBean;
import com.ralvevel.hk.bean.BusinessBean;

import java.util.HashMap;

/**
 * 杂项模块接口
 */
public interface MiscApi {

    void getAliyunToken(DataCallback<ALiYunTokenBean> callback);

    void getBusinessData(String channelInfo, String deviceNum, DataCallback<BusinessBean> callback);

    void clearCache();

    void deleteFile(String videoId);

    void getVideoInfo(String bookId);

    void getFileInfo(String id);

    /**
     * A HashMap of Object values, so keys and value types go unchecked at compile time.
     */
    void postParams(HashMap<String, Object> params);

    void submitFeedback(String videoId, String videoTime, String isEnd, String totalTime);
}
