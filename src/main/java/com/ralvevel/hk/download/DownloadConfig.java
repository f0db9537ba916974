/*
 * Holds process-wide download settings in one lazily created instance. The constants fix thread
 * counts, timeouts and retries, while the debug flag and download directory can change; their
 * setters return the same instance for chaining.
 */
package com.ralvevel.hk.download;

public class DownloadConfig {

    public static final int DEFAULT_THREAD_COUNT = 2;
    public static final int MIN_THREAD_COUNT = 1;
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 5000;
    public static final int MAX_RETRY_COUNT = 3;
    public static final String DOWNLOAD_DIR_NAME = "/download";

    private static DownloadConfig instance;

    public boolean debug = true;

    private String downloadDir;

    /**
     * Building the instance also creates the download folder under the root directory.
     */
    private DownloadConfig() {
        downloadDir = FilePathUtils.getOrCreateDir(DOWNLOAD_DIR_NAME);
    }

    public static DownloadConfig getInstance() {
        // The class lock keeps two first callers on different threads from creating separate
        // instances.
        synchronized (DownloadConfig.class) {
            if (instance == null) {
                instance = new DownloadConfig();
            }
            return instance;
        }
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public DownloadConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DownloadConfig setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
        return this;
    }
}
