/*
 * Builds the default request parameters for one method name and checks the method, version and
 * sign fields, then checks the MD5 helper against a fixed input.
 */
package cn.alralin.doctor_mobile.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

// Every request carries sign = md5(method + time + version + secret) over the fields it sends.
public class ParamsUtilTest {
    @Test
    public void requestsAreSignedOverMethodTimeAndVersionInLowerHex() {
        Map<String, String> p = ParamsUtil.getDefault().getSimpleParams_t(new HashMap<String, String>(), "USER_LOGIN");
        assertEquals("USER_LOGIN", p.get("method"));
        assertEquals("1.1", p.get("version"));
        // The expected sign reuses the returned time, so the check holds whatever clock value was
        // stamped.
        assertEquals(MD5.md5("USER_LOGIN" + p.get("time") + "1.1YOUR_SIGN_SECRET"), p.get("sign"));
        // Pins MD5 output to 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
    }
}
