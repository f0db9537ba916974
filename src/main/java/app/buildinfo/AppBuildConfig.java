/*
 * Holds fixed release build constants: debug off, the application id, build type, an empty flavor,
 * and the version code and name.
 */
package app.buildinfo;

/**
 * Build configuration constants.
 */
public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.easefun.polyvsdk.player.abi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 19500;
    public static final String VERSION_NAME = "1.9.5";
}
