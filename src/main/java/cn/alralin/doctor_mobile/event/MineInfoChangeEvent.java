package cn.alralin.doctor_mobile.event;

/**
 * 刷新我的页面
 */

public class MineInfoChangeEvent {
}
