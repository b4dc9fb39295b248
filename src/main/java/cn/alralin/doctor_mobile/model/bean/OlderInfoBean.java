/*
 * Holds the elder list, where each entry carries profile text plus a pinYin key that drives
 * sorting. Entries compare by plain String order of pinYin, which setPinYin fills from a name
 * through PinYinUtils.
 */
package cn.alralin.doctor_mobile.model.bean;

import cn.alralin.doctor_mobile.util.PinYinUtils;

import java.util.List;

/**
 * @Description: 老人列表
 */
public class OlderInfoBean {

    /**
     * code : 1
     * msg : 获取成功
     * data : {"dataList":[{"nickname":"老人03","friendid":"7986db4375684befb3b869d15a4ff003","groupid":"d117591a3bfb4ace9e175410ae87af4b","firstname":"","online_status":"2","chronic_disease":[],"address":"23","residential":"PT","category":"","headpic":""},{"nickname":"老人02","friendid":"df95c6cf45204ba88a8e24a6801c132f","groupid":"b8bd513a7241418eb5cf83d894d4a0e7","firstname":"","online_status":"2","chronic_disease":[],"address":"12","residential":"BG","category":"","headpic":""},{"nickname":"老人01","friendid":"306ecef362d045eca82b335bbb5743d6","groupid":"66a11f8f178740daa3c6e91f593314b2","firstname":"","online_status":"2","chronic_disease":[],"address":"1","residential":"BG","category":"","headpic":""}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<DataListBean> dataList;

        public static class DataListBean implements Comparable<DataListBean> {
            /**
             * nickname : 老人03
             * friendid : 7986db4375684befb3b869d15a4ff003
             * groupid : d117591a3bfb4ace9e175410ae87af4b
             * firstname :
             * online_status : 2
             * chronic_disease : []
             * address : 23
             * residential : PT
             * category :
             * headpic :
             */

            public String nickname;
            public String friendid;
            public String groupid;
            public String firstname;
            public String online_status;
            public String address;
            public String residential;
            public String category;
            public String headpic;
            public List<String> chronic_disease;
            public String intensive_care;
            /**
             * Null until setPinYin runs, since the response sample has no pinYin key.
             */
            public String pinYin;

            /**
             * Takes the name to convert as an argument rather than reading nickname, so the caller
             * chooses which field drives the sort order.
             */
            public void setPinYin(String name) {
                pinYin = PinYinUtils.getPinYin(name);
            }

            public String getPinYin() {
                return pinYin;
            }


            @Override
            public int compareTo(DataListBean other) {
                // Plain String comparison: throws NullPointerException if either pinYin is still
                // null, so setPinYin must run on every entry before sorting; unlike
                // PatientBean.DataBean, "#" gets no special place here.
                return pinYin.compareTo(other.pinYin);
            }
        }
    }
}
