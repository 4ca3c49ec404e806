/*
 * Drives UpLoadService through each job type it is started with (registration and synced avatars,
 * picked images, a voice clip, an option image, classified-ad fields, attachments, group create
 * and edit, and type 17) and checks what lands in the server's upload store and which events reach
 * the bus. Each test first prepares its input: image files written by image(), static lists on
 * MyApplication, preferences or database rows. It then calls start, which runs the intent to the
 * end, and reads events(type) and the server's maps afterwards. Several tests assert that the file
 * is stored while the event still reports failure.
 */
package com.galrenix.forum.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.classify.entity.CommitResultEntity;
import com.galrenix.forum.entity.common.CommonAttachEntity;
import com.galrenix.forum.entity.my.AudioInfoEntity;
import com.galrenix.forum.entity.my.PhotoInfoEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import app.common.util.PreferenceStore;
import app.network.request.HttpRequest;
import core.data.AppDatabase;
import lib.forum.app.event.upload.AvatarUploadEvent;
import okhttp3.Request;
import shared.app.core.event.group.GroupCreateResultEvent;
import shared.app.core.event.group.GroupUpdateResultEvent;
import shared.app.core.event.publish.AvatarUploadFailedEvent;
import shared.app.core.event.qiniu.QiniuKeyEvent;
import shared.app.core.event.upload.UploadResultEvent;

public class UploadJobsTest extends UpLoadServiceTestCase {
    @Test
    public void theRegistrationAvatarIsUploadedAndItsResultReachesTheAvatarScreen() throws Exception {
        // The avatar path goes through this static on MyApplication rather than the intent, so it
        // has to be set before start.
        MyApplication.setInit_avatar_path(image("face.png", 40, 40));

        start(intent(4).putExtra("from_type", "type_regist").putExtra("INIT_AVATAR", 8));

        // One stored file shows that the upload itself went through, even though the event below
        // reports failure.
        assertEquals(1, server.uploads.files.size());
        AvatarUploadEvent event = events(AvatarUploadEvent.class).get(0);
        assertEquals("type_regist", event.getFromType());
        // the picture's size is read as response.getInt(""), which throws: the result is always a failure
        assertFalse(event.isSuccess());
    }

    @Test
    public void noAvatarFileIsAFailure() {
        // With no path the service posts AvatarUploadFailedEvent and stores nothing, so the
        // failure comes before any upload is tried.
        MyApplication.setInit_avatar_path(null);

        start(intent(4).putExtra("from_type", "type_regist").putExtra("INIT_AVATAR", 8));

        assertEquals("上传头像失败", events(AvatarUploadFailedEvent.class).get(0).getText());
        assertTrue(server.uploads.files.isEmpty());
    }

    @Test
    public void theSyncedAvatarNobodySetIsSentAsTheFileNamedNull() {
        // Type 7 with no avatar set stores nothing, yet it posts an AvatarUploadEvent, not the
        // failed event, and that event keeps the from_type it was given.
        start(intent(7).putExtra("from_type", "type_third"));

        assertTrue(server.uploads.files.isEmpty());
        AvatarUploadEvent event = events(AvatarUploadEvent.class).get(0);
        assertFalse(event.isSuccess());
        assertEquals("type_third", event.getFromType());
    }

    @Test
    public void pickedImagesAreUploadedWithOneResultEach() throws Exception {
        String first = image("g.png", 40, 30);
        // The picked images go into the shared static list that type 5 reads; each path in it is
        // uploaded once.
        MyApplication.getmSeletedImg().add(first);
        MyApplication.getmSeletedImg().add(image("h.png", 40, 30));

        // Two paths in the list give two UploadResultEvents and two stored files.
        start(intent(5));

        assertEquals(2, events(UploadResultEvent.class).size());
        UploadResultEvent event = events(UploadResultEvent.class).get(0);
        // The event's data is a PhotoInfoEntity whose key is a key of the upload store and whose
        // local url is one of the picked paths.
        assertEquals(12, event.getType());
        PhotoInfoEntity photo = (PhotoInfoEntity) event.getData();
        assertTrue(server.uploads.files.containsKey(photo.getKey()));
        assertTrue(MyApplication.getmSeletedImg().contains(photo.getLoaclUrl()));
        assertEquals(2, server.uploads.files.size());
    }

