/*
 * Holds visit schedule search results. Its data list is typed as VisitScheduleBean.DataBean, so
 * parsed entries take that class's fields, while the nested DataBean declared here has a similar
 * field set but is not the element type.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

/**
 * @Description: 搜索的回访计划
 */
public class VisitScheduleSearchBean {


    /**
     * code : 1
     * msg : 查询成功
     * data : [{"destid":"1107","attention_way":"1","attention_cycle":"1-1-1,-2-2-1","attention_time":"12-30","elderid":"1107","groupid":"7958a1fd20de4617a2fde5b874e965fc","elder_groupid":"7958a1fd20de4617a2fde5b874e965fc","schedule_id":"9293eff11c6f4b4fb3029a528b7cad41","create_time":"2063-04-05 18:54:32","attention_timedot":"2063-04-05 18:54","start_date":"2063-04-05 18:54:32","end_date":"","way_type":"1 一天一次","content":"循环执行的","name":"老人1号","residential":"wo","way":"5,6,7,8","attention_way":"是否服药"}]
     */

    public int code;
    public String msg;
    /**
     * The element type comes from VisitScheduleBean, so edits to the fields of the nested class
     * below have no effect on what this list holds.
     */
    public List<VisitScheduleBean.DataBean> data;

    public static class DataBean {
        /**
         * destid : 1107
         * attention_way : 1
         * attention_cycle : 1-1-1,-2-2-1
         * attention_time : 12-30
         * elderid : 1107
         * groupid : 7958a1fd20de4617a2fde5b874e965fc
         * elder_groupid : 7958a1fd20de4617a2fde5b874e965fc
         * schedule_id : 9293eff11c6f4b4fb3029a528b7cad41
         * create_time : 2063-04-05 18:54:32
         * attention_timedot : 2063-04-05 18:54
         * start_date : 2063-04-05 18:54:32
         * end_date :
         * way_type : 1 一天一次
         * content : 循环执行的
         * name : 老人1号
         * residential : wo
         * way : 5,6,7,8
         * attention_way : 是否服药
         */

        public String attention_way;
        /**
         * Comma-separated groups of dash-joined parts, e.g. "1-1-1,-2-2-1": split(",") yields
         * "1-1-1" and "-2-2-1", and because the second group starts with a dash, its split("-")
         * gives an empty first element.
         */
        public String attention_cycle;
        public String attention_time;
        public String groupid;
        public String elder_groupid;
        public String schedule_id;
        public String create_time;
        public String attention_timedot;
        public String start_date;
        public String end_date;
        public String way_type;
        public String way;
        public String status;
        public String doctorid;
        public String residential;
        public String content;
        public String destid;
        public String destaddr;
        public String destname;
        public String destphone;
        private String isOnce;
    }
}
