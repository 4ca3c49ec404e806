package shared.app.core.record;

import com.greendao.AddImgTextEntityDao;
import com.greendao.ClassifyHiddenDataEntityDao;
import com.greendao.FieldsInfoEntityDao;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;

import java.util.List;

import app.common.util.PreferenceStore;
import core.data.AppDatabase;

/** The saved drafts of posts (kind 0: forum threads, 1: pai posts) and what they hold, in the local database. */
public class PublishRecords {
    /**
     * These are the only two states written here.
     */
    public static final int STATE_DRAFT = 0;
    public static final int STATE_FAILED = 4;

    /** Deletes the rows a sent draft keeps beside its own: a forum draft's images, a pai draft's images and video. */
    public static void deleteLocal(int kind, long id) {
        // Any kind but 0 takes the pai branch. The draft row itself is kept; only the rows hanging
        // off it go. The delete runs in the database without detaching entities, so copies loaded
        // earlier can still sit in the session.
        if (kind == 0) {
            AppDatabase.forumImagePathDao().queryBuilder().where(ForumImagePathEntityDao.Properties.ForumPublishId.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            Pai_PublishEntity pai = AppDatabase.paiPublishDao().load(id);
            AppDatabase.imagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // A pai draft with no video, or one already gone, has nothing more to delete.
            if (pai != null && pai.getVideo() != null) {
                AppDatabase.publishVideoDao().deleteByKey(pai.getVideo());
            }
        }
    }

    /** Marks the draft as failed to send, so the draft box offers it again. */
    public static void markFailed(int kind, long id) {
        setState(kind, id, STATE_FAILED);
    }

    /** Makes the draft a plain draft again. */
    public static void resetDraft(int kind, long id) {
        setState(kind, id, STATE_DRAFT);
    }

    private static void setState(int kind, long id, int state) {
        if (kind == 0) {
            Forum_PublishEntity draft = AppDatabase.forumPublishDao().load(id);
            // A draft that is no longer there is skipped without error.
            if (draft != null) {
                draft.setState(state);
                AppDatabase.forumPublishDao().update(draft);
            }
        } else {
            Pai_PublishEntity draft = AppDatabase.paiPublishDao().load(id);
            if (draft != null) {
                draft.setState(state);
                AppDatabase.paiPublishDao().update(draft);
            }
        }
    }

    /** Deletes the saved video records of the video at the path, once it is published. */
    public static void clearPublishDraft(String videoPath) {
        // The path must match the stored Url exactly.
        AppDatabase.publishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Url.eq(videoPath))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** The fields of the classified-info draft cid. */
    public static List<FieldsInfoEntity> getFieldsInfo(long cid) {
        return AppDatabase.fieldsInfoDao().queryBuilder().where(FieldsInfoEntityDao.Properties.Cid.eq(cid)).list();
    }

    /**
     * The hidden fields of the classified-info draft cid.
     */
    public static List<ClassifyHiddenDataEntity> getHiddenFields(long cid) {
        return AppDatabase.classifyHiddenDataDao().queryBuilder().where(ClassifyHiddenDataEntityDao.Properties.Cid.eq(cid)).list();
    }

    /** The blocks of the forum draft with the given row id, in order. */
    public static List<AddImgTextEntity> getForumPtList(Long id) {
        Forum_PublishEntity draft = AppDatabase.forumPublishDao().load(id);
        String cid = draft == null ? null : draft.getCid();
        // The cid is stored as text. Null or empty reads as 0 and so matches the blocks saved
        // under cid 0. Text that is not a number throws NumberFormatException.
        return getForumPtListByCid(cid == null || cid.isEmpty() ? 0 : Long.parseLong(cid));
    }

    /** The blocks saved under the draft cid, in order. */
    public static List<AddImgTextEntity> getForumPtListByCid(long cid) {
        return AppDatabase.addImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.Cid.eq(cid))
                .orderAsc(AddImgTextEntityDao.Properties.Position).list();
    }

    /** The images and videos of the block, in order. */
    public static List<ForumQiNiuKeyEntity> getImagePaths(Long blockId) {
        // Ordering by UrlIndex gives back the media in the order they were placed in the block.
        return AppDatabase.forumQiNiuKeyDao().queryBuilder().where(ForumQiNiuKeyEntityDao.Properties.AddImgTextId.eq(blockId))
                .orderAsc(ForumQiNiuKeyEntityDao.Properties.UrlIndex).list();
    }

    /**
     * Deletes the images and videos of the block. The block row itself stays.
     */
    public static void deleteImages(Long blockId) {
        AppDatabase.forumQiNiuKeyDao().queryBuilder().where(ForumQiNiuKeyEntityDao.Properties.AddImgTextId.eq(blockId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Deletes the blocks saved under the draft cid. */
    public static void deleteImagePaths(long cid) {
        // Only the block rows go. Their images stay, so fetch the blocks and call deleteImages on
        // each before this if those should go too; once the blocks are deleted their ids are lost.
        AppDatabase.addImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.Cid.eq(cid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Remembers the draft last published in the forum fid. */
    public static void savePublishedAid(String fid, String postId) {
        // There is one key per forum, e.g. "published_aid_12", so a later call overwrites the
        // earlier post id.
        PreferenceStore.getInstance().putString("published_aid_" + fid, postId);
    }
}
