/*
 * Hands out greenDAO DAOs for each table from one shared session. Each accessor calls session(),
 * which opens forum.db on first use. It reopens the database whenever ContextHolder reports a
 * different context object, closing the old one first. Fetch a DAO for each use instead of keeping
 * one, since a kept DAO stays tied to a database that a context change has closed.
 */
package core.data;

import android.content.Context;

import com.greendao.AddImgTextEntityDao;
import com.greendao.ClassifyHiddenDataEntityDao;
import com.greendao.ClassifyPhotoEntityDao;
import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.greendao.FieldsInfoEntityDao;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.UserDataEntityDao;
import com.greendao.UserLoginEntityDao;

import app.common.util.ContextHolder;

/** The app's local database (greenDAO), opened on first use for the running application. */
public class AppDatabase {
    /**
     * The context the current session was opened with. It is compared by reference to notice a
     * change.
     */
    private static Context context;
    private static DaoSession daoSession;

    /**
     * Synchronized so that two threads calling at once can't both open the file, and one can't
     * close the database the other just opened.
     */
    private static synchronized DaoSession session() {
        Context current = ContextHolder.getContext();
        if (daoSession == null || context != current) {
            if (daoSession != null) {
                // Closing before replacing keeps the old connection from staying open once nothing
                // refers to it.
                daoSession.getDatabase().close();
            }
            context = current;
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(current, "forum.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    /** The saved accounts. */
    public static UserLoginEntityDao getSession() {
        return session().getUserLoginEntityDao();
    }

    /** The logged-in user. */
    public static UserDataEntityDao getUserStore() {
        return session().getUserDataEntityDao();
    }

    public static Forum_PublishEntityDao forumPublishDao() {
        return session().getForum_PublishEntityDao();
    }

    public static ForumImagePathEntityDao forumImagePathDao() {
        return session().getForumImagePathEntityDao();
    }

    public static AddImgTextEntityDao addImgTextDao() {
        return session().getAddImgTextEntityDao();
    }

    public static ForumQiNiuKeyEntityDao forumQiNiuKeyDao() {
        return session().getForumQiNiuKeyEntityDao();
    }

    public static FieldsInfoEntityDao fieldsInfoDao() {
        return session().getFieldsInfoEntityDao();
    }

    public static ClassifyPhotoEntityDao classifyPhotoDao() {
        return session().getClassifyPhotoEntityDao();
    }

    public static ClassifyHiddenDataEntityDao classifyHiddenDataDao() {
        return session().getClassifyHiddenDataEntityDao();
    }

    public static Pai_PublishEntityDao paiPublishDao() {
        return session().getPai_PublishEntityDao();
    }

    public static ImagePathEntityDao imagePathDao() {
        return session().getImagePathEntityDao();
    }

    public static PublishVideoEntityDao publishVideoDao() {
        return session().getPublishVideoEntityDao();
    }
}
