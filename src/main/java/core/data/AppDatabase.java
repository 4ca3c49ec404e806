package core.data;

import android.content.Context;

import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.greendao.UserDataEntityDao;
import com.greendao.UserLoginEntityDao;

import app.common.util.ContextHolder;

/** The app's local database (greenDAO), opened on first use for the running application. */
public class AppDatabase {
    private static Context context;
    private static DaoSession daoSession;

    private static synchronized DaoSession session() {
        Context current = ContextHolder.getContext();
        if (daoSession == null || context != current) {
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
}
