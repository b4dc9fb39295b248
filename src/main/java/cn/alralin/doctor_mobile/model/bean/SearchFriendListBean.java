/*
 * Holds friend search hits, each with elder id, group id, display name and residential code.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class SearchFriendListBean {


    /**
     * code : 1
     * msg : 成功
     * data : [{"elderid":"14d22b9f87f34280b97a74046eb7c94e","groupid":"9a3ff919cfa44873a662434d21e5b661","name":"140140140140","residential":"X3"},{"elderid":"2b0210dc1e564b5893da2f6bf1a911a4","groupid":"598d4d26343a41bdb8a608f3cace8f31","name":"老人71","residential":"TC"},{"elderid":"b4642b9028024b73a112712179863cc3","groupid":"34abfd0284014ecda557d82e29be78f3","name":"老人74","residential":"B2"}]
     */

    public int code;
    public String msg;
    /**
     * Null until set and may be empty; guard against both before reading entries.
     */
    public List<DataBean> data;

    public static class DataBean {
        /**
         * elderid : 14d22b9f87f34280b97a74046eb7c94e
         * groupid : 9a3ff919cfa44873a662434d21e5b661
         * name : 140140140140
         * residential : X3
         */

        public String elderid;
        public String groupid;
        /**
         * Can be all digits, as "140140140140" is in the sample, so a numeric-looking value here
         * is still a name, not an id.
         */
        public String name;
        public String residential;
    }
}
