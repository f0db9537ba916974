/*
 * Receives either a typed result or an integer code with an error message.
 */
package api;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String errorMessage);
}
