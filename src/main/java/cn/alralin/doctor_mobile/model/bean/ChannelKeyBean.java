package cn.alralin.doctor_mobile.model.bean;

/**
 * @Description:通过会议ID获取channel key
 */
public class ChannelKeyBean {

    /**
     * code : 1
     * msg : 成功
     * data : {"channelKey":"<CHANNEL_KEY>"}
     */

    public int code;
    public String msg;
    public DataBean data;

    /**
     * data holds only the key string for the channel.
     */
    public static class DataBean {
        /**
         * channelKey : <CHANNEL_KEY>
         */

        public String channelKey;
    }
}
