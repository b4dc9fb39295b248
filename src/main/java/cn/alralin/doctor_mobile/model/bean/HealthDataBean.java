/*
 * Holds one elder's health series: ids and name, then a list of time and value pairs.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class HealthDataBean {

    /**
     * code : 1
     * msg : 查询成功
     * data : {"elderid":"elderidaa","groupid":"elder_groupidaa","eldername":"eldernameaa","healthList":[{"create_time":"create_timeaa","value":"valueaa"},{"create_time":"create_timebb","value":"valuebb"},{"create_time":"create_timecc","value":"valuecc"},{"create_time":"create_timedd","value":"valuedd"},{"create_time":"create_timeee","value":"valueee"},{"create_time":"create_timeff","value":"valueff"}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * elderid : elderidaa
         * groupid : elder_groupidaa
         * eldername : eldernameaa
         * healthList : [{"create_time":"create_timeaa","value":"valueaa"},{"create_time":"create_timebb","value":"valuebb"},{"create_time":"create_timecc","value":"valuecc"},{"create_time":"create_timedd","value":"valuedd"},{"create_time":"create_timeee","value":"valueee"},{"create_time":"create_timeff","value":"valueff"}]
         */

        public String elderid;
        public String groupid;
        public String eldername;
        /**
         * Entries keep the server's order; nothing here sorts them by create_time.
         */
        public List<HealthListBean> healthList;

        /**
         * Both fields are Strings, so a missing key leaves null rather than a default value.
         */
        public static class HealthListBean {
            /**
             * create_time : create_timeaa
             * value : valueaa
             */

            public String create_time;
            /**
             * Text, so numeric charting must parse it; a value that does not parse as a number
             * throws NumberFormatException.
             */
            public String value;
        }
    }

}
