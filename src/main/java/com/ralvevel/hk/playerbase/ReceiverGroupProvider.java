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
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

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
    public ReceiverGroup getReceiverGroup(Context context) {
        ReceiverGroup group = new ReceiverGroup();
        group.addReceiver("loading_cover", new LoadingCover(context));
        group.addReceiver("controller_cover", new ControllerCover(context));
        group.addReceiver("gesture_cover", new GestureCover(context));
        group.addReceiver("complete_cover", new CompleteCover(context));
        group.addReceiver("error_cover", new ErrorCover(context));
        group.addReceiver("customer_cover", new VipTipCover(context));
        return group;
    }

    /** The floating window player: loading and its control panel (enter, close, seek). */
    public ReceiverGroup getFloatingWindowReceiverGroup(Context context) {
        ReceiverGroup group = new ReceiverGroup();
        group.addReceiver("loading_cover", new LoadingCover(context));
        group.addReceiver("close_cover", new ControlPanelCover(context));
        return group;
    }

    /** The audio players: progress and state events, and buffering. */
    public ReceiverGroup createReceiverGroup(Context context) {
        ReceiverGroup group = new ReceiverGroup();
        group.addReceiver("read_audio_event", new ReadAudioEventReceiver(context));
        group.addReceiver("read_audio_buffer", new ReadAudioBufferCover(context));
        return group;
    }
}
