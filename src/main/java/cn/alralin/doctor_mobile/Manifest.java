/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * other code can refer to a field instead of repeating the literal.
 */
package cn.alralin.doctor_mobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="cn.alralin.doctor_mobile.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="cn.alralin.doctor_mobile.permission.JPUSH_MESSAGE";
        public static final String MESSAGE="cn.alralin.doctor_mobile.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE="cn.alralin.doctor_mobile.permission.MIPUSH_RECEIVE";
    }
}
