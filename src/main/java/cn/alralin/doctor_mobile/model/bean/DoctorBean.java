/*
 * Holds the doctor's profile: identity and contact text, location codes, and the doctor's list of
 * residential codes.
 */
package cn.alralin.doctor_mobile.model.bean;

public class DoctorBean {
    /**
     * code : 1
     * msg : 查询成功
     * data : {"userid":"600ade3ab7bc4d32a87e7352d912df76","gender":"男","province":"140000","city":"140100","area":"140102","desc":"雷的性命撒旦发","birthday":"1111ed","residentials":["X3","B2","X1","X2"]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * userid : 600ade3ab7bc4d32a87e7352d912df76
         * gender : 男
         * province : 140000
         * city : 140100
         * area : 140102
         * desc : 雷的性命撒旦发
         * birthday : 1111ed
         * residentials : ["X3","B2","X1","X2"]
         */

        public String userid;
        public String name;
        public String password;
        public String telephone;
        public String headpic;
        public String gender;
        public String hospital;
        public String address;
        public String desc;
        public String birthday;
        public String idno;
        /**
         * Province, city and area hold codes as Strings, so equality checks must use equals()
         * rather than ==.
         */
        public String province;
        public String city;
        public String area;
        /**
         * A plain array rather than a List, so its length is fixed, and it stays null when the
         * response has no residentials key.
         */
        public String[] residentials;
    }
}
