package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

/**
 * Holds one elder's health table, where each row has a time, a heart rate with its difference
 * value, and a pressure pair with its own difference value. The heart fields are ints while both
 * pressure fields are Strings, so each column needs different handling.
 */
public class HealthDataFormBean {

    /**
     * code : 1
     * msg : 查询成功
     * data : {"elderid":"elderidCC","groupid":"elder_groupidCC","eldername":"eldernameCC","healthList":[{"create_time":"create_timeAA","heart_rate":98,"heart_rate_differ":8,"low_high_pressure":"98/118","low_high_pressure_differ":0},{"create_time":"create_timebb","heart_rate":65,"heart_rate_differ":-2,"low_high_pressure":"107/127","low_high_pressure_differ":-10},{"create_time":"create_timecc","heart_rate":67,"heart_rate_differ":7,"low_high_pressure":"117/137","low_high_pressure_differ":20},{"create_time":"create_timedd","heart_rate":60,"heart_rate_differ":-7,"low_high_pressure":"97/117","low_high_pressure_differ":0},{"create_time":"create_timeee","heart_rate":67,"heart_rate_differ":0,"low_high_pressure":"97/117","low_high_pressure_differ":3},{"create_time":"create_timeff","heart_rate":67,"heart_rate_differ":0,"low_high_pressure":"94/114","low_high_pressure_differ":0},{"create_time":"create_timegg","heart_rate":67,"heart_rate_differ":0,"low_high_pressure":"94/114","low_high_pressure_differ":0}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * elderid : elderidCC
         * groupid : elder_groupidCC
         * eldername : eldernameCC
         * healthList : [{"create_time":"create_timeAA","heart_rate":98,"heart_rate_differ":8,"low_high_pressure":"98/118","low_high_pressure_differ":0},{"create_time":"create_timebb","heart_rate":65,"heart_rate_differ":-2,"low_high_pressure":"107/127","low_high_pressure_differ":-10},{"create_time":"create_timecc","heart_rate":67,"heart_rate_differ":7,"low_high_pressure":"117/137","low_high_pressure_differ":20},{"create_time":"create_timedd","heart_rate":60,"heart_rate_differ":-7,"low_high_pressure":"97/117","low_high_pressure_differ":0},{"create_time":"create_timeee","heart_rate":67,"heart_rate_differ":0,"low_high_pressure":"97/117","low_high_pressure_differ":3},{"create_time":"create_timeff","heart_rate":67,"heart_rate_differ":0,"low_high_pressure":"94/114","low_high_pressure_differ":0},{"create_time":"create_timegg","heart_rate":67,"heart_rate_differ":0,"low_high_pressure":"94/114","low_high_pressure_differ":0}]
         */

        public String elderid;
        public String groupid;
        public String eldername;
        public List<HealthListBean> healthList;

        public static class HealthListBean {
            /**
             * create_time : create_timeAA
             * heart_rate : 98
             * heart_rate_differ : 8
             * low_high_pressure : 98/118
             * low_high_pressure_differ : 0
             */

            public String create_time;
            /**
             * Primitive ints: a missing key reads as 0, the same as a real 0.
             */
            public int heart_rate;
            /**
             * Can be negative, as -2 and -7 are in the sample; String.valueOf prints no plus sign
             * for positive values such as 8.
             */
            public int heart_rate_differ;
            /**
             * Two numbers joined by "/", e.g. "98/118": split("/") gives "98" and "118", but a
             * value without a slash yields one element, so check the length before reading index
             * 1.
             */
            public String low_high_pressure;
            /**
             * A String, though the sample sends bare numbers such as -10 and 20, so parse it
             * before arithmetic; it is a single number, not a slash pair.
             */
            public String low_high_pressure_differ;
        }
    }
}
