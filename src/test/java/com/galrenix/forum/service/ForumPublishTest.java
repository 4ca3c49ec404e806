/*
 * Runs the upload service on forum thread and reply jobs against the stub server and checks what
 * reaches it and what stays in the local database. Draft jobs are first written with saveDraft,
 * one image-path row per image, and the service is started with that row's id. Block jobs read the
 * app-wide block list filled through block, or saved block rows when a failed draft is sent again.
 * Each test checks the stub's attachments, threads or replies, the events and toasts, and which
 * draft rows were removed.
 */
package com.galrenix.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.entity.forum.ForumReplyEntity;
import com.greendao.AddImgTextEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import apiserver.UploadRoutes;
import core.data.AppDatabase;
import shared.app.core.event.publish.ForumPublishFailedEvent;
import shared.app.core.event.publish.ForumPublishSuccessEvent;
import shared.app.core.event.qiniu.QiniuKeyEvent;

public class ForumPublishTest extends UpLoadServiceTestCase {
    /**
     * Inserts a draft with a fixed title and content and returns its generated id. That id links
     * each image-path row to the draft and is passed to the service as upload_entity_id or postid.
     */
    private long saveDraft(int fid, String cid, String... images) {
        Forum_PublishEntity draft = new Forum_PublishEntity();
        draft.setFid(fid);
        draft.setCid(cid);
        draft.setForumTitle("周末去哪儿");
        draft.setForumContent("求推荐");
        long id = AppDatabase.forumPublishDao().insert(draft);
        for (String image : images) {
            ForumImagePathEntity path = new ForumImagePathEntity();
            path.setForumPublishId(id);
            path.setLocalImagePath(image);
            AppDatabase.forumImagePathDao().insert(path);
        }
        return id;
    }

