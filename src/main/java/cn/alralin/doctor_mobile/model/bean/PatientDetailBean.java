/*
 * Holds one elder's detail record, close to PatientBankBean but with chronic_disease as an array
 * and no residential or score fields.
 */
package cn.alralin.doctor_mobile.model.bean;

public class PatientDetailBean {

    /**
     * code : 1
     * msg : 获取成功
     * data : {"userid":"7da82909f9db443c80909dc8f1626b4c","age":0,"gender":"1","enddate":"2017-10-24 5:51 下午","chronic_disease":["19","20"],"address":"111","headpic":""}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * userid : 7da82909f9db443c80909dc8f1626b4c
         * age : 0
         * gender : 1
         * enddate : 2017-10-24 5:51 下午
         * chronic_disease : ["19","20"]
         * address : 111
         * headpic :
         */

        public String userid;
        public String nickname;
        public String social_id;
        public int age;
        public String telephone;
        public String gender;
        public String enddate;
        public String address;
        /**
         * Typed Object, so code must test its runtime type before use.
         */
        public Object headpic;
        /**
         * An array here but a List<String> in PatientBankBean, so code shared between the two
         * needs a conversion.
         */
        public String[] chronic_disease;
        public String intensive_care;
        public String friendid;
    }
}
