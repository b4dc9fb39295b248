/*
 * A single callback telling the listener whether an edited text now has content.
 */
package cn.alralin.doctor_mobile.itf;

public interface IEditTextChangeListener {

    /**
     * EdiText文本改变
     */
    void textChange(boolean hasContent);
}
