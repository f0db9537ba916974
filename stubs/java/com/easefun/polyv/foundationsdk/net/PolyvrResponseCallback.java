// Stands in for Polyv's PolyvrResponseCallback: success, failure answer, or error of a Polyv API call.
package com.easefun.polyv.foundationsdk.net;

public abstract class PolyvrResponseCallback<T> {

    public abstract void onSuccess(T data);

    public void onFailure(PolyvResponseBean<T> responseBean) {
    }

    public void onError(Throwable throwable) {
    }
}
