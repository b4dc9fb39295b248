/*
 * Callback pair: a failure message, or total and current progress counts.
 */
package cn.alralin.doctor_mobile.itf.netfactory;

public interface DownLoadPregressListener {
    void onFail(String s);

    void onPregress(long total, long current);
}
