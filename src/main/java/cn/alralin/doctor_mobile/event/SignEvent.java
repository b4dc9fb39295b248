package cn.alralin.doctor_mobile.event;

/**
 * 刷新个人签约信息
 */

public class SignEvent {
}
