/*
 * A single callback reporting, as a boolean, whether a text now has content.
 */
package cn.alralin.doctor_mobile.itf;

public interface ITextContentChangListener {
    void textChange(boolean isContent);
}
