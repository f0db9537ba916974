// Stands in for Upyun's UpProgressListener: the progress of an upload.
package com.upyun.library.listener;


/** Bytes of an Upyun upload sent so far, out of the total. */
public interface UpProgressListener {

    void onRequestProgress(long bytesWrite, long contentLength);
}
