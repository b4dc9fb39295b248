package cn.alralin.doctor_mobile.event;

/**
 * 忽略卒中随访
 */

public class IgnoreVisitEvent {
}
