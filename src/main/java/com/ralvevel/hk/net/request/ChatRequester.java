/*
 * Forwards learning-group requests to one ImGroupModelImpl built from the caller's ErrorHandler:
 * the groups a user may join, the user's own groups, a group's members and joining a group. Each
 * callback goes to the model unchanged, so its answer reaches the caller directly.
 */
package com.ralvevel.hk.net.request;

import com.ralvevel.hk.bean.AddLearnGroupListBean;
import com.ralvevel.hk.bean.LearnGroupResultBean;
import com.ralvevel.hk.bean.MyLearnGroupLstBean;
import com.ralvevel.hk.bean.TeamMemberBean;
import com.ralvevel.hk.model.impl.ImGroupModelImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 学习群的请求，交给 ImGroupModelImpl
 */
public class ChatRequester {
    private final ImGroupModelImpl groupModel;

    public ChatRequester(ErrorHandler host) {
        groupModel = new ImGroupModelImpl(host);
    }

    public void getAddGroupList(int page, DataCallback<AddLearnGroupListBean> callback) {
        groupModel.getAddLearnGroupList(page, callback);
    }

    public void getMyGroupList(int page, DataCallback<MyLearnGroupLstBean> callback) {
        groupModel.getMyLearnGroups(page, callback);
    }

    public void getTeamMembers(String groupAccount, int page, DataCallback<TeamMemberBean> callback) {
        groupModel.getTeamMembers(groupAccount, page, callback);
    }

    /**
     * The type string is passed through as given, with no check here.
     */
    public void joinGroup(String groupAccount, String type, DataCallback<LearnGroupResultBean> callback) {
        groupModel.getLearnGroupResult(groupAccount, type, callback);
    }
}
