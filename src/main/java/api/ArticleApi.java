package api;

import com.ralvevel.hk.bean.article.ArticleDetailBean;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.bean.article.CollectArticleBean;
import com.ralvevel.hk.bean.article.ResultBean;

/**
 * 文章模块接口
 * <p>
 * 文章列表、详情、评论、收藏、举报等操作的回调接口。
 */
public interface ArticleApi {

    /** 获取文章列表 */
    void getArticleList(DataCallback<ArticleListBean> callback);

    /** 按分页获取文章列表 */
    void getArticleListByPage(String page, int size, DataCallback<ArticleListBean> callback);

    /** 获取文章详情 */
    void getArticleDetail(String articleId, String type, DataCallback<ArticleDetailBean> callback);

    /** 发表文章评论 */
    void addArticleComment(String articleId, String content, DataCallback<ResultBean> callback);

    /** 设置文章收藏状态 */
    void setArticleCollected(String articleId, boolean collected, DataCallback<ResultBean> callback);

    /** 收藏或取消收藏文章 */
    void favoriteArticle(String articleId, boolean isCollect, DataCallback<ResultBean> callback);

    /** 举报文章 */
    void reportArticle(String articleId, String reason, DataCallback<ResultBean> callback);

    /** 获取收藏文章列表 */
    void getCollectedArticles(String type, DataCallback<CollectArticleBean> callback);

    /** 搜索收藏文章 */
    void searchCollectedArticles(String type, String keyword, DataCallback<CollectArticleBean> callback);
}
