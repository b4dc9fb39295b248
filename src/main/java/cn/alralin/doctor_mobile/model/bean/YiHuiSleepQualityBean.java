package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

/**
 * Sleep quality of the sleep monitor, in the envelope of YiHuiSleepHeartBean.
 * seqSleepQuality (deep and light sleep per night) feeds the chart; revSleepQuality feeds the
 * table. The key Deep_Light_value keeps the server's spelling.
 */
public class YiHuiSleepQualityBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int maxSleepTime;
        public int minSleepTime;
        public List<RevSleepQualityBean> revSleepQuality;
        public List<SeqSleepQualityBean> seqSleepQuality;

        public static class RevSleepQualityBean {
            public String Deep_Light_value;
            public String date;
        }

        public static class SeqSleepQualityBean {
            public float deepSleepTime;
            public float lightSleepTime;
        }
    }
}
