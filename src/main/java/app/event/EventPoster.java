package app.event;

import org.greenrobot.eventbus.EventBus;

import event.LikeChangeEvent;
import events.FollowStateEvent;

/** Posts the like and follow changes that other open screens mirror. */
public class EventPoster {

    /** A short video was liked (true) or unliked; text is its id. */
    public static void postLikeChanged(boolean liked, String videoId) {
        LikeChangeEvent event = new LikeChangeEvent(liked);
        event.setText(videoId);
        EventBus.getDefault().post(event);
    }

    /** A teacher was followed (true) or unfollowed; text is the teacher's id. */
    public static void postPrimaryEvent(boolean followed, String teacherId) {
        FollowStateEvent event = new FollowStateEvent(followed);
        event.setText(teacherId);
        EventBus.getDefault().post(event);
    }
}
