package core.data;

import android.content.Context;

import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.greendao.UserDataEntityDao;
import com.greendao.UserLoginEntityDao;

import app.common.util.ContextHolder;

/**
 * The app's database ("forum.db", greenDAO): the saved accounts and the logged-in user.
 */
public class AppDatabase {
    private static Context context;
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession() {
        Context current = ContextHolder.getContext();
        if (daoSession == null || context != current) {
            context = current;
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(current, "forum.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    /** The saved accounts. */
    public static UserLoginEntityDao getSession() {
        return getDaoSession().getUserLoginEntityDao();
    }

    /** The logged-in user. */
    public static UserDataEntityDao getUserStore() {
        return getDaoSession().getUserDataEntityDao();
    }
}
