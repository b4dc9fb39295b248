package cn.alralin.doctor_mobile.event;

/**
 * 成功添加随访
 */

public class SuccessAddVisitEvent {
}
