/*
 * Tests the last registration step, choosing an avatar. The cases are skipping to the server's
 * default, picking and cropping a picture from the album, a finished upload arriving on the app
 * bus, and falling back to a bundled gender image when the server has no default. open() passes
 * the gender chosen earlier, startedService() waits for the upload service that the screen starts
 * after work on another thread, and uploaded() posts the completion event the screen listens for.
 * Each test first logs a new user in through AppTestCase's logIn, because the avatar is set on the
 * current account.
 */
package com.galrenix.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.My.CropImageActivity;
import com.galrenix.forum.activity.photo.PhotoActivity;
import com.galrenix.forum.service.UpLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import apiserver.UserRoutes;
import app.storage.StoragePaths;
import core.data.account.AccountManager;
import lib.forum.app.event.upload.AvatarUploadEvent;

public class RegistUploadAvatarActivityTest extends AppTestCase {

    /**
     * The gender extra decides which bundled default image the screen uses; the last test shows
     * that 1 selects the male image.
     */
    private RegistUploadAvatarActivity open(int gender) {
        Intent intent = new Intent().putExtra("regist_key_gender", gender);
        RegistUploadAvatarActivity activity = Robolectric.buildActivity(RegistUploadAvatarActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The upload service started by the screen, once the worker thread has handed the file over. */
    private static Intent startedService(Activity activity) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart, which is about two seconds. Each round drains the
        // main looper, where the worker's hand-over runs, and then checks whether a service has
        // been started.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(activity).getNextStartedService();
            if (service != null) {
                return service;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no service started");
    }

    private static void uploaded(boolean success, String key) {
        AvatarUploadEvent event = new AvatarUploadEvent();
        // Tags the event as coming from registration, to match the screen under test.
        event.setFromType("type_regist");
        event.setSuccess(success);
        event.setAvatar(key);
        MyApplication.getBus().post(event);
        settle();
    }

    @Test
    public void skippingSubmitsTheServersDefaultAvatar() {
        UserRoutes.User user = logIn("newbie");
        RegistUploadAvatarActivity activity = open(1);
        activity.rl_step_over.performClick();
        settle();

        // Skipping sends the server's default avatar, so the face URL is the server's base URL
        // plus that path, and the local account is updated to match.
        assertEquals(server.url() + server.user.defaultAvatar, user.faceurl);
        assertEquals(user.faceurl, AccountManager.getInstance().getAvatarUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedPictureIsCroppedAndUploadedThroughTheService() throws Exception {
        logIn("newbie");
        RegistUploadAvatarActivity activity = open(2);
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a small real JPEG so that decoding and copying work on an actual image.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.rl_change_avatar.performClick();
        // The avatar dialog's album button starts the photo picker.
        activity.avatarDialog.getAlbumButton().performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), album.getComponent().getClassName());
        // The picker reports its selection through the shared selected-images list, so the path is
        // added there before the result is delivered.
        MyApplication.getmSeletedImg().add(picked.getPath());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked.getPath(), crop.getStringExtra("path"));
        // The screen takes the crop output from StoragePaths.faceImagePath, so the picked file is
        // copied there, after its directory is created, before the crop result arrives.
        new File(StoragePaths.faceImagePath).getParentFile().mkdirs();
        Files.copy(picked.toPath(), new File(StoragePaths.faceImagePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        settle();

        activity.btn_finish_regist.performClick();
        Intent service = startedService(activity);
        assertEquals(UpLoadService.class.getName(), service.getComponent().getClassName());
        // The screen records the file it handed to the service as the initial avatar path.
        assertEquals(StoragePaths.faceImagePath, MyApplication.getInit_avatar_path());
        // Runs the intent service directly on this thread with the started intent, so the upload
        // finishes before the checks.
        Robolectric.buildIntentService(UpLoadService.class, service).create().get().onHandleIntent(service);
        settle();

        // Exactly one file reached the server's upload store.
        assertEquals(1, server.uploads.files.size());
        // the service reads the picture's size under an empty name, so it reports every avatar upload as failed
        assertEquals("上传头像失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSuccessfulUploadBecomesTheAvatarOnTheServerAndHere() {
        UserRoutes.User user = logIn("newbie");
        // The key is stored in advance so the server can serve it under files/avatar-key.
        server.uploads.files.put("avatar-key", new byte[]{1});
        RegistUploadAvatarActivity activity = open(2);

        uploaded(true, "avatar-key");
        // The face URL is the server's base URL plus files/ and the uploaded key.
        assertEquals(server.url() + "files/avatar-key", user.faceurl);
        assertEquals(user.faceurl, AccountManager.getInstance().getAvatarUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAServerDefaultTheBundledGenderImageIsUploaded() throws Exception {
        // Pins the two mipmap ids, because the expected default path below contains the male id as
        // a literal.
        assertEquals(2131558920, R.mipmap.icon_default_avatar_male);
        assertEquals(2131558919, R.mipmap.icon_default_avatar_female);
        // An empty default makes the screen fall back to its bundled image.
        server.user.defaultAvatar = "";
        logIn("newbie");
        RegistUploadAvatarActivity activity = open(1);
        assertEquals("res://" + activity.getPackageName() + "/2131558920", activity.defaultAvatarPath);
        activity.rl_step_over.performClick();

        // Skipping with no server default still starts the upload service, after the bundled image
        // has been written to the face path.
        startedService(activity);
        assertEquals(StoragePaths.faceImagePath, MyApplication.getInit_avatar_path());
        // The bundled image was written out as a non-empty file.
        assertTrue(new File(StoragePaths.faceImagePath).length() > 0);
    }
}
