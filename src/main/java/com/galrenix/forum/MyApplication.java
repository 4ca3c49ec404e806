package com.galrenix.forum;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.wangjing.dbhelper.model.AddImgTextEntity;

import java.util.ArrayList;
import java.util.List;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.account.PushAgentProvider;
import app.common.util.ContextHolder;
import app.event.PushMessageEvent;
import de.greenrobot.event.EventBus;

/**
 * Holds process-wide state in statics; most of it is set in onCreate, so reading it before then
 * gives null.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static EventBus bus;
    private static List<String> mSeletedImg;
    private static List<AddImgTextEntity> forumPTList;
    private static List<String> allImageList;
    private static String init_avatar_path;
    private static String sync_avatar_path;
    private static int hasaffair;
    /**
     * Final: callers change its contents, never the list.
     */
    private static final List<Object> parentForumsList = new ArrayList<>();
    private static Object contactsDataEntity;
    private static List<?> groupEntityList;
    /** The push tags of this device. */
    public static List<String> mTags = new ArrayList<>();
    /**
     * True until something calls setColdStart(false).
     */
    private static boolean coldStart = true;
    private static int screenRealHeight;
    private static int isAdmin;
    private static int isHasSearch;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: getNetworkType and getDeviceIdString use it and throw while it is still null.
        instance = this;
        // The app's own EventBus, not EventBus.getDefault(), so subscribers must register on
        // getBus() to get push events.
        bus = new EventBus();
        mSeletedImg = new ArrayList<>();
        // Must run before any Fresco view is inflated.
        Fresco.initialize(this);
        forumPTList = new ArrayList<>();
        allImageList = new ArrayList<>();
        ContextHolder.track(this);
        PushAgentProvider.getPushAgent(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void handleMessage(Context context, UMessage message) {
                // Umeng messages are only forwarded here; whoever needs them subscribes to
                // PushMessageEvent.
                bus.post(new PushMessageEvent(message));
            }
        });
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return bus;
    }

    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager or no connected network gives "none"; any connected type other than Wi-Fi
        // counts as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getDeviceIdString() {
        String id = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null: a missing ANDROID_ID becomes an empty string.
        return id == null ? "" : id;
    }

    /** The images picked in the gallery, waiting to be sent. */
    public static List<String> getmSeletedImg() {
        return mSeletedImg;
    }

    /**
     * Cleared in place, so the list from getmSeletedImg stays the same object.
     */
    public static void removemSeletedImg() {
        mSeletedImg.clear();
    }

    /** The blocks (text, images, videos) of the forum thread being written. */
    public static List<AddImgTextEntity> getForumPTList() {
        return forumPTList;
    }

    public static List<String> getAllImageList() {
        return allImageList;
    }

    public static String getInit_avatar_path() {
        return init_avatar_path;
    }

    public static void setInit_avatar_path(String path) {
        init_avatar_path = path;
    }

    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }

    public static int getHasaffair() {
        return hasaffair;
    }

    /** The kind of affair the last reply of the server carried (0: none); HttpRequest sets it. */
    public static void setHasaffair(int kind) {
        hasaffair = kind;
    }

    /** The forums (with their children) the user sees, cached for the session. */
    public static List<Object> getParentForumsList() {
        return parentForumsList;
    }

    /** The user's chat contacts, cached for the session. */
    public static void setContactsDataEntity(Object contacts) {
        contactsDataEntity = contacts;
    }

    /** The user's chat groups, cached for the session. */
    public static void setGroupEntityList(List<?> groups) {
        groupEntityList = groups;
    }

    /** Whether the app starts afresh (no main screen yet in this process). */
    public static void setColdStart(boolean value) {
        coldStart = value;
    }

    public static int getScreenRealHeight() {
        return screenRealHeight;
    }

    public static void setScreenRealHeight(int height) {
        screenRealHeight = height;
    }

    /** Whether the logged-in user administers the site (1) or not (0). */
    public static void setIsAdmin(int admin) {
        isAdmin = admin;
    }

    /** Whether the site offers search (1) or not (0). */
    public static void setIsHasSearch(int hasSearch) {
        isHasSearch = hasSearch;
    }
}
