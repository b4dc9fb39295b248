/*
 * Holds two string lists, one of residential choices and one of disease choices; each stays null
 * when the response omits it.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

/**
 * @Description: 获取住址和基础状况的数据bean
 */
public class ConditionBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<String> residentialList;
        public List<String> diseaseList;
    }
}
