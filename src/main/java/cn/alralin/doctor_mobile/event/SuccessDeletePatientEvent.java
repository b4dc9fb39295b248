package cn.alralin.doctor_mobile.event;

/**
 * 成功忽略患者
 */

public class SuccessDeletePatientEvent {
}
