package videomodel;

/**
 * One definition (bitrate stream) of a video: the player's bitrate index, its bitrate and width,
 * and the name shown for it.
 */
public class BitrateOption {
    public int index;
    public int bitrate;
    public int width;
    public String title;
}
