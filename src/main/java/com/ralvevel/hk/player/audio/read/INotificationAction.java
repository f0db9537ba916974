/*
 * Serializable callbacks for the previous, next, pause, resume and like notification actions.
 */
package com.ralvevel.hk.player.audio.read;

import java.io.Serializable;

public interface INotificationAction extends Serializable {

    void actionPre();

    void actionNext();

    void actionPause();

    void actionResume();

    void actionLike();

}
