/*
 * Carries an integer code, fixed at construction, along with an online heartbeat event.
 */
package cn.alralin.doctor_mobile.event;

/**
 * 在线心跳发送--0
 */

public class OnlineHeartEvent {
    private int code;

    public OnlineHeartEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
