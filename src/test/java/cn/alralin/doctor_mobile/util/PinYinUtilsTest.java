package cn.alralin.doctor_mobile.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The A–Z index of the elder lists sorts and jumps by these letters.
public class PinYinUtilsTest {
    @Test
    public void hanziBecomeUpperPinyinAndAsciiEndsWithHash() {
        assertEquals("ZHANGSAN", PinYinUtils.getPinYin("张 三"));
        assertEquals("LI#", PinYinUtils.getPinYin("李a四"));
    }

    @Test
    public void otherNonHanziEndWithHashToo() {
        assertEquals("WANG#", PinYinUtils.getPinYin("王，五"));
        assertEquals("#", PinYinUtils.getPinYin("é李"));
    }
}
