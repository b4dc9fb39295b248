/*
 * Turns a server status code and message into a short centred toast. Only the listed codes show a
 * toast; any other code shows nothing.
 */
package cn.alralin.doctor_mobile.util;

import android.content.Context;

public final class NetBackHintUtil {

    private NetBackHintUtil() {
        throw new UnsupportedOperationException("can not be instantiated");
    }


    /**
     * 网络请求接口异常状态提示
     * @param code
     * @param msg
     */
    public static void hintBack(int code, String msg) {
        // The Context comes from CacheUtils, so CacheUtils.setContext has to be called before any
        // hint is shown.
        Context context = CacheUtils.getContext();
        boolean isShow = true;
        // Code 300 adds a request to log in again, and 3017 puts the message before the code.
        // Every other listed code shows the error label, the code, three spaces and then the
        // message. For example, 400 with message m gives 错误：400   m.
        switch (code) {
            case 300:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg+",请重新登陆");
                break;
            case 301:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 400:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 500:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 3011:
                if (isShow)ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 3012:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 3013:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 3014:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 3015:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 3016:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 3017:
                if (isShow) ToastUtils.showShortCenter(context,msg+"   "+"错误："+code);
                break;
            case 3023:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            case 3026:
                if (isShow) ToastUtils.showShortCenter(context,"错误："+code+"   "+msg);
                break;
            default:
                break;
        }
    }
}
