package api;

import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.MainReadBookBean;
import com.ralvevel.hk.bean.ReadAudioBookReplyListBean;
import com.ralvevel.hk.bean.ReadAudioCatalog;
import com.ralvevel.hk.bean.ReadAudioClassFragmentListBean;
import com.ralvevel.hk.bean.ReadAudioCollectedListBean;
import com.ralvevel.hk.bean.ReadAudioCommentBean;
import com.ralvevel.hk.bean.ReadAudioDetailBean;
import com.ralvevel.hk.bean.ReadAudioReplyCommentBean;
import com.ralvevel.hk.bean.ReadBookCollectorSwitcherBean;
import com.ralvevel.hk.net.SimpleJsonCallback;

import java.util.ArrayList;

/**
 * 有声书模块接口
 */
public interface ReadAudioApi {
    void getMainReadBook(DataCallback<MainReadBookBean> callback);
    void getReadAudioClassList(int page, DataCallback<ReadAudioClassFragmentListBean> callback);
    /**
     * Takes only userId and returns the same bean as getReadAudioCollectedPage, which also has no
     * page argument.
     */
    void getReadAudioCollected(String userId, DataCallback<ReadAudioCollectedListBean> callback);
    void getReadAudioCollectedPage(String userId, DataCallback<ReadAudioCollectedListBean> callback);
    void getReadAudioDetail(String id, String userId, boolean flag, DataCallback<ReadAudioDetailBean> callback);
    void getReadAudioClassPage(String classId, String id, DataCallback<ReadAudioClassFragmentListBean> callback);
    /**
     * Five strings in a row, paging included; swapped arguments still compile.
     */
    void getReadAudioReplies(String id, String userId, String childId, String page, String pageSize, DataCallback<ReadAudioReplyCommentBean> callback);
    /**
     * The ids must come as an ArrayList; any other List type will not compile.
     */
    void getReadAudioBatch(ArrayList<String> ids, DataCallback<BusinessBean> callback);
    void getReadAudioComments(String userId, String commentType, DataCallback<ReadAudioCommentBean> callback);
    void getBookCollectorSwitch(String userId, DataCallback<ReadBookCollectorSwitcherBean> callback);
    void getReadAudioCatalog(String id, DataCallback<ReadAudioCatalog> callback);
    void getReadAudioBusiness(String courseId, DataCallback<BusinessBean> callback);
    void getReadAudioBookReplies(String bookId, DataCallback<ReadAudioBookReplyListBean> callback);
    void getReadAudioBaseInfo(String id, DataCallback<BaseBusinessBean> callback);
    /**
     * The only method here that reports through SimpleJsonCallback instead of DataCallback.
     */
    void postReadAudioAction(String courseId, String type, String unFollowId, String sign, SimpleJsonCallback<BusinessBean> callback);
}
