package videomodel;

/**
 * One entry of a multi-definition URL list: its position, definition name and URL.
 */
public class PlaylistItem {
    public int index;
    public String name;
    public String url;

    public PlaylistItem(int index, String name, String url) {
        this.index = index;
        this.name = name;
        this.url = url;
    }
}
