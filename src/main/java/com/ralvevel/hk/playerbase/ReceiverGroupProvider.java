package com.ralvevel.hk.playerbase;

import android.content.Context;

import com.ralvevel.hk.player.audio.read.cover.ReadAudioBufferCover;
import com.ralvevel.hk.player.audio.read.cover.ReadAudioEventReceiver;
import com.ralvevel.hk.playerbase.cover.CompleteCover;
import com.ralvevel.hk.playerbase.cover.ControlPanelCover;
import com.ralvevel.hk.playerbase.cover.ControllerCover;
import com.ralvevel.hk.playerbase.cover.ErrorCover;
import com.ralvevel.hk.playerbase.cover.GestureCover;
import com.ralvevel.hk.playerbase.cover.LoadingCover;
import com.ralvevel.hk.playerbase.cover.VipTipCover;
import com.kk.taurus.playerbase.receiver.o_2;

/**
 * Builds the receiver groups of the app's players; each call gives a new group. The keys are the
 * ones the players look their covers up by.
 */
public class ReceiverGroupProvider {

    private static final ReceiverGroupProvider INSTANCE = new ReceiverGroupProvider();

    public static ReceiverGroupProvider getInstance() {
        return INSTANCE;
    }

    /** The lesson player (HKVideoView): loading, controller, drag gestures, completion, error and tip covers. */
    public o_2 getReceiverGroup(Context context) {
        o_2 group = new o_2();
        group.a("loading_cover", new LoadingCover(context));
        group.a("controller_cover", new ControllerCover(context));
        group.a("gesture_cover", new GestureCover(context));
        group.a("complete_cover", new CompleteCover(context));
        group.a("error_cover", new ErrorCover(context));
        group.a("customer_cover", new VipTipCover(context));
        return group;
    }

    /** The floating window player: loading and its control panel (enter, close, seek). */
    public o_2 getFloatingWindowReceiverGroup(Context context) {
        o_2 group = new o_2();
        group.a("loading_cover", new LoadingCover(context));
        group.a("close_cover", new ControlPanelCover(context));
        return group;
    }

    /** The audio players: progress and state events, and buffering. */
    public o_2 createReceiverGroup(Context context) {
        o_2 group = new o_2();
        group.a("read_audio_event", new ReadAudioEventReceiver(context));
        group.a("read_audio_buffer", new ReadAudioBufferCover(context));
        return group;
    }
}
