package cn.alralin.doctor_mobile.event;

/**
 * 结束跳转事件
 */
public class FinishEvent {
}
