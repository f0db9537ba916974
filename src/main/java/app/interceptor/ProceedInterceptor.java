package app.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Passes each request on down the chain unchanged. */
public class ProceedInterceptor implements Interceptor{
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Any IOException from later interceptors or the call propagates to the caller.
        return chain.proceed(chain.request());


    }
}
