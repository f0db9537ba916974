/*
 * Declares five searches with one parameter shape (keyword, classId, sort and an int page),
 * differing only in the bean delivered: recommendations, videos, articles, books or software.
 */
package api;

import com.ralvevel.hk.bean.RecommendSearchVideoBean;
import com.ralvevel.hk.bean.SearchArticleBean;
import com.ralvevel.hk.bean.SearchBookBean;
import com.ralvevel.hk.bean.SearchRecommendBean;
import com.ralvevel.hk.bean.SearchSoftwareBean;

/**
 * 搜索模块接口
 */
public interface SearchApi {
    /**
     * keyword, classId and sort are adjacent strings, so passing them in the wrong order still
     * compiles.
     */
    void searchRecommend(String keyword, String classId, String sort, int page, DataCallback<SearchRecommendBean> callback);
    void searchVideos(String keyword, String classId, String sort, int page, DataCallback<RecommendSearchVideoBean> callback);
    void searchArticles(String keyword, String classId, String sort, int page, DataCallback<SearchArticleBean> callback);
    void searchBooks(String keyword, String classId, String sort, int page, DataCallback<SearchBookBean> callback);
    void searchSoftware(String keyword, String classId, String sort, int page, DataCallback<SearchSoftwareBean> callback);

}
