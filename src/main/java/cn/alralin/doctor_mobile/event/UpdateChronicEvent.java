/*
 * Carries one string in a public field, readable directly or through the getter.
 */
package cn.alralin.doctor_mobile.event;

/**
 * 更新慢病
 */

public class UpdateChronicEvent {

    public String contants;
    public UpdateChronicEvent(String contants) {
        this.contants = contants;
    }

    public String getContants() {
        return contants;
    }
}