    private long draftsLeft(long id) {
        // Counts publish rows with the given id: 0 once the draft is deleted, 1 while it is kept.
        return AppDatabase.forumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(id)).count();
    }

    @Test
    public void savedDraftImagesAreSentAsAttachmentsThenTheThreadIsPublished() throws Exception {
        long id = saveDraft(1, "", image("a.png", 40, 30), image("b.png", 50, 20));

        start(intent(2).putExtra("upload_entity_id", id).putExtra("publish_item_sending_index", 3));
        after(2);

        // Each of the two images becomes one attachment, and every attachment's params hold 1
        // under the empty key.
        assertEquals(2, server.uploads.attachments.size());
        for (UploadRoutes.Attachment attachment : server.uploads.attachments.values()) {
            assertEquals("1", attachment.params.get(""));
        }
        Map<String, String> thread = server.publish.threads.values().iterator().next();
        assertEquals("周末去哪儿", thread.get("title"));
        // The aids posted with the thread must be exactly the attachment ids the stub issued; they
        // are compared as sets, so order does not matter.
        JSONArray aids = JSON.parseArray(thread.get("aids"));
        assertEquals(server.uploads.attachments.keySet(), new HashSet<>(aids.stream().map(a -> ((JSONObject) a).getString("aid")).toList()));
        ForumPublishSuccessEvent event = events(ForumPublishSuccessEvent.class).get(0);
        // The sending index 3 comes back in the success event and the fid 1 as a string. After
        // success the draft and all its image rows are deleted.
        assertEquals(3, event.getIndex());
        assertEquals("1", event.getFid());
        assertEquals("发布帖子成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, draftsLeft(id));
        assertEquals(0, AppDatabase.forumImagePathDao().count());
    }

    @Test
    public void aSuccessAffairOnThePublishReplyShowsItsToastInsteadOfTheServicesOwn() {
        int uid = logIn("ann").uid;
        // An affair awarded to the logged-in user is carried on the publish reply. Its message is
        // shown as a custom toast in place of the service's usual success toast, and the affair id
        // 3 is stored on the application.
        server.affairs.award(uid, 3, Map.of("desc", "发帖任务完成，金币+5"));

        start(intent(2).putExtra("upload_entity_id", saveDraft(1, "")));
        after(2);

        assertFalse(server.publish.threads.isEmpty());
        assertEquals(3, MyApplication.getHasaffair());
        assertTrue(ShadowToast.showedCustomToast("发帖任务完成，金币+5", R.id.tv_message));
        assertFalse(ShadowToast.showedToast("发布帖子成功"));
    }

    @Test
    public void aRefusedDraftIsMarkedFailed() throws Exception {
        // The stub refuses forum id 99, and its message becomes the toast checked below.
        long id = saveDraft(99, "", image("a.png", 40, 30), image("b.png", 50, 20));

        start(intent(2).putExtra("upload_entity_id", id).putExtra("publish_item_sending_index", 1));
        after(2);

        // The failed event keeps sending index 1, the draft row is kept with state 4, and no
        // thread is created.
        assertEquals(1, events(ForumPublishFailedEvent.class).get(0).getIndex());
        assertEquals("版块不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(4, AppDatabase.forumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(id)).unique().getState());
        assertTrue(server.publish.threads.isEmpty());
        // each image of the kept draft holds the attachment id of its own upload
        assertEquals(server.uploads.attachments.keySet(), new HashSet<>(AppDatabase.forumImagePathDao().loadAll().stream().map(ForumImagePathEntity::getAid).toList()));
    }

    private AddImgTextEntity block(String input, String at, String... images) {
        // Builds one editor block with typed text, its at-markup form, and one media entry per
        // image, each given the fixed size 40 by 30.
        AddImgTextEntity block = new AddImgTextEntity();
        block.setInputContent(input);
        block.setAtContent(at);
        for (String image : images) {
            ForumQiNiuKeyEntity media = new ForumQiNiuKeyEntity();
            media.setUrl(image);
            media.setWidth(40);
            media.setHeight(30);
            block.addImage(media);
        }
        return block;
    }

    @Test
    public void aNewThreadOfBlocksIsUploadedAndPublished() throws Exception {
        // The draft with cid 55 has an empty saved block row, while the blocks actually sent come
        // from the app-wide list: one with a mention and an image, one with plain text.
        long id = saveDraft(2, "55");
        AddImgTextEntity saved = new AddImgTextEntity();
        saved.setCid(55L);
        AppDatabase.addImgTextDao().insert(saved);
        MyApplication.getForumPTList().add(block("你好 @小明", "你好 [at=7]@小明[/at]", image("c.png", 40, 30)));
        MyApplication.getForumPTList().add(block("再见", null));

        start(intent(9).putExtra("postid", id).putExtra("publish_item_sending_index", 2));

        Map<String, String> thread = server.publish.threads.values().iterator().next();
        assertEquals("2", thread.get("fid"));
        // The mention's uid 7 is gathered into at_uids, and the block text sent is the at-markup
        // form rather than the typed input.
        assertEquals("[7]", thread.get("at_uids"));
        JSONArray blocks = JSON.parseArray(thread.get("content"));
        assertEquals("你好 [at=7]@小明[/at]", blocks.getJSONObject(0).getString("inputContent"));
        assertEquals("再见", blocks.getJSONObject(1).getString("inputContent"));
        JSONObject media = blocks.getJSONObject(0).getJSONArray("imagePath").getJSONObject(0);
        // The posted media url is the key under which the stub stored the uploaded file.
        assertTrue(server.uploads.files.containsKey(media.getString("url")));
        // endsWith("") is always true: every upload is sent as a video (type 1) with the size the editor gave
        assertEquals(1, media.getIntValue("type"));
        assertEquals(40, media.getIntValue("width"));
        assertEquals(2, events(ForumPublishSuccessEvent.class).get(0).getIndex());
        // After publishing, the saved block rows for cid 55 are deleted.
        assertEquals(0, AppDatabase.addImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.Cid.eq(55L)).count());
    }

    @Test
    public void aFailedDraftIsSentAgainFromItsSavedBlocks() throws Exception {
        // A draft with cid 56 has one saved block row and a media row linked to it through
        // addImgTextId, and the app-wide list holds an unrelated block. With
        // editPublishFailedForum set, only the saved block is posted.
        long id = saveDraft(1, "56");
        AddImgTextEntity saved = block("重发", null);
        saved.setCid(56L);
        long blockId = AppDatabase.addImgTextDao().insert(saved);
        ForumQiNiuKeyEntity media = block("", null, image("s.png", 40, 30)).getImagePath().get(0);
        media.setAddImgTextId(blockId);
        AppDatabase.forumQiNiuKeyDao().insert(media);
        MyApplication.getForumPTList().add(block("旧的", null));

        start(intent(9).putExtra("postid", id).putExtra("editPublishFailedForum", true));

        JSONArray blocks = JSON.parseArray(server.publish.threads.values().iterator().next().get("content"));
        assertEquals(1, blocks.size());
        assertEquals("重发", blocks.getJSONObject(0).getString("inputContent"));
        assertTrue(server.uploads.files.containsKey(blocks.getJSONObject(0).getJSONArray("imagePath").getJSONObject(0).getString("url")));
        // The saved media rows are deleted once the thread is published.
        assertEquals(0, AppDatabase.forumQiNiuKeyDao().count());
    }

    @Test
    public void blockImagesAreUploadedAndTheirKeysPosted() throws Exception {
        // Only the second block has an image, so the one key event reports position 1, the index
        // of that block, with a stored url and a nonzero width.
        String picked = image("d.png", 40, 30);
        MyApplication.getForumPTList().add(block("a", null));
        MyApplication.getForumPTList().add(block("b", null, picked));

        start(intent(11));

        QiniuKeyEvent event = events(QiniuKeyEvent.class).get(0);
        assertEquals("qiniu_image_key", event.getKey());
        ForumQiNiuKeyEntity key = (ForumQiNiuKeyEntity) event.getData();
        assertEquals(1, key.getPosition());
        assertTrue(server.uploads.files.containsKey(key.getUrl()));
        assertNotEquals(0, key.getWidth());
        assertTrue("the user's own picture is kept", new File(picked).exists());
    }

    /**
     * Builds a reply to thread 7 in forum 3, matching the thread the reply test creates on the
     * stub.
     */
    private static ForumReplyEntity reply(String content) {
        ForumReplyEntity reply = new ForumReplyEntity();
        reply.setFid("3");
        reply.setTid("7");
        reply.setContent(content);
        return reply;
    }

    @Test
    public void repliesWithAndWithoutImagesEndOnTheirThread() throws Exception {
        // Two images are picked app-wide before the first reply starts; the second reply, which
        // answers post 70, starts afterwards.
        server.publish.threads.put(7, Map.of("fid", "3"));
        MyApplication.getmSeletedImg().add(image("e.png", 40, 30));
        MyApplication.getmSeletedImg().add(image("f.png", 40, 30));

        UpLoadService service = start(intent(1).putExtra("reply_content", reply("有图")));
        ForumReplyEntity answer = reply("没图");
        answer.setPid("70");
        start(intent(1).putExtra("reply_content", answer));

        List<Map<String, String>> replies = server.publish.replies.get(7);
        assertEquals("有图", replies.get(0).get("content"));
        JSONArray aids = JSON.parseArray(replies.get(0).get("aids"));
        assertEquals(server.uploads.attachments.keySet(), new HashSet<>(aids.stream().map(a -> ((JSONObject) a).getString("aid")).toList()));
        assertEquals("没图", replies.get(1).get("content"));
        // The second reply sends an empty aids string, so the picked images went with the first
        // reply only. The service's reply path map is empty once both are done.
        assertEquals("", replies.get(1).get("aids"));
        assertEquals("the post it answers", "70", replies.get(1).get("pid"));
        assertTrue(service.forumReplyPathsMap.isEmpty());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
