/*
 * Stores and returns the very list passed to the constructor, so later changes to that list show
 * through the event.
 */
package cn.alralin.doctor_mobile.event;

import java.util.List;

/**
 * 更新居住情况
 */

public class UpdateResidentialEvent {

    public List<String> residentials;

    public UpdateResidentialEvent(List<String> residentials) {
        this.residentials = residentials;
    }

    public List<String> getResidentials() {
        return residentials;
    }
}
