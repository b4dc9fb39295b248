package cn.alralin.doctor_mobile.itf.netfactory;

import cn.alralin.doctor_mobile.util.LogUtils;

import rx.Subscriber;

/**
 * Subscriber for one response bean: each value goes to onSuccess. A failure is logged; callers
 * that show something of their own override onError and call super first.
 */
public abstract class HttpResultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        LogUtils.d("HttpResultSubscriber", "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.w("HttpResultSubscriber", String.valueOf(e.getMessage()));
        e.printStackTrace();
    }

    /**
     * 只返回成功状态
     */
    public abstract void onSuccess(T t);
}
