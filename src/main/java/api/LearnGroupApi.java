package api;

import com.ralvevel.hk.bean.AddLearnGroupListBean;
import com.ralvevel.hk.bean.IMTokenBean;
import com.ralvevel.hk.bean.ImGroupTeacherInfoBean;
import com.ralvevel.hk.bean.ImManagerBean;
import com.ralvevel.hk.bean.ImNoticeBean;
import com.ralvevel.hk.bean.LearnGroupResultBean;
import com.ralvevel.hk.bean.MyLearnGroupLstBean;
import com.ralvevel.hk.bean.SilenceBean;
import com.ralvevel.hk.bean.TeamMemberBean;
import com.ralvevel.hk.bean.article.ResultBean;

/**
 * 学习群模块接口
 * <p>
 * 学习群列表、创建/编辑、团队成员、IM 相关操作的回调接口。
 */
public interface LearnGroupApi {

    /** 获取我的学习群列表 */
    void getMyLearnGroups(int page, DataCallback<MyLearnGroupLstBean> callback);

    /** 创建学习群 */
    void createLearnGroup(String groupAccount, String personId, String type, DataCallback<ResultBean> callback);

    /** 编辑学习群 */
    void updateLearnGroup(String groupAccount, String personId, DataCallback<ResultBean> callback);

    /** 退出学习群 */
    void quitLearnGroup(String groupAccount, String content, DataCallback<ResultBean> callback);

    /** 获取可添加的学习群列表 */
    void getAddLearnGroupList(int page, DataCallback<AddLearnGroupListBean> callback);

    /** 获取 IM Token */
    void getImToken(DataCallback<IMTokenBean> callback);

    /** 获取 IM 管理员列表 */
    void getImManagers(String groupAccount, DataCallback<ImManagerBean> callback);

    /** 获取 IM 群老师信息 */
    void getImGroupTeacherInfo(String groupAccount, DataCallback<ImGroupTeacherInfoBean> callback);

    /** 获取 IM 公告 */
    void getImNotice(String groupAccount, DataCallback<ImNoticeBean> callback);

    /** 获取团队成员列表 */
    void getTeamMembers(String groupAccount, int page, DataCallback<TeamMemberBean> callback);

    /** 禁言状态 */
    void getSilenceStatus(String groupAccount, String type, DataCallback<SilenceBean> callback);

    /** 获取群学习结果 */
    void getLearnGroupResult(String groupAccount, String type, DataCallback<LearnGroupResultBean> callback);
}