    @Test
    public void aRecordedVoiceClipIsUploaded() throws Exception {
        File clip = new File(MyApplication.getInstance().getFilesDir(), "voice.amr");
        // Only the AMR header bytes are written, which is enough for the byte round trip checked
        // below.
        Files.write(clip.toPath(), "#!AMR\n".getBytes());
        PreferenceStore.getInstance().putString("audio_record_path", clip.getPath());
        // The clip path goes through PreferenceStore, while the length is written straight into
        // the forum_preferences file; attach_time 12 below shows the service reads it from there.
        MyApplication.getInstance().getSharedPreferences("forum_preferences", 0).edit().putInt("audio_record_time", 12).apply();

        start(intent(6));

        UploadResultEvent event = events(UploadResultEvent.class).get(0);
        // Success and failure come as the same event class and differ only by type: 15 here, 19
        // once the file is gone.
        assertEquals(15, event.getType());
        AudioInfoEntity audio = (AudioInfoEntity) event.getData();
        assertEquals(12, audio.getAttach_time());
        // The audio url is the key under which the store keeps the bytes, so the clip comes back
        // unchanged.
        assertEquals("#!AMR\n", new String(server.uploads.files.get(audio.getUrl())));

        // a clip the storage did not take is a failure
        clip.delete();
        // The list is cleared so that the second run's event is at index 0; the server's store is
        // not cleared.
        events.clear();
        start(intent(6));
        assertEquals(19, events(UploadResultEvent.class).get(0).getType());
    }

    @Test
    public void anOptionImageIsUploadedButTheEmptyResponseFieldFailsIt() throws Exception {
        // Type 10 takes the image path and option_id from extras; the file is stored but the key
        // posted is qiniu_image_fail.
        start(intent(10).putExtra("classify_image", image("o.png", 40, 30)).putExtra("option_id", 5));

        assertEquals(1, server.uploads.files.size());
        assertEquals("qiniu_image_fail", events(QiniuKeyEvent.class).get(0).getKey());
    }

    /**
     * Inserts the row into the database, where the type 18 job looks it up by cid.
     */
    private FieldsInfoEntity field(long cid, String fieldId, String type, String value) {
        FieldsInfoEntity field = new FieldsInfoEntity();
        field.setCid(cid);
        field.setField_id(fieldId);
        field.setType(type);
        field.setValue(value);
        AppDatabase.fieldsInfoDao().insert(field);
        return field;
    }

    /**
     * Links a photo row to a field by the field's id; the url is either an http address or a local
     * file path.
     */
    private void photo(FieldsInfoEntity field, String url) {
        ClassifyPhotoEntity photo = new ClassifyPhotoEntity();
        photo.setFieldsInfoId(field.getId());
        photo.setUrl(url);
        AppDatabase.classifyPhotoDao().insert(photo);
    }

    /**
     * The commit carries only its cid; the service collects the fields, photos and hidden data
     * stored under that cid.
     */
    private static Intent classified(long cid) {
        CommitResultEntity commit = new CommitResultEntity();
        commit.setCid(cid);
        return intent(18).putExtra("field_value", commit);
    }

    @Test
    public void classifiedFieldsWithoutLocalImagesAreHandedOnAtOnce() {
        field(8, "title", "text", "二手自行车");
        photo(field(8, "photos", "image", "[{\"url\":\"k1\"}]"), "http://img.example/k1.jpg");
        ClassifyHiddenDataEntity hidden = new ClassifyHiddenDataEntity();
        hidden.setCid(8L);
        hidden.setField_id("city");
        hidden.setValue("杭州");
        AppDatabase.classifyHiddenDataDao().insert(hidden);

        // No photo here has a local path, so nothing is uploaded and the commit is posted at once
        // under classify_qiniu_key.
        start(classified(8));

        QiniuKeyEvent event = events(QiniuKeyEvent.class).get(0);
        assertEquals("classify_qiniu_key", event.getKey());
        // The field json lists the text field, the image field with its value as stored, then the
        // hidden value, in that order.
        JSONArray fields = JSON.parseArray(((CommitResultEntity) event.getData()).getFieldJson());
        assertEquals("二手自行车", fields.getJSONObject(0).getString("value"));
        assertEquals("[{\"url\":\"k1\"}]", fields.getJSONObject(1).getString("value"));
        assertEquals("杭州", fields.getJSONObject(2).getString("value"));
        assertTrue(server.uploads.files.isEmpty());
    }

