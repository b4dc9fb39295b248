package cn.alralin.doctor_mobile.model.bean;

/**
 * @Description: 成功的返回的bean
 */
public class SuccessBean {

    /**
     * code : 1
     * msg : 注册成功
     */

    public int code;
    /**
     * Carries only the status; the sample pairs code 1 with a success message.
     */
    public String msg;
}
