package cn.alralin.doctor_mobile.base;

import cn.alralin.doctor_mobile.itf.HttpPostService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;

/**
 * Entry to the form-post interface. The Retrofit behind it is the one ServiceFactory keeps.
 */
public class HttpManager {

    private static volatile HttpPostService postService;

    private HttpManager() {
    }

    public static HttpPostService postService() {
        if (postService == null) {
            synchronized (HttpManager.class) {
                if (postService == null) {
                    postService = ServiceFactory.getDefault().createService(HttpPostService.class);
                }
            }
        }
        return postService;
    }
}
