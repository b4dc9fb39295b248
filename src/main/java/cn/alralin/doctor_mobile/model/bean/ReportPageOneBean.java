package cn.alralin.doctor_mobile.model.bean;

public class ReportPageOneBean {

    /**
     * code : 1
     * msg : 成功
     * data : {"content":"用户糖尿病日常护理","title":"敬爱的护理人员:"}
     */

    public int code;
    public String msg;
    public DataBean data;

    /**
     * title and content come back as plain text for the report's first page.
     */
    public static class DataBean {
        /**
         * content : 用户糖尿病日常护理
         * title : 敬爱的护理人员:
         */

        public String content;
        public String title;
    }
}
