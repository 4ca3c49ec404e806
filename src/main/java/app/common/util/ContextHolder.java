package app.common.util;

import android.content.Context;

import com.galrenix.forum.MyApplication;

public class ContextHolder {
    public static Context getContext() {
        return MyApplication.getInstance();
    }
}
