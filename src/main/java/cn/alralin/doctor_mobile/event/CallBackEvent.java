package cn.alralin.doctor_mobile.event;

/**
 * 采访回电事件--更新联系人列表与最近通话列表
 */
public class CallBackEvent {
}
