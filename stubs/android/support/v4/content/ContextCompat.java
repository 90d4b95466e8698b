/*
 * Stand-in for the support library's ContextCompat.getColor (not in support-v4 r7):
 * reads the colour from the context's resources.
 */
package android.support.v4.content;

import android.content.Context;

/**
 * Calls the theme overload, which needs API 23; the support library's ContextCompat also serves
 * older releases.
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }
}
