package api;

import com.ralvevel.hk.bean.ALiYunTokenBean;
import com.ralvevel.hk.bean.BusinessBean;

import java.util.HashMap;

/**
 * 杂项模块接口
 */
public interface MiscApi {

    void getAliyunToken(DataCallback<ALiYunTokenBean> callback);

    void getBusinessData(String businessId, String type, DataCallback<BusinessBean> callback);

    void clearCache();

    void deleteFile(String url);

    void getVideoInfo(String url);

    void getFileInfo(String url);

    /**
     * Takes a raw HashMap instead of typed arguments, so the compiler checks neither keys nor
     * value types.
     */
    void postParams(HashMap<String, Object> map);

    void submitFeedback(String type, String content, String imageUrl, String contact);
}
