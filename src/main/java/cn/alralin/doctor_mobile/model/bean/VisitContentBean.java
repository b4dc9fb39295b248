/*
 * Static fields shared across the whole app; any writer changes them for every reader.
 */
package cn.alralin.doctor_mobile.model.bean;

import java.util.List;

/**
 * @Description: 存放内容和provider --管理好全局变量
 */
public class VisitContentBean {
    public static String visitContent;

    public static List<String> visitStyle_list;
}
