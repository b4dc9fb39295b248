/*
 * Holds the second report page: three integer counts and an accuracy value.
 */
package cn.alralin.doctor_mobile.model.bean;

public class ReportPageTwoBean {

    /**
     * code : 1
     * msg : 成功
     * data : {"relieveNum":1,"accuracy":"100.00","mouthTotal":40,"total":1}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * relieveNum : 1
         * accuracy : 100.00
         * mouthTotal : 40
         * total : 1
         */

        public int relieveNum;
        /**
         * Text with two decimals, as "100.00" in the sample, so parse it with Double.parseDouble
         * before arithmetic.
         */
        public String accuracy;
        public int mouthTotal;
        public int total;
    }
}
