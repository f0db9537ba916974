/*
 * Tinker's entry application hands Tinker its loader class and the real application class to
 * start.
 */
package com.ralvevel.hk;

import com.tencent.tinker.loader.app.TinkerApplication;

public class HukeApplication extends TinkerApplication {

    public HukeApplication() {
        super(7,
                "com.ralvevel.hk.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
