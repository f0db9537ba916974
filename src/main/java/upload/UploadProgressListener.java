package upload;


/** Bytes of an Upyun upload sent so far, out of the total. */
public interface UploadProgressListener {

    void onProgress(long bytesWritten, long contentLength);
}
