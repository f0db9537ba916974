package com.ralvevel.hk.config;

import app.buildinfo.AppBuildConfig;

/** App-wide settings read at run time: the distribution channel and the page a flow started on. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    /** Tag of the page that opened the current flow, for statistics. */
    public static String pageSource = "";

    public static AppConfig getInstance() {
        return instance;
    }

    public String getChannel() {
        return AppBuildConfig.FLAVOR;
    }
}
