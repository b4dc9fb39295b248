/*
 * Holds a list of assessment records, each with five item values, a description, a total score and
 * two timestamps, all as text.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class AssessmentBean {

    /**
     * code : 1
     * msg : 查询成功
     * data : [{"meal":"5","dress":"5","toilet":"5","clean_up":"5","activity":"5","desc":"可自理\n","score":"25","create_time":"2018-01-23 11:31:57","create_timedot":"2018-01-23 11:31"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * meal : 5
         * dress : 5
         * toilet : 5
         * clean_up : 5
         * activity : 5
         * desc : 可自理
         * score : 25
         * create_time : 2018-01-23 11:31:57
         * create_timedot : 2018-01-23 11:31
         */

        public String meal;
        public String dress;
        public String toilet;
        public String clean_up;
        public String activity;
        public String desc;
        /**
         * In the sample the five items of "5" add up to this "25"; nothing here computes or checks
         * that sum.
         */
        public String score;
        public String create_time;
        public String create_timedot;
    }
}
