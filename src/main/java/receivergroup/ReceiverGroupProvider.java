package receivergroup;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.o_2;
import com.ralvevel.hk.player.audio.read.cover.ReadAudioBufferCover;
import com.ralvevel.hk.player.audio.read.cover.ReadAudioEventReceiver;

/**
 * Builds the PlayerBase receiver groups the players use. The read-audio group carries no visible
 * cover: ReadAudioEventReceiver forwards the player's events and progress (-140) and
 * ReadAudioBufferCover reports buffering (-141) to the player's event handler.
 */
public class ReceiverGroupProvider {

    private static ReceiverGroupProvider instance;

    public static ReceiverGroupProvider getInstance() {
        if (instance == null) {
            instance = new ReceiverGroupProvider();
        }
        return instance;
    }

    /** A new group for an audio-only player (read books and the short cue sounds). */
    public o_2 createReceiverGroup(Context context) {
        o_2 group = new o_2();
        group.a("read_audio_event_receiver", new ReadAudioEventReceiver(context));
        group.a("read_audio_buffer_cover", new ReadAudioBufferCover(context));
        return group;
    }
}
