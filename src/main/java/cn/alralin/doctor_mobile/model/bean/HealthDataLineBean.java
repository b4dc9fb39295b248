/*
 * Holds one elder's chart series as two separate lists, heart-rate points and pressure points,
 * each point with its own create_time. The reading shown as "98/118" in HealthDataFormBean arrives
 * here already split into ints, as low_pressure 98 and high_pressure 118.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class HealthDataLineBean {

    /**
     * code : 1
     * msg : 查询成功
     * data : {"elderid":"elderidAA","groupid":"elder_groupidAA","eldername":"eldernameAA","heartList":[{"create_time":"create_timeAA","heart_rate":98},{"create_time":"create_timebb","heart_rate":65},{"create_time":"create_timecc","heart_rate":67},{"create_time":"create_timedd","heart_rate":60},{"create_time":"create_timeee","heart_rate":67},{"create_time":"create_timeff","heart_rate":67},{"create_time":"create_timegg","heart_rate":67}],"pressureList":[{"create_time":"create_timeAA","low_pressure":98,"high_pressure":118},{"create_time":"create_timebb","low_pressure":107,"high_pressure":127},{"create_time":"create_timecc","low_pressure":117,"high_pressure":137},{"create_time":"create_timedd","low_pressure":97,"high_pressure":117},{"create_time":"create_timeee","low_pressure":97,"high_pressure":117},{"create_time":"create_timeff","low_pressure":94,"high_pressure":114},{"create_time":"create_timegg","low_pressure":94,"high_pressure":114}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * elderid : elderidAA
         * groupid : elder_groupidAA
         * eldername : eldernameAA
         * heartList : [{"create_time":"create_timeAA","heart_rate":98},{"create_time":"create_timebb","heart_rate":65},{"create_time":"create_timecc","heart_rate":67},{"create_time":"create_timedd","heart_rate":60},{"create_time":"create_timeee","heart_rate":67},{"create_time":"create_timeff","heart_rate":67},{"create_time":"create_timegg","heart_rate":67}]
         * pressureList : [{"create_time":"create_timeAA","low_pressure":98,"high_pressure":118},{"create_time":"create_timebb","low_pressure":107,"high_pressure":127},{"create_time":"create_timecc","low_pressure":117,"high_pressure":137},{"create_time":"create_timedd","low_pressure":97,"high_pressure":117},{"create_time":"create_timeee","low_pressure":97,"high_pressure":117},{"create_time":"create_timeff","low_pressure":94,"high_pressure":114},{"create_time":"create_timegg","low_pressure":94,"high_pressure":114}]
         */

        public String elderid;
        public String groupid;
        public String eldername;
        /**
         * heartList and pressureList are independent; both have seven entries with matching times
         * in the sample, but nothing here enforces equal length, so pairing them by index needs a
         * bounds check.
         */
        public List<HeartListBean> heartList;
        public List<PressureListBean> pressureList;

        public static class HeartListBean {
            /**
             * create_time : create_timeAA
             * heart_rate : 98
             */

            public String create_time;
            /**
             * Primitive int, so a missing key reads as 0 and would appear as a real zero value.
             */
            public int heart_rate;
        }

        /**
         * A separate class from HeartListBean, so a pressure point carries no heart rate; joining
         * the two lists means matching on create_time.
         */
        public static class PressureListBean {
            /**
             * create_time : create_timeAA
             * low_pressure : 98
             * high_pressure : 118
             */

            public String create_time;
            /**
             * Low and high are separate ints; in every sample row low is the smaller, e.g. 98 and
             * 118, but nothing here checks that order.
             */
            public int low_pressure;
            public int high_pressure;
        }
    }
}
