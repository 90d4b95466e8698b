/*
 * Reports true only when the given permission is granted to the calling process or to this app.
 */
package com.beldedex.adlib.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
