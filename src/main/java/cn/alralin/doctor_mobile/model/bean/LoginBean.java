package cn.alralin.doctor_mobile.model.bean;

/**
 * Response of login: code and msg, and on success the session token and the doctor's userid.
 * Unlike the other beans it is read through getters.
 */
public class LoginBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String userid;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }
    }
}
