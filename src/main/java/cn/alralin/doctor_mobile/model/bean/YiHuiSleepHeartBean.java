/*
 * Holds a heart-rate series in the same shape as YiHuiSleepBreathBean: min and max values plus rev
 * and seq lists of value and time points.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class YiHuiSleepHeartBean {
    /**
     * code : 1
     * msg : 查询成功
     * data : {"revHeartList":[{"heartValue":49,"measuretime":"2018-01-24 13:36"},{"heartValue":49,"measuretime":"2018-01-24 13:36"},{"heartValue":49,"measuretime":"2018-01-24 13:36"},{"heartValue":49,"measuretime":"2018-01-24 13:36"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":50,"measuretime":"2018-01-24 13:37"},{"heartValue":50,"measuretime":"2018-01-24 13:37"},{"heartValue":50,"measuretime":"2018-01-24 13:37"},{"heartValue":50,"measuretime":"2018-01-24 13:37"},{"heartValue":51,"measuretime":"2018-01-24 13:37"},{"heartValue":51,"measuretime":"2018-01-24 13:37"},{"heartValue":51,"measuretime":"2018-01-24 13:37"},{"heartValue":51,"measuretime":"2018-01-24 13:37"},{"heartValue":52,"measuretime":"2018-01-24 13:37"},{"heartValue":52,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":48,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:37"},{"heartValue":49,"measuretime":"2018-01-24 13:38"},{"heartValue":49,"measuretime":"2018-01-24 13:38"},{"heartValue":48,"measuretime":"2018-01-24 13:38"},{"heartValue":48,"measuretime":"2018-01-24 13:38"},{"heartValue":48,"measuretime":"2018-01-24 13:38"},{"heartValue":48,"measuretime":"2018-01-24 13:38"},{"heartValue":49,"measuretime":"2018-01-24 13:38"},{"heartValue":49,"measuretime":"2018-01-24 13:38"}],"seqHeartList":[],"maxHeartValue":52,"minHeartValue":48}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Sent by the server; in the sample they match the list's extremes, 52 and 48, so a chart
         * scaled from them fits every sample point.
         */
        public int maxHeartValue;
        public int minHeartValue;
        /**
         * Points come in list order; the sample spans three minutes with many points per minute,
         * so measuretime alone cannot order or identify a point.
         */
        public List<RevHeartListBean> revHeartList;
        /**
         * Empty in the sample, so an average over it must handle zero points, since dividing an
         * int sum by a size of 0 throws ArithmeticException.
         */
        public List<SeqHeartListBean> seqHeartList;

        public static class RevHeartListBean {
            /**
             * heartValue : 49
             * measuretime : 2018-01-24 13:36
             */

            public int heartValue;
            /**
             * Text to the minute in a "yyyy-MM-dd HH:mm" shape, so parsing needs that exact
             * pattern.
             */
            public String measuretime;
        }

        /**
         * A separate class with the same fields as RevHeartListBean, so converting between the two
         * means copying field by field.
         */
        public static class SeqHeartListBean {
            public int heartValue;
            public String measuretime;
        }
    }
}
