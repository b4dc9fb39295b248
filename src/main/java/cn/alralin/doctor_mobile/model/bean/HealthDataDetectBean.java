/*
 * Holds a flat list of detection readings, each tagged with elder id, group id, type, name, value
 * and time.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class HealthDataDetectBean {

    /**
     * code : 1
     * msg : 获取成功
     * data : [{"elderid":"10ab8d818716409d99f45bce4b8de437","groupid":"a5c9209dded9468e9add0dff8aa46550","type":"1","name":"10ab8d818716409d99f45bce4b8de437","value":"50","time":"2017-10-26 11:15"},{"elderid":"10ab8d818716409d99f45bce4b8de437","groupid":"a5c9209dded9468e9add0dff8aa46550","type":"1","name":"10ab8d818716409d99f45bce4b8de437","value":"50","time":"2017-10-26 11:15"},{"elderid":"10ab8d818716409d99f45bce4b8de437","groupid":"a5c9209dded9468e9add0dff8aa46550","type":"1","name":"10ab8d818716409d99f45bce4b8de437","value":"50","time":"2017-10-26 11:15"},{"elderid":"10ab8d818716409d99f45bce4b8de437","groupid":"a5c9209dded9468e9add0dff8aa46550","type":"1","name":"10ab8d818716409d99f45bce4b8de437","value":"50","time":"2017-10-26 11:15"},{"elderid":"10ab8d818716409d99f45bce4b8de437","groupid":"a5c9209dded9468e9add0dff8aa46550","type":"1","name":"10ab8d818716409d99f45bce4b8de437","value":"50","time":"2017-10-26 11:15"},{"elderid":"10ab8d818716409d99f45bce4b8de437","groupid":"a5c9209dded9468e9add0dff8aa46550","type":"1","name":"10ab8d818716409d99f45bce4b8de437","value":"50","time":"2017-10-26 11:15"}]
     */

    public int code;
    public String msg;
    /**
     * A list directly under data, unlike HealthDataBean, where readings sit inside a single data
     * object; entries can repeat exactly, as six identical ones do in the sample, and nothing here
     * removes duplicates.
     */
    public List<DataBean> data;

    public static class DataBean {
        /**
         * elderid : 10ab8d818716409d99f45bce4b8de437
         * groupid : a5c9209dded9468e9add0dff8aa46550
         * type : 1
         * name : 10ab8d818716409d99f45bce4b8de437
         * value : 50
         * time : 2017-10-26 11:15
         */

        public String elderid;
        public String groupid;
        /**
         * type is a String such as "1", so compare it with equals("1") unless it is parsed first.
         */
        public String type;
        public String name;
        public String value;
        /**
         * Time to the minute as text, so two readings in the same minute cannot be ordered by it.
         */
        public String time;
    }
}
