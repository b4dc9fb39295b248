/*
 * Holds a single online_status code as a primitive int, which reads 0 if the key is absent.
 */
package cn.alralin.doctor_mobile.model.bean;

public class OlderStatusBean {

    /**
     * code : 1
     * msg : 获取成功
     * data : {"online_status":2}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * online_status : 2
         */

        public int online_status;
    }
}
