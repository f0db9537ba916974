/*
 * Builds one ImGroupModelImpl from the host ErrorHandler and forwards each join request, made of
 * the group account and its type, to getLearnGroupResult with the caller's callback.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.LearnGroupResultBean;
import com.ralvevel.hk.model.impl.ImGroupModelImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 加入学习群，交给 ImGroupModelImpl
 */
public class ChatRequester {
    private final ImGroupModelImpl groupModel;

    public ChatRequester(ErrorHandler host) {
        groupModel = new ImGroupModelImpl(host);
    }

    public void applyJoinGroup(String groupAccount, String type, DataCallback<LearnGroupResultBean> callback) {
        groupModel.getLearnGroupResult(groupAccount, type, callback);
    }
}
