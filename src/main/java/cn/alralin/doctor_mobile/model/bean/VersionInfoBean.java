/*
 * Holds update info: a version to compare, a version to display, a download address, a timestamp
 * text and the change notes.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class VersionInfoBean {
    /**
     * code : 1
     * msg : 查询成功
     * data : {"checkVersionNo":"2.2.0","showVersionNo":"2.2.0","updateContent":["1修改报告导出bug","2修改联系人添加bug"],"create_timestamp":"1504242933-8-1 10:46:28"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * checkVersionNo : 2.2.0
         * showVersionNo : 2.2.0
         * updateContent : ["1修改报告导出bug","2修改联系人添加bug"]
         * create_timestamp : 1504242933-8-1 10:46:28
         */

        public String checkVersionNo;
        public String showVersionNo;
        /**
         * Not in the sample, so it stays null whenever the response leaves it out.
         */
        public String downloadAddress;
        public String create_timestamp;
        public List<String> updateContent;
    }
}
