/*
 * Runs the upload service on side-post jobs and checks the posts the stub server receives, the
 * events and toasts, and the draft rows left behind. saveDraft writes a post with a fixed address,
 * state 1, an optional video id and one image-path row per image, and returns the id passed as
 * upload_entity_id. forgetSettings clears the base setting after each test, since one test
 * installs a setting with red packets switched on.
 */
package com.galrenix.forum.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.greendao.Pai_PublishEntityDao;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.account.SettingsManager;
import app.storage.StoragePaths;
import core.data.AppDatabase;
import shared.app.core.event.pai.PaiRefreshEvent;
import shared.app.core.event.publish.PaiPublishFailedEvent;
import shared.app.core.event.publish.PaiPublishSuccessEvent;
import shared.app.core.view.dialog.RedPacketDialog;

public class PaiPublishTest extends UpLoadServiceTestCase {
    private long saveDraft(String content, Long video, String... images) {
        Pai_PublishEntity draft = new Pai_PublishEntity();
        draft.setContent(content);
        draft.setAddress("人民公园");
        draft.setState(1);
        draft.setVideo(video);
        long id = AppDatabase.paiPublishDao().insert(draft);
        for (String image : images) {
            ImagePathEntity path = new ImagePathEntity();
            path.setPaiPublish(id);
            path.setPath(image);
            AppDatabase.imagePathDao().insert(path);
        }
        return id;
    }

    @After
    public void forgetSettings() {
        // Without this reset, the red-packet switch set in one test would still be on in the next.
        SettingsManager.getInstance().setBaseSetting(null);
    }

    private Pai_PublishEntity draft(long id) {
        // unique() gives null once the draft is deleted, which is how the tests check removal.
        return AppDatabase.paiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(id)).unique();
    }

    private Map<String, String> published() {
        // Takes the first post in the stub's map; each test here publishes at most one post.
        return server.publish.sides.values().iterator().next();
    }

    @Test
    public void aTextPostIsPublishedAndItsDraftRemoved() {
        // An earlier draft is saved too, so the final count shows only the published draft was
        // deleted: two rows become one.
        saveDraft("earlier draft", null);
        long id = saveDraft("今天 #天气# 不错", null);
        BaseSettingDataEntity settings = new BaseSettingDataEntity();
        // Red packets are switched on in the base setting, and a plain activity is built before
        // the job starts.
        settings.setRed_packet_switch(1);
        SettingsManager.getInstance().setBaseSetting(settings);
        Robolectric.buildActivity(Activity.class).setup();

        start(intent(3).putExtra("upload_entity_id", id).putExtra("publish_item_sending_index", 1));
        after(16);

        // the first publish on a site with red packets tells of them
        RedPacketDialog hint = (RedPacketDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("在发布的内容中，设置红包促进内容分享", hint.getMessageView().getText().toString());

        assertEquals("今天 #天气# 不错", published().get("content"));
        assertEquals("人民公园", published().get("address"));
        PaiPublishSuccessEvent event = events(PaiPublishSuccessEvent.class).get(0);
        assertTrue(server.publish.sides.containsKey(event.getId()));
        assertEquals(1, event.getIndex());
        assertEquals(null, draft(id));
        assertEquals(1, AppDatabase.paiPublishDao().count());
    }

    @Test
    public void uploadedImagesAreSentWithTheSizeTheirAddressGives() {
        // The path is already an uploaded address whose segments carry width 640 and height 480.
        // Those numbers become w and h, and the file name abc.jpg becomes the url.
        long id = saveDraft("看图", null, "http://img.example/pai/abc.jpg/width/640/height/480");

        start(intent(3).putExtra("upload_entity_id", id));

        JSONObject image = JSON.parseArray(published().get("images")).getJSONObject(0);
        assertEquals("abc.jpg", image.getString("url"));
        assertEquals(640, image.getIntValue("w"));
        assertEquals(480, image.getIntValue("h"));
        assertEquals(1, events(PaiPublishSuccessEvent.class).size());
        assertEquals(0, AppDatabase.imagePathDao().count());
    }

    @Test
    public void aLocalImageIsUploadedButTheEmptyResponseFieldFailsThePost() throws Exception {
        long id = saveDraft("看图", null, image("p.png", 40, 30));

        start(intent(3).putExtra("upload_entity_id", id).putExtra("publish_item_sending_index", 2));
        after(2);

        // the upload's width and height are read as response.getInt(""), which throws
        assertEquals(1, server.uploads.files.size());
        assertTrue(server.publish.sides.isEmpty());
        // The failed event keeps sending index 2, one refresh event is posted, and the draft stays
        // with state 4.
        assertEquals(2, events(PaiPublishFailedEvent.class).get(0).getIndex());
        assertEquals(1, events(PaiRefreshEvent.class).size());
        assertEquals(4, draft(id).getState());
    }

    @Test
    public void aVideoIsTranscodedFirstWhenAskedThenPublished() throws Exception {
        File source = new File(StoragePaths.tempDir, "v.mp4");
        source.getParentFile().mkdirs();
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(source.toPath(), bytes);
        PublishVideoEntity video = new PublishVideoEntity();
        video.setUrl(source.getPath());
        long id = saveDraft("小视频", AppDatabase.publishVideoDao().insert(video));

        // upload_after_comp asks for the video to be transcoded before upload; the same path is in
        // the intent and on the video row.
        start(intent(3).putExtra("upload_entity_id", id).putExtra("upload_video_path", source.getPath())
                .putExtra("upload_after_comp", true));
        after(7);

        // the transcoded video is uploaded, and the post carries its key
        String sent = JSON.parseObject(published().get("video")).getString("url");
        // The uploaded bytes equal the source bytes. The success event's content is a path under
        // the local video directory starting with crop_comp, and both the draft and its video row
        // are deleted.
        assertArrayEquals(bytes, server.uploads.files.get(sent));
        assertTrue(events(PaiPublishSuccessEvent.class).get(0).getContent().startsWith(StoragePaths.videoLocalDir + "crop_comp"));
        assertEquals(null, draft(id));
        assertEquals(0, AppDatabase.publishVideoDao().count());
    }

    @Test
    public void aRefusedPostIsMarkedFailed() {
        // An empty-content draft is refused with the content-empty toast. No sending index is
        // passed, and the failed event carries 0.
        long id = saveDraft("", null);

        start(intent(3).putExtra("upload_entity_id", id));
        after(2);

        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, events(PaiPublishFailedEvent.class).get(0).getIndex());
        assertEquals(4, draft(id).getState());
        assertFalse(events(PaiRefreshEvent.class).isEmpty());
    }
}
