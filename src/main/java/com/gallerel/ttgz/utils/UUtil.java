/*
 * Turns a Bitmap into PNG bytes and can recycle the bitmap afterwards.
 */
package com.gallerel.ttgz.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享用的图片工具
 */
public class UUtil {

    /**
     * 图片转为PNG字节数组，needRecycle为true时转换后回收图片
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the byte size depends on the
        // image content.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling is safe here because the bytes are already in output; the caller must not
            // use bmp after this.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
