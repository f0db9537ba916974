/*
 * Declares audiobook calls for the home page, class lists, collected lists, detail, comments,
 * replies, catalog and the collector switch. Each takes a DataCallback except postReadAudioAction,
 * which takes a SimpleJsonCallback. Paging types differ: getReadAudioClassList takes an int page,
 * while the other paged methods pass page as a string.
 */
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
     * Returns the same bean as getReadAudioCollectedPage.
     */
    void getReadAudioCollected(String page, DataCallback<ReadAudioCollectedListBean> callback);
    void getReadAudioCollectedPage(String page, DataCallback<ReadAudioCollectedListBean> callback);
    /**
     * bookId and courseId are adjacent strings, so swapping them still compiles.
     */
    void getReadAudioDetail(String bookId, String courseId, boolean flag, DataCallback<ReadAudioDetailBean> callback);
    void getReadAudioClassPage(String tagId, String page, DataCallback<ReadAudioClassFragmentListBean> callback);
    /**
     * Five strings in a row; swapped arguments still compile.
     */
    void getReadAudioReplies(String bookId, String commentId, String replyId, String score, String content, DataCallback<ReadAudioReplyCommentBean> callback);
    /**
     * Requires an ArrayList, so a caller holding another List type must copy it into an ArrayList
     * first.
     */
    void getReadAudioBatch(ArrayList<String> bookIds, DataCallback<BusinessBean> callback);
    void getReadAudioComments(String bookId, String page, DataCallback<ReadAudioCommentBean> callback);
    void getBookCollectorSwitch(String bookId, DataCallback<ReadBookCollectorSwitcherBean> callback);
    void getReadAudioCatalog(String bookId, DataCallback<ReadAudioCatalog> callback);
    void getReadAudioBusiness(String replyId, DataCallback<BusinessBean> callback);
    void getReadAudioBookReplies(String page, DataCallback<ReadAudioBookReplyListBean> callback);
    void getReadAudioBaseInfo(String commentId, DataCallback<BaseBusinessBean> callback);
    /**
     * Four adjacent strings; currentTime and totalTime are strings, so numeric positions must be
     * converted before the call.
     */
    void postReadAudioAction(String bookId, String courseId, String currentTime, String totalTime, SimpleJsonCallback<BusinessBean> callback);
}
