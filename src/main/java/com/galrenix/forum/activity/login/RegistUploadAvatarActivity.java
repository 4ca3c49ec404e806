/*
 * Final registration step where the user picks an avatar from the gallery or camera, crops it, or
 * keeps a default, and then submits it. The screen first resolves a default avatar into
 * defaultAvatarPath from a third-party download, a server-provided URL or a bundled
 * gender-specific resource, while a finished crop sets avatarPath to the fixed face image path.
 * submitAvatar routes avatarPath by prefix: http URLs go straight to uploadAvatar, res URIs are
 * first written to a file on a worker thread, and local paths are handed to UpLoadService through
 * message 1002 on avatarHandler. The service's outcome comes back through onEvent, which calls
 * uploadAvatar, and a successful upload updates the stored user, evicts cached images and closes
 * the screen.
 */
package com.galrenix.forum.activity.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrenix.forum.MainTabActivity;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.My.CropImageActivity;
import com.galrenix.forum.activity.photo.PhotoActivity;
import com.galrenix.forum.activity.publish.camera.CameraConfig;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.ResultCallback;
import com.galrenix.forum.entity.login.UserDefaultAvatarEntity;
import com.galrenix.forum.entity.my.ResultUploadAvatarEntity;
import com.galrenix.forum.service.UpLoadService;

