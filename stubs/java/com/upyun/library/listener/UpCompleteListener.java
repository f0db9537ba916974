// Stands in for Upyun's UpCompleteListener: the end of a form upload.
package com.upyun.library.listener;


/** End of an Upyun form upload: whether it succeeded and the server's answer (or the error text). */
public interface UpCompleteListener {

    void onComplete(boolean isSuccess, String result);
}
