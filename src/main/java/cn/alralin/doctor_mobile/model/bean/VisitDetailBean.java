package cn.alralin.doctor_mobile.model.bean;

/**
 * @Description: 回访详细情况
 */
public class VisitDetailBean {

    /**
     * code : 1
     * msg : 查询成功
     * data : {"detail":{"contentill":["高血压","高血压","高血压"],"way":["性能风格","话痨风格","沉默寡言"],"content":"退散吧","doctorid":"7fe3f92fe8ab4fcda493ba72748ace4c","residential":"BG","elderid":"2b0210dc1e564b5893da2f6bf1a911a4","groupid":"598d4d26343a41bdb8a608f3cace8f31","elder_groupid":"598d4d26343a41bdb8a608f3cace8f31","start_date":1507262640,"end_date":1507262640,"way_type":"1周一次","day_type":9,"followSchedule_time":"1506595404","status":"0","contentdesc":"期间某日执行的周期","attention_way":"","destname":"老人1号","attention_timestamp":""}}
     */

    public int code;
    public String msg;
    public DataBean data;

    /**
     * The payload is wrapped one level deeper, under detail.
     */
    public static class DataBean {
        /**
         * detail : {"contentill":["高血压","高血压","高血压"],"way":["性能风格","话痨风格","沉默寡言"],"content":"退散吧","doctorid":"7fe3f92fe8ab4fcda493ba72748ace4c","residential":"BG","elderid":"2b0210dc1e564b5893da2f6bf1a911a4","groupid":"598d4d26343a41bdb8a608f3cace8f31","elder_groupid":"598d4d26343a41bdb8a608f3cace8f31","start_date":1507262640,"end_date":1507262640,"way_type":"1周一次","day_type":9,"followSchedule_time":"1506595404","status":"0","contentdesc":"期间某日执行的周期","attention_way":"","destname":"老人1号","attention_timestamp":""}
         */

        public DetailBean detail;

        /**
         * Several sample keys have no field here, such as doctorid.
         */
        public static class DetailBean {
            /**
             * contentill : ["高血压","高血压","高血压"]
             * way : ["性能风格","话痨风格","沉默寡言"]
             * content : 退散吧
             * doctorid : 7fe3f92fe8ab4fcda493ba72748ace4c
             * residential : BG
             * elderid : 2b0210dc1e564b5893da2f6bf1a911a4
             * groupid : 598d4d26343a41bdb8a608f3cace8f31
             * elder_groupid : 598d4d26343a41bdb8a608f3cace8f31
             * start_date : 1507262640
             * end_date : 1507262640
             * way_type : 1周一次
             * day_type : 9
             * followSchedule_time : 1506595404
             * status : 0
             * contentdesc : 期间某日执行的周期
             * attention_way :
             * destname : 老人1号
             * attention_timestamp :
             */

            public String content;
            public String residential;
            public String elderid;
            public String groupid;
            public String elder_groupid;
            /**
             * The sample sends these dates as bare numbers, while the fields are strings.
             * start_date and end_date are equal in the sample.
             */
            public String start_date;
            public String end_date;
            public String way_type;
            /**
             * day_type is an int, so a missing key reads as 0.
             */
            public int day_type;
            /**
             * followSchedule_time is a 10-digit string in the sample, which fits epoch seconds.
             */
            public String followSchedule_time;
            public String status;
            public String contentdesc;
            /**
             * attention_way and attention_timestamp are empty strings in the sample, so guard
             * before parsing.
             */
            public String attention_way;
            public String destname;
            public String destphone;
            public String destaddr;
            public String attention_timestamp;
            /**
             * contentill may repeat the same entry, as the sample does three times.
             */
            public String[] contentill;
            /**
             * One string such as 入户随访, which the screens read as text; not a list as in the sample.
             */
            public String way;
        }
    }
}
