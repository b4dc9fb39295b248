/*
 * Holds a response that lists abnormal readings: two counts at the top of data, then one entry per
 * reading naming the elder, the reading's type name and its value.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class AbnormalBean {

    /**
     * code : 1
     * msg : 查询成功
     * data : {"abnormalperson":1,"abnormalcount":0,"abnormalList":[{"elderName":"52115class","elderid":"c41a7f0d56cb49c7b21d814afa043e7c","groupid":"doctorgroup3524","typeName":"步数","value":"100","create_time":"2018-03-21 12:00:00","create_timedot":"2018-03-21 12:00:00"},{"elderName":"7595class","elderid":"c41a7f0d56cb49c7b21d814afa043e7c","groupid":"doctorgroup3524","typeName":"活力值","value":"60","create_time":"2018-03-29 12:00:00","create_timedot":"2018-03-29 12:00:00"}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * abnormalperson : 1
         * abnormalcount : 0
         * abnormalList : [{"elderName":"52115class","elderid":"c41a7f0d56cb49c7b21d814afa043e7c","groupid":"doctorgroup3524","typeName":"步数","value":"100","create_time":"2018-03-21 12:00:00","create_timedot":"2018-03-21 12:00:00"},{"elderName":"7595class","elderid":"c41a7f0d56cb49c7b21d814afa043e7c","groupid":"doctorgroup3524","typeName":"活力值","value":"60","create_time":"2018-03-29 12:00:00","create_timedot":"2018-03-29 12:00:00"}]
         */

        public int abnormalperson;
        /**
         * A count kept apart from abnormalList's size: the sample has 0 here beside a two-entry
         * list, so use abnormalList.size() when the number of entries is needed.
         */
        public int abnormalcount;
        /**
         * Stays null unless the response sets it, so guard before iterating.
         */
        public List<AbnormalListBean> abnormalList;

        public static class AbnormalListBean {
            /**
             * elderName : 52115class
             * elderid : c41a7f0d56cb49c7b21d814afa043e7c
             * groupid : doctorgroup3524
             * typeName : 步数
             * value : 100
             * create_time : 2018-03-21 12:00:00
             * create_timedot : 2018-03-21 12:00:00
             */

            public String elderName;
            public String elderid;
            public String groupid;
            public String typeName;
            /**
             * A String even for numeric readings such as "100" or "60", so parse it before
             * comparing or charting.
             */
            public String value;
            /**
             * Both timestamps have a fixed-width "yyyy-MM-dd HH:mm:ss" shape in the sample, so
             * they sort correctly as strings only while that shape holds.
             */
            public String create_time;
            public String create_timedot;
        }
    }
}