    @Test
    public void classifiedLocalImagesAreUploadedButTheEmptyResponseFieldFailsThem() throws Exception {
        // A local path as the photo url makes the job upload it: one file stored, yet
        // image_upload_fail is posted.
        photo(field(9, "photos", "image", ""), image("q.png", 40, 30));

        start(classified(9));

        assertEquals(1, server.uploads.files.size());
        assertEquals("image_upload_fail", events(QiniuKeyEvent.class).get(0).getKey());
    }

    @Test
    public void attachmentsAreUploadedButTheEmptyResponseFieldFailsThem() throws Exception {
        ArrayList<CommonAttachEntity> attachments = new ArrayList<>();
        CommonAttachEntity attachment = new CommonAttachEntity();
        attachment.setUrl(image("r.png", 40, 30));
        attachments.add(attachment);

        // Type 19 takes a list of CommonAttachEntity whose urls are local paths.
        start(intent(19).putExtra("company_params", attachments));

        assertEquals(1, server.uploads.files.size());
        assertEquals("image_upload_fail", events(QiniuKeyEvent.class).get(0).getKey());
    }

    /**
     * Type 15 creates a group and type 16 edits one; both read name, cover and desc from extras.
     */
    private static Intent group(int type, String name, String cover) {
        return intent(type).putExtra("name", name).putExtra("cover", cover).putExtra("desc", "周末骑行");
    }

    @Test
    public void aGroupIsCreatedWithItsLocalCoverUploadedFirst() throws Exception {
        // A local cover is uploaded before the group is created, so the group's cover is a URL
        // that serves the stored bytes.
        start(group(15, "骑行群", image("cover.png", 40, 40)));

        byte[] uploaded = server.uploads.files.values().iterator().next();
        // The first group created is kept under id 1.
        Map<String, String> created = server.groups.groups.get(1);
        assertEquals("骑行群", created.get("name"));
        Request fetch = new Request.Builder().url(created.get("cover")).build();
        // The cover URL is fetched through the app's own HttpRequest.client, so the bytes are
        // compared as the server hands them out.
        assertArrayEquals(uploaded, HttpRequest.client.newCall(fetch).execute().body().bytes());
        GroupCreateResultEvent event = events(GroupCreateResultEvent.class).get(0);
        assertTrue(event.isSuccess());
        assertEquals(0, event.getIndex());
    }

    @Test
    public void aTakenGroupNameIsRefused() {
        // Covers given as http addresses are not uploaded; the second create reuses the name and
        // is refused, leaving one group.
        start(group(15, "骑行群", "http://img.example/c.jpg"));
        start(group(15, "骑行群", "http://img.example/d.jpg"));

        GroupCreateResultEvent event = events(GroupCreateResultEvent.class).get(1);
        assertFalse(event.isSuccess());
        assertEquals("群名称已存在", event.getText());
        assertEquals(1, server.groups.groups.size());
    }

    @Test
    public void editingAGroupSendsTheIndexOfTheEmptyExtraKeySoNoGroupIsFound() {
        start(group(15, "骑行群", "http://img.example/c.jpg"));

        // gid 1 is the group just created, yet the reply says no group exists and the stored name
        // stays unchanged.
        start(group(16, "徒步群", "http://img.example/e.jpg").putExtra("gid", 1));

        GroupUpdateResultEvent event = events(GroupUpdateResultEvent.class).get(0);
        assertFalse(event.isSuccess());
        assertEquals("群组不存在", event.getText());
        assertEquals("骑行群", server.groups.groups.get(1).get("name"));
    }

    @Test
    public void type17IsHandedToServiceConfigDispatch() {
        Intent intent = intent(17).putExtra("payload", "x");

        start(intent);

        // The very intent object is posted on the bus, with its payload extra untouched.
        assertSame(intent, events(Intent.class).get(0));
    }
}
