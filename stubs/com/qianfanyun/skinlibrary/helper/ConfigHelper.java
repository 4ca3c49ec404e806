/*
 * Stand-in for the maker's skin library (com.qianfanyun.skinlibrary), which no registry serves:
 * the app's look and the names of its modules, from the app's resources.
 */
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;

import com.galrenix.forum.R;

public class ConfigHelper {
    /** Whether the login screens have a dark background under a white status bar text. */
    public static boolean isLoginStatusWhite(Context context) {
        return context.getResources().getBoolean(R.bool.login_status_white);
    }

    /** The name the site gives its side ("pai") posts. */
    public static String getPaiName(Context context) {
        return context.getString(R.string.pai_name);
    }
}
