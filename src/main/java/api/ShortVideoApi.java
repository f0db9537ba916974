/*
 * Declares short-video calls for lists, detail, comments, child comments, tags, actions and home
 * tab visibility, with each result arriving through a DataCallback. getShortVideoList,
 * getShortVideoInfo and getShortVideoDetail all deliver ShortVideoBean, and
 * getShortVideoCommentList and getShortVideoComments both deliver ShortVideoCommentBean.
 */
package api;

import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.HomeTabVisBean;
import com.ralvevel.hk.bean.ShortVideoBean;
import com.ralvevel.hk.bean.ShortVideoChildCommentBean;
import com.ralvevel.hk.bean.ShortVideoCommentBaseBean;
import com.ralvevel.hk.bean.ShortVideoCommentBean;
import com.ralvevel.hk.bean.ShortVideoTagsBean;

/**
 * 短视频模块接口
 */
public interface ShortVideoApi {
    void getShortVideoList(DataCallback<ShortVideoBean> callback);
    void postShortVideoAction(String id, String type, DataCallback<BusinessBean> callback);
    /**
     * Takes page as an int and no video id, whereas getShortVideoComments takes videoId and a
     * string page.
     */
    void getShortVideoCommentList(int page, DataCallback<ShortVideoCommentBean> callback);
    /**
     * rootId, page and commentId are all strings, so the compiler does not check their order.
     */
    void getShortVideoChildComments(String rootId, String page, String commentId, DataCallback<ShortVideoChildCommentBean> callback);
    void getShortVideoInfo(String id, DataCallback<ShortVideoBean> callback);
    void getShortVideoDetail(String tagId, int page, DataCallback<ShortVideoBean> callback);
    void getShortVideoComments(String videoId, String page, DataCallback<ShortVideoCommentBean> callback);
    void getShortVideoBusiness(String id, String status, DataCallback<BaseBusinessBean> callback);
    void getShortVideoTags(DataCallback<ShortVideoTagsBean> callback);
    void getHomeTabVisibility(DataCallback<HomeTabVisBean> callback);
    /**
     * Four adjacent strings; a wrong argument order still compiles.
     */
    void getShortVideoCommentBase(String videoId, String parentId, String videoFatherId, String videoContent, DataCallback<ShortVideoCommentBaseBean> callback);
}
