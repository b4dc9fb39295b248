/*
 * Holds a list of visit schedules, each with attention fields, target (dest) fields, a date range,
 * way settings, status and an isOnce flag, all as Strings. VisitScheduleSearchBean uses this
 * DataBean as the element type of its own list, so changing a field here changes that response
 * too.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class VisitScheduleBean {


    /**
     * code : 1
     * msg : 创建成功
     * data : [{"attention_way":"1","attention_cycle":"1-1-1","attention_time":"8-30","elderid":"elderid","groupid":"groupid","elder_groupid":"groupid11","schedule_id":"schedule_idAA","create_time":"","attention_timedot":"","start_date":"","end_date":"","way_type":"");0随时,1指定,2周期?1随机性,2重复性;1一天一次/2一周一次/3两周一次/4三周一次/5四周一次","day_type":"","way":"1","status":"","doctorid":"","way":"4","residential":"BG":no;"","once_time":""},{"attention_way":"3","attention_cycle":"1-1-1","attention_time":"8-30","elderid":"elderid","groupid":"groupid","elder_groupid":"groupid22","schedule_id":"schedule_luoricheng","create_time":"","attention_timedot":"","start_date":"","end_date":"","way_type":"");0随时,1指定,2周期?1随机性,2重复性;1一天一次/2一周一次/3两周一次/4三周一次/5四周一次","day_type":"12","way":"2","status":"","doctorid":"","way":"12,13,14,15,16,17,18","residential":"PT":no;"","once_time":""},{"attention_way":"1","attention_cycle":"1-1-1","attention_time":"8-30","elderid":"125aeda8c8cd4ab899a5b1458fc6170a","groupid":"ed315e80b46b4f599dd958798cd49071","elder_groupid":"46af1ca5cb534bcfb3b6a7db7275a825","schedule_id":"11","create_time":"","attention_timedot":"","start_date":"1507508400","end_date":"1508545200","way_type":"");0随时,1指定,2周期?1随机性,2重复性;1一天一次/2一周一次/3两周一次/4三周一次/5四周一次","day_type":"1","way":"1","status":"","doctorid":"","way":"4","residential":"BG":yes;"","once_time":""}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * attention_way : 1
         * attention_cycle : 1-1-1
         * attention_time : 8-30
         * elderid : elderid
         * groupid : groupid
         * elder_groupid : groupid11
         * schedule_id : schedule_idAA
         * create_time :
         * attention_timedot :
         * start_date :
         * end_date :
         * way_type : ");0随时,1指定,2周期?1随机性,2重复性;1一天一次/2一周一次/3两周一次/4三周一次/5四周一次
         * day_type :
         * way : 1
         * status :
         * doctorid :
         * way : 4
         * residential : BG
         * once_time :
         */

        public String attention_way;
        public String attention_cycle;
        /**
         * Dash-joined text such as "8-30"; split on "-" to read the parts, and attention_cycle
         * "1-1-1" in the sample has the same shape.
         */
        public String attention_time;
        public String destid;
        public String groupid;
        public String elder_groupid;
        public String schedule_id;
        public String create_time;
        public String attention_timedot;
        /**
         * Empty in some sample entries and a digit string in others, so check isEmpty() before
         * parsing.
         */
        public String start_date;
        public String end_date;
        public String way_type;
        public String day_type;
        /**
         * A comma list such as "12,13,14,15,16,17,18" or a single "4"; split(",") gives one
         * element in the single case.
         */
        public String way;
        public String status;
        public String doctorid;
        public String residential;
        public String content;
        public String once_time;
        public String destaddr;
        public String destname;
        public String destphone;
        public String isOnce;
    }
}
