/*
 * Declares the audio calls; list, detail and play URL report through a DataCallback.
 */
package api;

import com.ralvevel.hk.bean.AudioDetailBean;
import com.ralvevel.hk.bean.AudioListBean;
import com.ralvevel.hk.bean.AudioPlayBean;

/**
 * 音频模块接口
 */
public interface AudioApi {
    void getAudioList(String classId, String sort, String page, DataCallback<AudioListBean> callback);
    void getAudioDetail(String audioId, DataCallback<AudioDetailBean> callback);
    /**
     * Takes no callback, so callers get no success or failure result from recording progress.
     */
    void recordAudioProgress(String audioId, int currentPosition);
    void getAudioPlayUrl(String audioId, DataCallback<AudioPlayBean> callback);
}
