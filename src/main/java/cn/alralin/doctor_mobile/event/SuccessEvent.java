/*
 * Wraps an integer code, fixed at construction, that receivers read to tell which success case
 * occurred.
 */
package cn.alralin.doctor_mobile.event;

/**
 * 成功操作
 *
 * @code 0--慢性病发生变化
 * 1--居住情况发生变化
 */

public class SuccessEvent {

    private int code;

    public SuccessEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
