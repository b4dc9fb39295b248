package cn.alralin.doctor_mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.util.SPUtils;

import org.junit.Test;

public class LoginJobsTest extends AppCase {
    @Test
    public void logInOpensTheMainScreenAndKeepsTheSession() {
        CenterActivity center = logIn();
        assertTrue(center.findViewById(R.id.fl_center) != null);
        assertEquals(32, SPUtils.getToken().length());
    }
}
