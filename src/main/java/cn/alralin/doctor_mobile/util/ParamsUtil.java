/*
 * Adds the shared request fields to a caller's parameter map: method, the current time in
 * milliseconds, a version of 1.0 or 1.1, and an MD5 sign. Some variants also add the stored token
 * and the account as userid or doctorid. One lazily created instance is shared through getDefault.
 * The methods that set the shared mTime field are synchronized, so each sign and its time come
 * from the same call.
 */
package cn.alralin.doctor_mobile.util;

import java.util.Map;

//接口参数封装
public class ParamsUtil {
    private String mTime;

    /**
     * volatile makes the double-checked creation in getDefault hand other threads a fully built
     * instance.
     */
    static volatile ParamsUtil defaultInstance;

    private ParamsUtil(){}

    public static ParamsUtil getDefault() {
        if(defaultInstance == null) {
            synchronized (ParamsUtil.class) {
                if(defaultInstance == null){
                    defaultInstance = new ParamsUtil();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized Map <String,String> getSimpleParams(Map<String,String> map, String method){
        mTime = String.valueOf(System.currentTimeMillis());
        //md5
        String s = String.format("%s%s%s%s",method,mTime,"1.0","YOUR_SIGN_SECRET");
        // The sign is the MD5 of method, time, version and a fixed string, joined in that order
        // with no separator.
        String md5 = T2Utils.md5(s);
        //拼接必传参数
        map.put("method",method);
        map.put("time",mTime);
        map.put("sign",md5);
        map.put("version","1.0");
        return map;
    }
    public synchronized Map <String,String> getSimpleParams_t(Map<String,String> map, String method){
        mTime = String.valueOf(System.currentTimeMillis());
        //md5
        String s = String.format("%s%s%s%s",method,mTime,"1.1","YOUR_SIGN_SECRET");
        String md5 = T2Utils.md5(s);
        //拼接必传参数
        map.put("method",method);
        map.put("time",mTime);
        map.put("sign",md5);
        map.put("version","1.1");
        return map;
    }
    //    sign = md5(method + time + version + secret)

    private synchronized Map <String,String> getParams(Map<String,String> map, String method,String version){

        mTime = String.valueOf(System.currentTimeMillis());
        //md5
        String s = String.format("%s%s%s%s",method,mTime,version,"YOUR_SIGN_SECRET");
        String md5 = T2Utils.md5(s);
        //拼接必传参数
        map.put("token", SPUtils.getToken());
        map.put("method",method);
        map.put("time",mTime);
        map.put("sign",md5);
        map.put("version",version);

        return map;
    }
    public Map <String,String> getUserParams(Map<String,String> map, String method){
        getParams(map,method,"1.0");
        // The id is put after getParams runs, so it replaces any userid the caller had already
        // set.
        map.put("userid", SPUtils.getAccount());
        return map;
    }

    public Map <String,String> getDoctorParams(Map<String,String> map, String method){
        getParams(map,method,"1.0");
        map.put("doctorid", SPUtils.getAccount());
        return map;
    }

    public Map <String,String> getUserParams_t(Map<String,String> map, String method){
        getParams(map,method,"1.1");
        map.put("userid", SPUtils.getAccount());
        return map;
    }

    public Map <String,String> getDoctorParams_t(Map<String,String> map, String method){
        getParams(map,method,"1.1");
        map.put("doctorid", SPUtils.getAccount());
        return map;
    }

}
