package videomodel;

/**
 * Video given the old way, by its file id only (no signature).
 */
public class LegacyVideoSource {
    public String fileId;
}
