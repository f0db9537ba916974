// Stand-in for PlayerBase (com.kk.taurus.playerbase) config.PlayerLibrary: init keeps the application context for the players.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public class PlayerLibrary {
    public static void init(Context context) {
        AppContextAttach.attach(context);
    }
}
