/*
 * Adapts RxJava's Subscriber so each emitted item goes to onSuccess, completion goes to
 * _onCompleted, and an error goes to a no-argument _onError, after which the throwable is only
 * logged.
 */
package cn.alralin.doctor_mobile.itf.netfactory;

import android.util.Log;

import rx.Subscriber;

/**
 * Description: 封装出的subscriber
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        _onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        // Called before logging, so subclasses never see the throwable; String.valueOf turns a
        // null message into the text "null".
        _onError();
        Log.d("HttpSubscriber", String.valueOf(e.getMessage()));
        e.printStackTrace();
    }

    /**
     * 只返回成功状态
     *
     * @param t
     */
    public abstract void onSuccess(T t);


    /**
     * 返回完成
     */
    public abstract void _onCompleted();


    /**
     * 返回失败
     */
    public abstract void _onError();
}
