/*
 * Holds a breathing series: a min and a max value plus two lists of value and time points, where
 * the seq list is empty in the sample.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class YiHuiSleepBreathBean {
    /**
     * code : 1
     * msg : 查询成功
     * data : {"revBreathingList":[{"breathingValue":59,"measuretime":"2018-01-24 13:36"},{"breathingValue":59,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":62,"measuretime":"2018-01-24 13:36"},{"breathingValue":61,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"},{"breathingValue":60,"measuretime":"2018-01-24 13:36"}],"seqBreathingList":[],"maxBreathingValue":62,"minBreathingValue":59}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * Sent by the server rather than derived here; in the sample they match the list's
         * extremes, 62 and 59.
         */
        public int maxBreathingValue;
        public int minBreathingValue;
        /**
         * Each measuretime is precise only to the minute, so many points share one timestamp, as
         * every sample point does; keep list order instead of sorting or keying by time.
         */
        public List<RevBreathingListBean> revBreathingList;
        /**
         * Same two fields as the rev entries but a different class, so a list of one type cannot
         * be assigned to a variable of the other's type.
         */
        public List<SeqBreathingListBean> seqBreathingList;

        public static class RevBreathingListBean {
            /**
             * breathingValue : 59
             * measuretime : 2018-01-24 13:36
             */

            public int breathingValue;
            public String measuretime;
        }

        /**
         * Empty in the sample, so code reading these points must handle a list of zero points,
         * e.g. when it sets a chart's range.
         */
        public static class SeqBreathingListBean {
            public int breathingValue;
            public String measuretime;
        }
    }
}
