/*
 * Computes, once when the class loads, the app's user-agent strings, version strings, screen size
 * and the file paths it uses, reading resources through the context held by ContextHolder, so that
 * context must exist before first access. Static fields initialize in textual order, so each
 * directory builds on appDir or picturesAppDir declared above it. Most directory paths end with a
 * separator so file names can be appended directly.
 */
package app.storage;

import android.os.Build;
import android.os.Environment;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;

import app.common.util.ContextHolder;
import app.forum.core.util.HashUtils;
import app.account.ResourceUtils;

import java.io.File;

public class StoragePaths {
    public static final String appNamePinyin = ContextHolder.getContext().getResources().getString(R.string.app_name_pinyin);
    /**
     * With an app_name_pinyin of "abc" this is "abc;Android;Mozilla/5.0;AppleWebkit/533.1;".
     */
    public static final String userAgent = appNamePinyin + ";Android;Mozilla/5.0;AppleWebkit/533.1;";
    /**
     * Model, brand and SDK level are joined with no separators, then every space in the whole
     * string is removed; model "AB 1", brand "xy", SDK 30 add "AB1xy30;".
     */
    public static final String userAgentDevice = (userAgent + Build.MODEL + Build.BRAND + Build.VERSION.SDK_INT + ";").replace(" ", "");

    /**
     * Version name and code come from string resources, not from the installed package info.
     */
    public static final String versionName = ContextHolder.getContext().getResources().getString(R.string.versionName);
    public static final String versionCode = ContextHolder.getContext().getResources().getString(R.string.versionCode);

    static {
        HashUtils.hash(versionName + Build.PRODUCT + MyApplication.getNetworkType() + MyApplication.getDeviceIdString());
    }

    /**
     * Read once at class load; being final, these fields never change afterwards.
     */
    public static final int screenWidth = ResourceUtils.getScreenWidth(ContextHolder.getContext());
    public static final int screenHeight = ResourceUtils.getScreenHeight(ContextHolder.getContext());

    static {
        ContextHolder.getContext().getResources().getString(R.string.qiniu_bucket);
        ContextHolder.getContext().getResources().getString(R.string.tiaokuan);
    }

    public static String reserved;

    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Per-app directory on external storage, e.g. root + "/abc/", the parent of most paths below.
     */
    public static final String appDir = externalRoot + File.separator + appNamePinyin + File.separator;
    public static final String videoImageCacheDir = appDir + "video_image_cache" + File.separator; //视频封面缓存放置目录
    public static final String videoRecordDir = appDir + "video_record" + File.separator; //视频录制输出目录

    public static final String capturePicDir = appDir + "take_photo" + File.separator; //拍照图片输出目录

    public static final String videoLocalDir = appDir + "video_local" + File.separator; //本地视频输出目录
    /**
     * The only path under the app's cache directory rather than external storage; the File is
     * turned to its path text by concatenation.
     */
    public static final String videoCoverCacheDir = ContextHolder.getContext().getCacheDir() + "/video_cover_cache" + File.separator;  //视频封面缓存放置目录
    public static final String videoCoverDir = appDir + "video_cover" + File.separator;
    public static final String tempDir = appDir + "temp" + File.separator;
    public static final String imagesDir = appDir + "images" + File.separator;
    public static final String saveVideosDir = appDir + "save_videos" + File.separator; //视频另存目录
    public static final String apkDir = appDir + "apk" + File.separator; //apk 安装包目录
    public static final String androidJsDir = appDir + "android_js" + File.separator; //android.js目录
    public static final String appRootPath = appDir + "" + File.separator; //根目录

    /**
     * Public Pictures directory; picturesAppDir and picturesTempDir nest under it.
     */
    public static final String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public static final String picturesAppDir = picturesDir + File.separator + appNamePinyin + File.separator; //图片保存目录
    public static final String picturesTempDir = picturesAppDir + "temp" + File.separator;

    public static final String voiceDir = appDir + "voice/";

    /**
     * E.g. ".../Pictures/abc/temp/abc_face.jpg"; the zxing file sits in the same temp folder.
     */
    public static final String faceImagePath = picturesTempDir + ContextHolder.getContext().getResources().getString(R.string.app_name_pinyin) + "_face.jpg";
    public static final String zxingImagePath = picturesTempDir + ContextHolder.getContext().getResources().getString(R.string.app_name_pinyin) + "_zxing.jpg";

    /**
     * Posts, pure-video comments and edits each compress into their own directory.
     */
    public static final String forumCompressVideosDir = appDir + "forum_compress_videos" + File.separator; //视频压缩目录 论坛发帖
    public static final String commentCompressVideosDir = appDir + "comment_compress_videos" + File.separator; //视频压缩目录 发纯视频评论
    public static final String editCompressVideosDir = appDir + "edit_compress_videos" + File.separator; //视频压缩目录 编辑

    public static final String startVideoDir = appDir + "startVideo" + File.separator;  //视频开机启动目录

    /**
     * These labels read app_name from another library's resources; appending "" leaves the text
     * unchanged.
     */
    public static final String appLabel = ContextHolder.getContext().getResources().getString(com.easemob.R.string.app_name) + "";
    /**
     * With "abc" as app_name_pinyin this is "abc_chat", and the notification prefix below is
     * "abc_notification".
     */
    public static final String chatPrefix = ContextHolder.getContext().getResources().getString(R.string.app_name_pinyin)+"_chat";
    public static final String appLabelPlain = ContextHolder.getContext().getResources().getString(com.easemob.R.string.app_name);

    public static final String appLabelAlt = ContextHolder.getContext().getResources().getString(com.easemob.R.string.app_name) + "";
    public static final String notificationPrefix = ContextHolder.getContext().getResources().getString(R.string.app_name_pinyin)+"_notification";
    public static final String appLabelCopy = ContextHolder.getContext().getResources().getString(com.easemob.R.string.app_name);
}
