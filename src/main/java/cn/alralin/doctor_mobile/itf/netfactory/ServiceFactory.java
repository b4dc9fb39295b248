/*
 * A double-checked singleton holds one Retrofit whose OkHttp client gives up after 30 seconds,
 * whose replies Gson decodes and whose calls return RxJava Observables; every proxy from
 * createService shares that client.
 */
package cn.alralin.doctor_mobile.itf.netfactory;

import cn.alralin.doctor_mobile.base.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit proxies for the app's service interfaces. One Retrofit, on Constant.BASE_URL,
 * is built on first use and shared.
 */
public class ServiceFactory {

    /**
     * Each of the connect, read and write phases gets this limit separately.
     */
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Volatile so that another thread never sees a half-built instance through the unlocked first
     * check.
     */
    static volatile ServiceFactory defaultInstance;

    private final Retrofit retrofit;

    private ServiceFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // BASE_URL is read once here, so changing doctor.base_url after the first getDefault has
        // no effect.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static ServiceFactory getDefault() {
        if (defaultInstance == null) {
            synchronized (ServiceFactory.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ServiceFactory();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Each call makes a new proxy; HttpManager keeps one for HttpPostService.
     */
    public <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
