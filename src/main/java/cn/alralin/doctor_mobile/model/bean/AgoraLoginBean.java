package cn.alralin.doctor_mobile.model.bean;

/**
 * @Description: 声网登录
 */

public class AgoraLoginBean {

    /**
     * code : 1
     * msg : 成功
     * data : {"token":"<TOKEN>"}
     */

    public int code;
    public String msg;
    public DataBean data;

    /**
     * Only the token string is taken from data.
     */
    public static class DataBean {
        /**
         * token : <TOKEN>
         */

        public String token;
    }
}
