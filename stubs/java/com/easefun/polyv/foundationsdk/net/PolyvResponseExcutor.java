// Stands in for Polyv's PolyvResponseExcutor: runs a Polyv API call and hands its answer to the callback on the main thread.
package com.easefun.polyv.foundationsdk.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PolyvResponseExcutor {

    public static <T> Disposable excuteUndefinData(Observable<PolyvResponseBean<T>> call, final PolyvrResponseCallback<T> callback) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PolyvResponseBean<T>>() {
            @Override
            public void accept(PolyvResponseBean<T> bean) {
                if (bean.getCode() == 200) {
                    callback.onSuccess(bean.getData());
                } else {
                    callback.onFailure(bean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }
}
