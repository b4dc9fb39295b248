package cn.alralin.doctor_mobile.model.bean;

import android.support.annotation.NonNull;

import cn.alralin.doctor_mobile.util.PinYinUtils;

import java.util.List;

public class PatientBean {
    /**
     * code : 1
     * msg : 查询成功
     * data : [{"phoneNimber":"","name":"老人7","userid":"2b0210dc1e564b5893da2f6bf1a911a4","residential":"35"}]
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * Sorting needs pinYin set on both elements, because compareTo dereferences it.
     */
    public static class DataBean implements Comparable<DataBean> {
        /**
         * phoneNimber :
         * name : 老人7
         * userid : 2b0210dc1e564b5893da2f6bf1a911a4
         * residential : 35
         */

        public String phoneNimber;
        public String name;
        public String userid;
        public String residential;
        public String headpic;
        public String pinYin;

        public void setPinYin(String name) {
            pinYin = PinYinUtils.getPinYin(name);
        }

        /**
         * Entries whose pinYin is "#" sort after all others and equal to each other. Other entries
         * use plain String order.
         */
        @Override
        public int compareTo(@NonNull DataBean other) {
            return pinYin.equals(other.pinYin) ? 0 : other.pinYin.equals("#") ? -1 : pinYin.equals("#") ? 1 : pinYin.compareTo(other.pinYin);
        }
    }
}
