/*
 * Holds a list of matter entries, each describing a scheduled contact with its target (the dest
 * fields), timing, way and status, all carried as Strings.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class DealtMatterBean {

    /**
     * code : 1
     * msg : 查询成功
     * data : []
     */

    public int code;
    public String msg;
    /**
     * The sample returns an empty array, so callers must handle an empty list as well as a null
     * one.
     */
    public List<DataBean> data;

    public static class DataBean {
        /**
         * attention_cycle : 2
         * attention_time : 0
         * attention_timedot : 0
         * attention_way : 1
         * content : 2
         * create_time : 0
         * destaddr : 3
         * destid : 7
         * destname : 3
         * destphone : 11
         * doctorid : 9
         * groupid : 10ab8d818716409d99f45bce4b8de437
         * end_date : 0
         * elder_groupid : 10ab8d818716409d99f45bce4b8de437
         * schedule_id : 598785a2d9ce4a06be300933d6266879
         * start_date : 00001
         * status : 1
         * way : 4
         * name : 10
         * residential : BG
         * way_type :
         * time:
         * vCallRecordId
         */

        public String attention_cycle;
        public String attention_time;
        public String attention_timedot;
        public String attention_way;
        public String content;
        public String create_time;
        public String destaddr;
        public String destid;
        public String destname;
        public String destphone;
        public String doctorid;
        public String groupid;
        public String end_date;
        public String elder_groupid;
        public String schedule_id;
        /**
         * The sample shows "00001", so treat these date fields as opaque text; parsing them as
         * numbers would drop the leading zeros.
         */
        public String start_date;
        public String status;
        public String way;
        public String name;
        public String residential;
        public String way_type;
        public String time;
        public String vCallRecordId;
        public String member_id;
        private String isOnce;
    }
}
