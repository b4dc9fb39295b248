package cn.alralin.doctor_mobile.event;

/**
 * 刷新评估的个人电子手册
 */

public class SelfSocreEvent {
}
