/*
 * Holds one elder's personal record: ids, names, age, contact and address text, residential code,
 * disease list, score and weight.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

/**
 * @Description: 老人个人信息
 */
public class PatientBankBean {

    /**
     * code : 1
     * msg : 获取成功
     * data : {"userid":"1b7fc821b3e54f3696a3ca05e1e5c3db","nickname":"老人1","usertype":"1","age":5,"gender":"1","enddate":"2017-9-26 7:00 下午","chronic_disease":["19"],"address":"老人1老人1","residential":"BG","headpic":"","score":"85:02"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * userid : 1b7fc821b3e54f3696a3ca05e1e5c3db
         * nickname : 老人1
         * usertype : 1
         * age : 5
         * gender : 1
         * enddate : 2017-9-26 7:00 下午
         * chronic_disease : ["19"]
         * address : 老人1老人1
         * residential : BG
         * headpic :
         * score : 85:02
         */

        public String userid;
        public String nickname;
        public String usertype;
        public String social_id;
        public int age;
        public String telephone;
        public String gender;
        public String enddate;
        public String address;
        public String residential;
        /**
         * Declared Object, so it holds whatever JSON type arrives (an empty string in the sample);
         * check its type before casting.
         */
        public Object headpic;
        /**
         * Text like "85:02" in the sample rather than a plain number, so Integer.parseInt on it
         * throws.
         */
        public String score;
        public List<String> chronic_disease;
        public String friendid;
        public String groupname;
        public String intensive_care;

        /**
         * A primitive int that the sample omits, so it reads 0 whenever the key is absent.
         */
        public int weight;
    }
}
