/*
 * Implements LearnGroupApi for group chat features with the same pattern as the community model.
 * Each method builds a POST HttpRequest to an ApiUrls endpoint and copies its arguments into form
 * fields such as group_account, person_id and page. It then wraps the caller's DataCallback in a
 * BusinessResultCallback and passes the request to RequestManager under a tag. Success forwards
 * the parsed bean unchanged, and failure forwards the AppException's code and message to onError.
 * Every request registers this instance, built from the constructor's ErrorHandler, as its global
 * exception listener, which is the only state shared between calls.
 */
package com.ralvevel.hk.model.impl;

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
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.LearnGroupApi;

public class ImGroupModelImpl extends AppExceptionListener implements LearnGroupApi{

    /**
     * The ErrorHandler goes to the AppExceptionListener base; because each request registers this
     * object, the same handler receives global exceptions from every group endpoint.
     */
    public ImGroupModelImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }


    /**
     * Posts group_account and type to the silence URL and returns the parsed SilenceBean.
     */
    @Override
    public void getSilenceStatus(String groupAccount, String type, final DataCallback<SilenceBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSilenceUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.put("type",type);
        // onSuccess passes the bean through untouched, and onFailure reduces the AppException to
        // its code and message; the other methods here follow the same shape.
        request.setCallback(new BusinessResultCallback<SilenceBean>() {
            @Override
            public void onSuccess(SilenceBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSilence",request);
    }

    /**
     * Posts group_account and type to the join-or-quit URL; which of the two actions is meant is
     * carried only by type.
     */
    @Override
    public void getLearnGroupResult(String groupAccount, String type, final DataCallback<LearnGroupResultBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getJoinOrQuitUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.put("type",type);
        request.setCallback(new BusinessResultCallback<LearnGroupResultBean>() {
            @Override
            public void onSuccess(LearnGroupResultBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("submitJoinOrOut",request);
    }

    /**
     * Takes no input, so the request carries one fixed pair as its only field; the IM token comes
     * back in IMTokenBean.
     */
    @Override
    public void getImToken(final DataCallback<IMTokenBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getUserTokenUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty","empty");
        request.setCallback(new BusinessResultCallback<IMTokenBean>() {
            @Override
            public void onSuccess(IMTokenBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadIMtoken",request);
    }

    /**
     * Sends group_account to the teacher-id URL and returns the parsed ImGroupTeacherInfoBean.
     */
    @Override
    public void getImGroupTeacherInfo(String groupAccount, final DataCallback<ImGroupTeacherInfoBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getTeacherIdUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.setCallback(new BusinessResultCallback<ImGroupTeacherInfoBean>() {
            @Override
            public void onSuccess(ImGroupTeacherInfoBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadImTeacher",request);
    }

    @Override
    public void getMyLearnGroups(int page, final DataCallback<MyLearnGroupLstBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getUserGroupsUrl(), HttpRequest.RequestMethod.POST);
        // The int page is sent as text, so page 1 becomes "1"; no range check is made, so 0 or
        // negative pages go to the server as given.
        request.put("page",page+"");
        request.setCallback(new BusinessResultCallback<MyLearnGroupLstBean>() {
            @Override
            public void onSuccess(MyLearnGroupLstBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyLearnGroupList",request);
    }

    /**
     * Posts group_account and person_id to the kick-out URL; the outcome is the generic
     * ResultBean.
     */
    @Override
    public void updateLearnGroup(String groupAccount, String personId, final DataCallback<ResultBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getKickOutUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.put("person_id",personId);
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadImKickOut",request);
    }

    /**
     * Posts group_account, person_id and type to the forbid-talk URL, with type carrying the
     * action choice, and returns a ResultBean.
     */
    @Override
    public void createLearnGroup(String groupAccount, String personId, String type, final DataCallback<ResultBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getForbidTalkUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.put("person_id",personId);
        request.put("type",type);
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadForbidTalk",request);
    }

    /**
     * Requests one page of the recommend list; page is converted to text the same way as in
     * getMyLearnGroups.
     */
    @Override
    public void getAddLearnGroupList(int page, final DataCallback<AddLearnGroupListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getRecommendListUrl(), HttpRequest.RequestMethod.POST);
        request.put("page",page+"");
        request.setCallback(new BusinessResultCallback<AddLearnGroupListBean>() {
            @Override
            public void onSuccess(AddLearnGroupListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadRecommendList",request);
    }

    /**
     * Sends group_account to the group-notice URL and parses the reply into ImNoticeBean.
     */
    @Override
    public void getImNotice(String groupAccount, final DataCallback<ImNoticeBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getGroupNoticeUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.setCallback(new BusinessResultCallback<ImNoticeBean>() {
            @Override
            public void onSuccess(ImNoticeBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadNotice",request);
    }

    /**
     * Posts group_account and content to the save-notice URL and returns a ResultBean.
     */
    @Override
    public void quitLearnGroup(String groupAccount, String content, final DataCallback<ResultBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSaveNoticeUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.put("content",content);
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // Executed under the tag loadNotice, the same tag getImNotice uses.
        RequestManager.getInstance().execute("loadNotice",request);
    }

    /**
     * Sends group_account to the group-admins URL and parses the reply into ImManagerBean.
     */
    @Override
    public void getImManagers(String groupAccount, final DataCallback<ImManagerBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getGroupAdminsUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.setCallback(new BusinessResultCallback<ImManagerBean>() {
            @Override
            public void onSuccess(ImManagerBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadManager",request);
    }

    /**
     * Sends group_account plus the page as text to the group-members URL, so paging through
     * members means calling again with the next page number.
     */
    @Override
    public void getTeamMembers(String groupAccount, int page, final DataCallback<TeamMemberBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getGroupMembersUrl(), HttpRequest.RequestMethod.POST);
        request.put("group_account",groupAccount);
        request.put("page",page+"");
        request.setCallback(new BusinessResultCallback<TeamMemberBean>() {
            @Override
            public void onSuccess(TeamMemberBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTeamMembers",request);
    }
}
