package playback;

/** Id of the video the catalogue's player is on; catalogue rows compare against it to highlight. */
public class PlayingVideo {
    public static String videoId = "";
}
