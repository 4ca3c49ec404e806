/*
 * Stand-in for the maker's skin library (com.qianfanyun.skinlibrary), which no registry serves:
 * the names of the app's modules, from the app's strings.
 */
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;

import com.galrenix.forum.R;

public class ConfigHelper {
    /** The name the site gives its side ("pai") posts. */
    public static String getPaiName(Context context) {
        return context.getString(R.string.pai_name);
    }
}
