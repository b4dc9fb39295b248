/*
 * Holds the fourth report page: a list of label and count pairs, such as the sample's three labels
 * with counts 1, 2 and 4.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class ReportPageFourBean {


    /**
     * code : 1
     * msg : 成功
     * data : {"reportList":[{"_id":"低血压","count":1},{"_id":"中风","count":2},{"_id":"高血压","count":4}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<DataListBean> reportList;

        public static class DataListBean {
            /**
             * _id : 低血压
             * count : 1
             */

            public String _id;
            /**
             * Primitive int, so a missing count reads 0.
             */
            public int count;
        }
    }
}
