/*
 * Chooses the folder where downloads are saved. It uses the app-specific Downloads directory on
 * external storage when that storage is mounted and the directory is available, and otherwise the
 * app's internal files directory.
 */
package com.gallerel.ttgz.project.download.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载文件的保存目录：有外部存储时用应用的外部目录，否则用内部目录
 */
public class ExternalStrorageUtils {

    public static String getAbsolutePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir can return null even while storage reports mounted, which is why
            // the internal fallback is also reached here.
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