import core.data.AppDatabase;
import core.data.account.AccountManager;
import lib.common.image.ImageViewLoader;
import lib.common.util.AvatarPathUtils;
import common.util.Logger;
import app.api.UserApi;
import app.storage.StoragePaths;
import app.storage.TypedResultCallback;
import app.event.AvatarChangedEvent;
import lib.forum.app.event.upload.AvatarUploadEvent;
import common.forum.core.image.ImageLoader;
import lib.forum.app.util.BitmapUtils;
import app.account.EventBusManager;
import app.account.ImageUtils;
import app.account.LoginHelper;
import app.account.PageLauncher;
import app.account.ResourceUtils;
import app.account.SettingsManager;
import app.account.StringUtils;
import lib.forum.app.widget.dialog.AvatarChangeDialog;
import app.network.request.HttpRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUploadAvatarActivity extends BaseActivity {

    /**ui*/
    public SimpleDraweeView icon_avatar;
    public Button btn_finish_regist;
    public RelativeLayout rl_change_avatar;
    public RelativeLayout rl_step_over;
    public AvatarChangeDialog avatarDialog;
    public ProgressDialog progressDialog;

    /**网络请求*/
    public UserApi<UserDefaultAvatarEntity> defaultAvatarRequest;
    public UserApi<ResultUploadAvatarEntity> uploadAvatarRequest;

    /**
     * Time of the last back press that submitted the avatar; it starts at 0, so the first press
     * always submits.
     */
    public long lastBackPressTime;

    /**
     * Gender from the intent extra, defaulting to 2; only 1 selects the male default image, and
     * any other value selects the female one.
     */
    public int gender;
    /**
     * Path that submitAvatar sends; its prefix (http, res or a plain local file) picks the upload
     * route, and after a crop it holds the fixed face image path.
     */
    public String avatarPath;
    public String defaultAvatarPath;
    public String thirdPartyAvatar;//第三方头像地址

    public Runnable saveDefaultAvatarTask = new Runnable(){
        @Override
        public void run() {
            FileOutputStream outStream = null;
            try {
                //检查sdcard
                File file = new File(StoragePaths.picturesDir);
                if (!file.exists()) {
                    file.mkdir();
                }

                file = new File(StoragePaths.picturesAppDir);
                if (!file.exists()) {
                    file.mkdir();
                }

                file = new File(StoragePaths.picturesTempDir);
                if (!file.exists()) {
                    file.mkdir();
                }

                ResourceUtils.makeDirs(StoragePaths.picturesTempDir);

                // Any earlier face image is removed so the new bitmap replaces it completely.
                file = new File(StoragePaths.faceImagePath);
                if (file.exists()) {
                    file.delete();
                }
                //创建一个最终的输出流，指向你指定的位置。
                outStream = new FileOutputStream(StoragePaths.faceImagePath);

                // 把位图输出到指定的文件中，
                Bitmap bitmap;
                if (gender == 1) bitmap  = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar_male);
                    else bitmap  = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_avatar_female);

                bitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
                outStream.flush();

                // avatarPath is switched to the written file before the message is sent, so the
                // handler sees a file path instead of the res URI and accepts it.
                avatarPath = StoragePaths.faceImagePath;
                avatarHandler.sendEmptyMessage(1002);

                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                if(null != progressDialog && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            } finally {
                try {
                    if(outStream != null){
                        outStream.close();
                    }
                    Logger.log("saveBitmap", "File addGroupMembers Success===>" + new File(StoragePaths.faceImagePath).exists());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**默认头像保存后交给上传服务*/
    public Handler avatarHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Built without an explicit Looper, the handler uses the looper of the thread that
            // creates the activity, so message 1002 sent from the worker thread is processed
            // there, where the service can be started and toasts shown.
            switch (msg.what) {
                case 1002:
                    if (!TextUtils.isEmpty(avatarPath) && !avatarPath.startsWith("res")) {
                        //缓存默认头像
                        MyApplication.setInit_avatar_path(avatarPath);
                        // Upload is delegated to UpLoadService; the from_type tag type_regist is
                        // what onEvent checks to recognise the matching AvatarUploadEvent.
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("from_type", "type_regist");
                        intent.putExtra("INIT_AVATAR", 8);
                        startService(intent);
                    }else{
                        if(null != progressDialog && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, "上传头像失败，请重新重新选择照片", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Returning false lets the Handler still call its own handleMessage after this
            // callback.
            return false;
        }
    });

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed child screens are ignored, so avatarPath keeps its previous value.
    if (resultCode != RESULT_OK) {
        return;
    }
    switch (requestCode) {
        case 2020:
            //相册中获取头像
            String imgUrl = MyApplication.getmSeletedImg().get(0);
            if(!StringUtils.isEmpty(imgUrl)){
                //默认取第一张图片
                handlePickedImage(Uri.parse(imgUrl));
            }
            break;
        case 2040:
            //处理返回的选中图片
            String photoPath=data.getStringExtra("photo_path");
            if(!StringUtils.isEmpty(photoPath)){
                handlePickedImage(Uri.parse(photoPath));
            }
            break;
        case 2030:
            // The crop output sits at the fixed face image path; because that path is reused for
            // every crop, showAvatarImage evicts the cached image for this URI before it is loaded
            // again.
            String path = "file://"+context.getPackageName()+"/"+ StoragePaths.faceImagePath;
            Logger.log("serImageUrl", "afterScropImage===>facePath===>" + path);
            avatarPath = StoragePaths.faceImagePath;

            showAvatarImage(path);
            //加载头像
             ImageViewLoader.load(icon_avatar, path, 100, 100);
            break;
    }
}
    @Override
    public void onBackPressed() {
        if (avatarDialog != null && avatarDialog.isShowing()) {
                avatarDialog.dismiss();
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            // Leaving through back always replaces a picked image with the default avatar.
            avatarPath = defaultAvatarPath;
            submitAvatar();
        } else {
            finish();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog's buttons get new listeners each time it opens, replacing the earlier
            // ones.
            case R.id.rl_change_avatar:{
                avatarDialog.show();
                avatarDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarDialog.dismiss();
                        //相册中获取头像
                        openPhotoPicker();
                    }
                });
                avatarDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarDialog.dismiss();
                        //调用相机获取头像
                        checkCameraPermission();
                    }
                });
                break;
            }
            case R.id.rl_step_over:{
                // Skipping submits the default avatar even when the user already picked one.
                avatarPath = defaultAvatarPath;
                submitAvatar();
                break;
            }
            case R.id.btn_finish_regist:{
                // Finishing keeps a picked avatar and falls back to the default only when none was
                // chosen.
                if (TextUtils.isEmpty(avatarPath)) {
                    avatarPath = defaultAvatarPath;
                }
                submitAvatar();
                break;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so the bus stops delivering events to a destroyed
        // screen.
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(AvatarUploadEvent result) {
        // Only upload results tagged type_regist, the tag set by the message 1002 handler, are
        // handled here; other AvatarUploadEvents are ignored.
        if (("type_regist".equals(result.getFromType()))) {
            if (result.isSuccess()) {
                // The value from the event is passed to uploadAvatar, which stores the returned
                // icon URL on the account and closes the screen on success.
                uploadAvatar(result.getAvatar());
            }else{
            if(null != progressDialog && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request 233 only re-runs the permission check once granted; request 2040 comes from
        // checkCameraPermission and opens the camera directly when granted.
        switch (requestCode) {
            case 233: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                }
            }
            break;
            case 2040: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, R.string.camera_open_failure, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before binding so the views exist for the ButterKnife lookups.
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);

        setSlidrCanBack();
        // The earlier screens of the flow, listed in EventBusManager, are closed before this
        // screen registers with the bus.
        EventBusManager.getInstance().clear();
        // Ensure the bus is registered
        MyApplication.getBus().register(this);
        initData();
    }

    @Override
    public void initStatusBar() {

    }

    public final void initData() {
        Intent intent = getIntent();
        // A missing gender defaults to 2, which selects the female default image.
        gender = intent.getIntExtra("regist_key_gender", 2);
        thirdPartyAvatar = intent.getStringExtra("THIRD_AVATER");

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像");
        // The progress dialog covers an upload from submitAvatar until a success, failure or error
        // path dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        avatarDialog = new AvatarChangeDialog(context);
        //初始化请求
        defaultAvatarRequest = new UserApi<>();
        uploadAvatarRequest = new UserApi<>();
        loadInitialAvatar();
    }

    /**
     * Chooses the fallback avatar in this order: a third-party avatar downloaded to the images
     * directory, then the server's default avatar URL, then the bundled resource from
     * applyDefaultAvatar when the download or request fails or returns no URL.
     */
    public final void loadInitialAvatar() {
        if(null != loadingView){
            loadingView.showLoading(true);
        }
        if (!StringUtils.isEmpty(thirdPartyAvatar)) {
            ImageLoader.getInstance().download(thirdPartyAvatar, StoragePaths.imagesDir, new ResultCallback() {
                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                    if(null != loadingView){
                        loadingView.dismissLoadingView();
                    }
                    applyDefaultAvatar();
                }

                @Override
                public void onSuccess(Object response) {
                    if(null != loadingView){
                        loadingView.dismissLoadingView();
                    }
                    // The download response is used as the saved file's path, so defaultAvatarPath
                    // becomes a local path that submitAvatar hands to the upload service.
                    defaultAvatarPath = (String) response;
                    Uri uri = Uri.fromFile(new File((String) response));
                    BitmapUtils.displayImage(icon_avatar, uri);
                }
            });
        } else {
            defaultAvatarRequest.getDefaultAvatar(new TypedResultCallback<UserDefaultAvatarEntity>() {
                @Override
                public void onSuccess(UserDefaultAvatarEntity result) {
                    super.onSuccess(result);
                    try {
                        if(null != loadingView){
                            loadingView.dismissLoadingView();
                        }
                        // A non-zero ret, missing data or an empty URL all fall back to the
                        // bundled image.
                        if (result.getRet() == 0 && result.getData() != null) {
                            String avatarUrl = result.getData().getAvatar_url();
                            if (StringUtils.isEmpty(avatarUrl)) applyDefaultAvatar();
                            else {
                                defaultAvatarPath = AvatarPathUtils.resolve(avatarUrl);
                                ImageViewLoader.load(icon_avatar, defaultAvatarPath, 300, 300);
                            }
                        } else {
                            applyDefaultAvatar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                    if(null != loadingView){
                        loadingView.dismissLoadingView();
                    }
                    applyDefaultAvatar();
                }
            });
        }
    }

    public final void applyDefaultAvatar() {
        String uri;
        if (gender == 1) {
            uri = "res://" + context.getPackageName() + "/" + R.mipmap.icon_default_avatar_male;
        } else {
            uri = "res://" + context.getPackageName() + "/" + R.mipmap.icon_default_avatar_female;
        }
        defaultAvatarPath = uri;
        // Cache eviction comes first so the view loads the image for this URI afresh.
        showAvatarImage(uri);
        ImageViewLoader.load(icon_avatar, uri, 100, 100);
    }
    /**
     * 上传头像
     */
    public final void uploadAvatar(String imgPath) {
        // Sends the image path to the user API; on ret 0 with data, the shared picker selection
        // and settings are cleared and the new icon URL is handled before the screen finishes.
        uploadAvatarRequest.uploadAvatar(1, imgPath, new TypedResultCallback<ResultUploadAvatarEntity>() {
            @Override
            public void onSuccess(ResultUploadAvatarEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    //处理上传头像成功
                    if (result.getData() != null) {
                        MyApplication.getmSeletedImg().clear();
                        SettingsManager.getInstance().clear();
                        Uri uri = Uri.parse(result.getData().getIcon());
                        ImagePipeline controller = Fresco.getImagePipeline();
                        // Evicting the icon URL from the memory, disk and combined caches makes
                        // views fetch the new image even when the URL itself is unchanged.
                        controller.evictFromMemoryCache(uri);
                        controller.evictFromDiskCache(uri);
                        controller.evictFromCache(uri);
                        Logger.log("UploadUserAvatarEvent", "faceUrl===>" + result.getData().getIcon());
                        // Other screens are notified on the bus, then the user record gets the new
                        // face URL and is saved to the database before the screen closes.
                        MyApplication.getBus().post(new AvatarChangedEvent());
                        AccountManager.getInstance().getUserData().setFaceurl(result.getData().getIcon());
                        LoginHelper.refreshCurrentAvatar();
                        AppDatabase.getUserStore().save(AccountManager.getInstance().getUserData());
                        finishActivity();
                    }else{
                        Toast.makeText(RegistUploadAvatarActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // A non-zero ret only closes the progress dialog; no message is shown.
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                if(null != progressDialog && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交头像
     */
    public final void submitAvatar() {
        progressDialog.show();
        // Any screens of the flow still listed in EventBusManager are closed first.
        EventBusManager.getInstance().clear();
        // An empty path sends nothing.
        if (!TextUtils.isEmpty(avatarPath)) {
            if (avatarPath.startsWith("http")) {
                //如果是网路路径，直接上传
                uploadAvatar(avatarPath);
            } else if (avatarPath.startsWith("res")){
                //使用bitmap存储默认头像
                new Thread(saveDefaultAvatarTask).start();
            } else {
                avatarHandler.sendEmptyMessage(1002);
            }
        }

    }

    public final void openCamera() {
        // The camera result returns to onActivityResult on request code 2040.
        PageLauncher.launchCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
    }

    public final void checkCameraPermission() {
        // From API 23 the camera permission is requested at runtime, reusing code 2040 so that a
        // grant opens the camera; older versions only need mounted external storage. Exceptions
        // are printed and nothing opens.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA
                    }, 2040);
                } else {
                    openCamera();
                }
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    openCamera();
                } else {
                    Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void openPhotoPicker() {
        // Clearing the shared selection first makes onActivityResult read this pick and not an
        // earlier one, and PHOTO_NUM 1 limits the picker to a single image.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, 2020);
    }

    /**
     * 刷新该头像地址对应的图片缓存
     *
     * @param url
     */
    public final void showAvatarImage(String url) {
        // Only evicts the URI from Fresco's memory, disk and combined caches; loading the image is
        // left to the caller.
        ImagePipeline controller = Fresco.getImagePipeline();
        Uri uri = Uri.parse(url);
        controller.evictFromMemoryCache(uri);
        controller.evictFromDiskCache(uri);
        controller.evictFromCache(uri);
    }

    public final void handlePickedImage(Uri uri) {
        if (uri != null) {
            // The URI is resolved to a file path, and a non-zero EXIF rotation is applied by
            // decoding the image sampled against the screen size, rotating it and overwriting the
            // original file as JPEG, so the crop screen receives an upright picture.
            String picturePath = ImageUtils.getPath(this, uri);
            int orientation = BitmapUtils.readPictureDegree(picturePath);
            if (orientation != 0) {
                File file = new File(picturePath);
                Bitmap bitmap = BitmapUtils.rotateBitmap(BitmapUtils.decodeSampledBitmap(picturePath,
                        ResourceUtils.getScreenWidth(this),
                        ResourceUtils.getScreenHeight(this)), orientation);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The crop screen reports back on request code 2030, where the result is read from the
            // face image path.
            Intent intent = new Intent(context, CropImageActivity.class);
            //传入路径
            intent.putExtra("path", picturePath);
            startActivityForResult(intent, 2030);
        } else {
            Toast.makeText(RegistUploadAvatarActivity.this, "无法裁剪", Toast.LENGTH_SHORT).show();
        }
    }

    public final void finishActivity() {
        // Only a user who is not yet logged in is sent to the main tabs; in both cases this screen
        // closes.
        if (!AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
            //完成销毁页面
            finish();
    }
}
