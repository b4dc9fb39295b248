package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

/**
 * Body-movement readings of the sleep monitor, in the envelope of YiHuiSleepHeartBean.
 * seqBodyMoveList feeds the chart; revBodyMoveList (newest first) feeds the table.
 */
public class YiHuiSleepMoveBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int maxSignDataValue;
        public int minSignDataValue;
        public List<RevBodyMoveListBean> revBodyMoveList;
        public List<SeqBodyMoveListBean> seqBodyMoveList;

        public static class RevBodyMoveListBean {
            public int signDataValue;
            public String measuretime;
        }

        public static class SeqBodyMoveListBean {
            public int signDataValue;
        }
    }
}
