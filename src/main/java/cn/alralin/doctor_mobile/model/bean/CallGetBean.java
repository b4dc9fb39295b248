/*
 * Holds a list of call records, each with the member, caller and called party ids and names, a
 * call type and status, several time fields and a residential code. The sample response has more
 * keys than the class has fields, such as heji_name and pinpai_name, and those values have nowhere
 * to land.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

public class CallGetBean {


    /**
     * code : 1
     * msg : 保存到server成功
     * data : [{"member_id":"6b8a56678f3f423ab506df26830b2b5c","member_name":"老人","group_id":"xxx","group_name":"另一个会议","caller_id":"9e62576c9b1e4a0ab6259345e7bf0401","caller_name":"护工","called_id":" ","called_name":"老人","heji_name":"和记名称","pinpai_name":"品牌名称","category":"以前备注,这次重构不用了","type":1,"address":"新华路","duration":"2017年8月16日 13:51","time":"1503030855","status":0,"time_desc":"2017年8月18日 13:52又在添加","residential":"BG","create_time":"2017-08-18 13:52:23"},{"member_id":"6b8a56678f3f423ab506df26830b2b5c","member_name":"老人","group_id":"xxx","group_name":"某个会议","caller_id":" ","caller_name":"老人","called_id":"9e62576c9b1e4a0ab6259345e7bf0401","called_name":"护工","heji_name":"和记名称","pinpai_name":"品牌名称","category":"以前备注,这次重构不用了","type":1,"address":"新华路","duration":"2017年8月16日 13:52","time":"1503013813","status":0,"time_desc":"2017年8月18日 13:52又在添加","residential":"BG","create_time":"2017-08-18 13:52:45"},{"member_id":"6b8a56678f3f423ab506df26830b2b5c","member_name":"老人","group_id":"xxx","group_name":"某个会议","caller_id":"9e62576c9b1e4a0ab6259345e7bf0401","caller_name":"护工","called_id":" ","called_name":"老人","heji_name":"和记名称","pinpai_name":"品牌名称","category":"以前备注,这次重构不用了","type":1,"address":"新华路","duration":"2017年8月16日 13:52","time":"1503061351","status":0,"time_desc":"2017年8月18日 13:52又在添加","residential":"BG","create_time":"2017-08-18 13:52:52"},{"member_id":"24aeaf98eb6c470585ddf53b11cbb696","member_name":"老人2","group_id":"xxx","group_name":"某个会议","caller_id":" ","caller_name":"老人2","called_id":"9e62576c9b1e4a0ab6259345e7bf0401","called_name":"护工","heji_name":"和记名称","pinpai_name":"品牌名称","category":"以前备注,这次重构不用了","type":1,"address":"新华路","duration":"2017年8月16日 13:52","time":"1503075548","status":0,"time_desc":"2017年8月18日 13:52又在添加","residential":"BG","create_time":"2017-08-18 13:53:00"},{"member_id":"6b8a56678f3f423ab506df26830b2b5c","member_name":"老人","group_id":"xxx","group_name":"毛线","caller_id":" ","caller_name":"老人","called_id":"9e62576c9b1e4a0ab6259345e7bf0401","called_name":"护工","heji_name":"和记名称","pinpai_name":"品牌名称","category":"以前备注,这次重构不用了","type":0,"address":"新华路","duration":"2017年8月16日 13:54","time":"1500987248","status":1,"time_desc":"2017年8月18日 13:54又在添加","residential":"BG","create_time":"2017-08-18 13:54:09"},{"member_id":"492a7c1496c44e8e8b4f153fa97fd1ca","member_name":"长辈","group_id":"aaa","group_name":"犬猪","caller_id":"9781395e3a1c4881bcb055a8afac5e16","caller_name":"护工","called_id":" ","called_name":"长辈","heji_name":"和记名称","pinpai_name":"品牌名称","category":"以前备注,这次重构不用了","type":1,"address":"新华路","duration":"2017年8月16日 13:57","time":"1503181425","status":0,"time_desc":"2017年8月18日 14:57又在添加","residential":"wo","create_time":"2017-08-18 14:57:24"}]
     */

    public int code;
    public String msg;
    /**
     * Null until set and empty when the server returns no records, so check both before reading
     * the first element.
     */
    public List<DataBean> data;

    public static class DataBean {
        /**
         * member_id : 6b8a56678f3f423ab506df26830b2b5c
         * member_name : 老人
         * group_id : xxx
         * group_name : 另一个会议
         * caller_id : 9e62576c9b1e4a0ab6259345e7bf0401
         * caller_name : 护工
         * called_id :
         * called_name : 老人
         * heji_name : 和记名称
         * pinpai_name : 品牌名称
         * category : 以前备注,这次重构不用了
         * type : 1
         * address : 新华路
         * duration : 2017年8月16日 13:51
         * time : 1503030855
         * status : 0
         * time_desc : 2017年8月18日 13:52又在添加
         * residential : BG
         * create_time : 2017-08-18 13:52:23
         */

        public String member_id;
        public String member_name;
        public String groupid;
        public String caller_id;
        public String caller_name;
        /**
         * In the sample, one of caller_id and called_id is a single space rather than empty, so
         * isEmpty() does not detect the missing side; trim first.
         */
        public String called_id;
        public String called_name;
        public String category;
        /**
         * A primitive int rather than a String, so a missing key leaves 0, which cannot be told
         * apart from a real 0.
         */
        public int type;
        /**
         * Holds formatted date text in the sample rather than a length of time, so it cannot be
         * summed or compared as a number without parsing.
         */
        public String duration;
        /**
         * A digit string; convert it to a long before comparing, because string order matches
         * numeric order only when both strings have the same length, e.g. "99" sorts after "100".
         */
        public String time;
        /**
         * Like type, a primitive int that reads 0 when the key is absent.
         */
        public int status;
        public String time_desc;
        public String residential;
        public String create_time;
        public String address;
    }
}
