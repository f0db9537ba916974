// Stand-in for PlayerBase (com.kk.taurus.playerbase) config.AppContextAttach: the application context given to PlayerLibrary.init.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public class AppContextAttach {

    private static Context appContext;

    public static void attach(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
