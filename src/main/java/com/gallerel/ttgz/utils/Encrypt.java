/*
 * Returns the Base64 of the string's UTF-8 bytes; a null str throws NullPointerException.
 */
package com.gallerel.ttgz.utils;

import android.util.Base64;

/**
 * 传给页面的数据编码(UTF-8 文本的 Base64，不换行)
 */
public class Encrypt {

    public static String encode(String str) throws Exception {
        return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
