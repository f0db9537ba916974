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
    void getArticleListByPage(String tagId, int page, DataCallback<ArticleListBean> callback);

    /** 获取文章详情 */
    void getArticleDetail(String artId, String commentsPage, DataCallback<ArticleDetailBean> callback);

    /** 发表文章评论 */
    void addArticleComment(String artId, String commentId, DataCallback<ResultBean> callback);

    /** 设置文章收藏状态 */
    void setArticleCollected(String artId, boolean isAppreciate, DataCallback<ResultBean> callback);

    /** 收藏或取消收藏文章 */
    void favoriteArticle(String artId, boolean isCollect, DataCallback<ResultBean> callback);

    /** 举报文章 */
    void reportArticle(String artId, String content, DataCallback<ResultBean> callback);

    /** 获取收藏文章列表 */
    void getCollectedArticles(String page, DataCallback<CollectArticleBean> callback);

    /** 搜索收藏文章 */
    void searchCollectedArticles(String teacherId, String page, DataCallback<CollectArticleBean> callback);
}
