/*
 * Generic envelope: an error flag plus a typed results payload.
 */
package cn.alralin.doctor_mobile.itf.netfactory;

public class HttpResult<T> {

    public boolean error;

    public T results;
}
