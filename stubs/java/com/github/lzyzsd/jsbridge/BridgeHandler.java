// Stand-in for JsBridge BridgeHandler: Java side of a handler the page can call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
