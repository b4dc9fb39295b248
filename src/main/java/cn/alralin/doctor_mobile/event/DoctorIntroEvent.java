/*
 * Carries a description string, fixed at construction, to whoever receives this event.
 */
package cn.alralin.doctor_mobile.event;

/**
 * 刷新个人描述
 */

public class DoctorIntroEvent {


    private String des;

    public DoctorIntroEvent(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }
}
