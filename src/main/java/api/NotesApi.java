package api;

import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.GenerateTokenBean;
import com.ralvevel.hk.bean.LikesBean;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.bean.NotesVideoBean;
import com.ralvevel.hk.bean.SeachNotesBean;
import com.ralvevel.hk.net.BusinessResultCallback;

/**
 * 笔记模块接口
 * <p>
 * 笔记列表、收藏、点赞、搜索、创建/编辑/删除等操作的回调接口。
 */
public interface NotesApi {

    /** 获取笔记列表 */
    void getNotesList(String videoId, int page, DataCallback<NotesListBean> callback);

    /** 按关键字分页搜索笔记 */
    void searchNotes(String keyword, int page, DataCallback<SeachNotesBean> callback);

    /** 分页搜索笔记 */
    void searchNotesByPage(String videoId, int page, DataCallback<SeachNotesBean> callback);

    /** 获取点赞列表 */
    void getLikes(int page, DataCallback<LikesBean> callback);

    /** 创建笔记 */
    void createNote(String noteId, String title, String seconds, String screenShot,
                    String videoId, String notesContent, String isPrivate, DataCallback<EmptyResult> callback);

    /** 获取笔记业务信息 */
    void getNotesBusiness(DataCallback<BusinessBean> callback);

    /** 删除笔记 */
    void deleteNote(String notesId, BusinessResultCallback<EmptyResult> callback);

    /** 按ID删除笔记 */
    void deleteNoteById(String noteId, DataCallback<EmptyResult> callback);

    /** 更新笔记 */
    void updateNote(String noteId, String seconds, String screenShot, String videoId,
                    String notesTitle, String notesContent, String isPrivate, String autoScreenshot,
                    DataCallback<EmptyResult> callback);

    /** 获取 Token */
    void getGenerateToken(DataCallback<GenerateTokenBean> callback);

    /** 获取笔记视频 */
    void getNotesVideo(String keyword, int page, DataCallback<NotesVideoBean> callback);
}
