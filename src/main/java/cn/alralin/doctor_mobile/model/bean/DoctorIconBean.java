/*
 * Holds the upload result, with the server's head picture value in data.headpic.
 */
package cn.alralin.doctor_mobile.model.bean;

public class DoctorIconBean {
    /**
     * code : 1
     * msg : 上传成功
     */

    public int code;
    public String msg;
    public DataBean data;

    public class DataBean {
        public String headpic;
    }
}
