package listener;

/** A video in the detail page was clicked. */
public interface VideoClickListener {

    void onVideoClick(String videoId, String videoType);
}
