package upload;


/** End of an Upyun form upload: whether it succeeded and the server's answer (or the error text). */
public interface UploadCompleteListener {

    void onComplete(boolean isSuccess, String result);
}
