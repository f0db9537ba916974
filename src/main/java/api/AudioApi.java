package api;

import com.ralvevel.hk.bean.AudioDetailBean;
import com.ralvevel.hk.bean.AudioListBean;
import com.ralvevel.hk.bean.AudioPlayBean;

/**
 * 音频模块接口
 */
public interface AudioApi {
    void getAudioList(String type, String page, String size, DataCallback<AudioListBean> callback);
    void getAudioDetail(String id, DataCallback<AudioDetailBean> callback);
    /**
     * Unlike the other calls, this takes no callback, so callers get no success or error result.
     */
    void recordAudioProgress(String id, int progress);
    void getAudioPlayUrl(String id, DataCallback<AudioPlayBean> callback);
}
