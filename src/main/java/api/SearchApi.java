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
     * Parameter order differs across searches: keyword comes first except here and in
     * searchArticles, where type leads.
     */
    void searchRecommend(String type, String keyword, String userId, int limit, DataCallback<SearchRecommendBean> callback);
    void searchVideos(String keyword, String type, String page, int size, DataCallback<RecommendSearchVideoBean> callback);
    void searchArticles(String type, String keyword, String userId, int tagId, DataCallback<SearchArticleBean> callback);
    void searchBooks(String keyword, String type, String page, int size, DataCallback<SearchBookBean> callback);
    void searchSoftware(String keyword, String type, String page, int size, DataCallback<SearchSoftwareBean> callback);

}
