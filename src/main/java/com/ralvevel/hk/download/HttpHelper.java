/*
 * Runs blocking HTTP GET and JSON POST calls on one shared OkHttpClient with a 10-second connect
 * timeout and a 20-second read timeout, returning the body as text, bytes or a stream.
 */
package com.ralvevel.hk.download;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {
	
	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
	
	static {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// The static block runs before the field declaration below, which has no initializer, so
		// the client built here is kept.
		client = builder.connectTimeout(10, TimeUnit.SECONDS)
						.readTimeout(20, TimeUnit.SECONDS)
						.build();
	}

	static OkHttpClient client;

	public static String fetchString(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // The status code is not checked, so an error response's body is returned like any other;
        // network failures come out of execute() as an IOException.
        return client.newCall(request).execute().body().string();
    }

    public static byte[] fetchBytes(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return client.newCall(request).execute().body().bytes();
    }

    public static InputStream fetchStream(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // The stream reads from the still-open response, so the caller must close it to release
        // the connection.
        return client.newCall(request).execute().body().byteStream();
    }

    public static String postString(String url, String request) throws IOException {
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, request);
        Request postRequest = new Request.Builder().url(url).post(requestBody).build();
        Response response = null;
        try {
			response = client.newCall(postRequest).execute();
        	return response.body().string();
		} catch (IOException e) {
			throw e;
		}finally{
			if(response != null){
				response.close();
			}
		}
    }
}
