/*
 * Holds the third report page: three string-to-integer maps of summary figures plus an active time
 * string.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.Map;

public class ReportPageThreeBean {

    /**
     * code : 1
     * msg : 成功
     * data : {"lyMap":{"mouth":0,"accuracy":0},"rhMap":{"highpressureavg":139,"highpressuremax":149,"lowpressuremin":89,"lowpressureavg":99,"heartavg":60,"heartmax":70,"lowpressuremax":109,"highpressuremin":129,"heartmin":50},"callMap":{"allCount":0,"normalCount":0,"allTime":0},"activeTime":"5:02"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * lyMap : {"mouth":0,"accuracy":0}
         * rhMap : {"highpressureavg":139,"highpressuremax":149,"lowpressuremin":89,"lowpressureavg":99,"heartavg":60,"heartmax":70,"lowpressuremax":109,"highpressuremin":129,"heartmin":50}
         * callMap : {"allCount":0,"normalCount":0,"allTime":0}
         * activeTime : 5:02
         */

        public Map<String, Integer> lyMap;
        /**
         * Map values are boxed Integers, so get() on a missing key returns null, and unboxing that
         * to int throws NullPointerException.
         */
        public Map<String, Integer> rhMap;
        public Map<String, Integer> callMap;
        /**
         * Text with a colon, as "5:02" in the sample, so split it on ":" before any arithmetic.
         */
        public String activeTime;
    }
}
