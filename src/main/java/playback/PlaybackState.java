package playback;

/** Id of the video playing in the full-screen catalogue; its rows compare against it to highlight. */
public class PlaybackState {
    public static String currentVideoId = "";
}
