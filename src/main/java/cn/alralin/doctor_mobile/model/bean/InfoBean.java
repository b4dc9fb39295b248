/*
 * An _id label paired with an integer count, as in report count lists.
 */
package cn.alralin.doctor_mobile.model.bean;

/**
 * Description: 报告封装bean
 */
public class InfoBean {

    public String _id;
    public int count;
}
