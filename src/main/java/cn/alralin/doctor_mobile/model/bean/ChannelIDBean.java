package cn.alralin.doctor_mobile.model.bean;

/**
 * @Description: 获取当前会议ID
 */
public class ChannelIDBean {
    /**
     * code : 1
     * msg : 成功
     * data : {"channel":"59c52214bae53a015e35647744c8c58a411"}
     */

    public int code;
    public String msg;
    public DataBean data;

    /**
     * data holds only the channel identifier string.
     */
    public static class DataBean {
        /**
         * channel : 59c52214bae53a015e35647744c8c58a411
         */

        public String channel;
    }
}
