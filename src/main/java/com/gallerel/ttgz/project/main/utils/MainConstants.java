/*
 * Holds constants for the main screen. The scan result code is final, while VIDEO_TAG is a mutable
 * static that any code may reassign.
 */
package com.gallerel.ttgz.project.main.utils;

public class MainConstants {
    /**
     * 二维码扫描返回码
     */
    public static final int ZXING_RESULTCODE = 0;

    public static int VIDEO_TAG = 1;
}
