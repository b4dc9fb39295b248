package cn.alralin.doctor_mobile.event;

/**
 * 完成卒中随访
 */

public class CompleteVisitEvent {
}
