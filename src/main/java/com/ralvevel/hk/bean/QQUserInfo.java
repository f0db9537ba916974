/*
 * Holds a user's nickname and one avatar URL in figureurl_qq_2; both strings stay null until their
 * setters run.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class QQUserInfo implements Serializable {
    private String figureurl_qq_2;
    private String nickname;

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
