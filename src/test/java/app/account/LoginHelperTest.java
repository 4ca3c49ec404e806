package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.entity.UsersEntity;
import com.hyphenate.chat.EMClient;
import com.umeng.message.PushAgent;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.UserRoutes;
import app.event.LogoutEvent;
import app.event.UserChangedEvent;
import core.data.AppDatabase;
import core.data.account.AccountManager;

/**
 * Drives the saved-account login helper against the app's test server and database. It records
 * password, SMS and third-party logins, caps how many accounts one device holds, switches to a
 * saved account by logging in again on the server, and logs out. Each test uses a login screen as
 * the host activity and listens on the app's bus for user-changed and logout events. The
 * listener's calls are collected as strings so their order can be asserted. Dialogs are checked by
 * their message and confirmed by a click, and the login intent started afterwards is then
 * inspected.
 */
public class LoginHelperTest extends AppTestCase {
    private Activity activity;
    private final Events events = new Events();
    /**
     * Each listener call appends one string. A failure appends its message after "failed ", so an
     * empty message reads as "failed ".
     */
    private final List<String> results = new ArrayList<>();
    private final LoginHelper.LoginListener listener = new LoginHelper.LoginListener() {
        @Override
        public void onBeforeLogin() {
            results.add("before");
        }

        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailed(String msg) {
            results.add("failed " + msg);
        }
    };

    /** Receives what the app posts on its bus. */
    public static class Events {
        /**
         * Collects user-changed and logout events in the order they are posted.
         */
        public final List<Object> seen = new ArrayList<>();

        public void onEvent(UserChangedEvent event) {
            seen.add(event);
        }

        public void onEvent(LogoutEvent event) {
            seen.add(event);
        }
    }

    @Before
    public void setUp() {
        // The login screen hosts the dialogs and is the activity whose started intents are read
        // below.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MyApplication.getBus().register(events);
    }

    /**
     * Builds the user record the helper saves. Only uid, name and phone are set; everything else
     * keeps its default.
     */
    private static UserDataEntity user(int uid, String name, String phone) {
        UserDataEntity user = new UserDataEntity();
        user.setUid(uid);
        user.setUsername(name);
        user.setPhone(phone);
        return user;
    }

    /** A saved password login for the server's user, logged out the given days ago. */
    private static UserLoginEntity savedPasswordLogin(UserRoutes.User user, String password, int daysSinceLogout) {
        // Recording a login and then marking its logout gives a saved row.
        LoginHelper.recordPasswordLogin(user(user.uid, user.username, user.phone), password);
        LoginHelper.markLogout(user.uid);
        UserLoginEntity saved = LoginHelper.findLoginByUid(user.uid);
        // The logout time is moved back by the given number of days and saved, so the 90-day limit
        // can be tested from both sides: 10 days stays within it and 91 goes past it.
        saved.setLogoutTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysSinceLogout));
        AppDatabase.getSession().save(saved);
        return saved;
    }

    /**
     * Saves the user as the current one the same way a finished login does, without calling the
     * server.
     */
    private static void logIn(UserDataEntity user) {
        UsersEntity entity = new UsersEntity();
        entity.setData(user);
        LoginHelper.saveUserAfterLogin(entity);
    }

    /**
     * Checks that the latest dialog is open with the expected message, clicks confirm, checks the
     * dialog closed, and returns the intent the activity started next. Robolectric returns null
     * when no activity was started.
     */
    private Intent confirmDialog(String expectedMessage) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expectedMessage, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpensLogin(Intent intent, String username) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(username, intent.getStringExtra("username"));
        // A default of true makes a missing extra fail this check.
        assertFalse(intent.getBooleanExtra("check_login", true));
    }

    @Test
    public void savedAccountsAreKeptOnePerPhoneAndPerThirdPartyIdentity() {
        // The two SMS logins share a phone, and the two third-party logins share one identity.
        // Each pair keeps only the later user.
        LoginHelper.recordSmsLogin(user(1, "ann", "13800000001"), "13800000001");
        LoginHelper.recordSmsLogin(user(2, "bob", "13800000001"), "13800000001");
        LoginHelper.recordThirdPartyLogin(user(3, "cat", ""), "wechat", "open-1", "union-1");
        LoginHelper.recordThirdPartyLogin(user(4, "dan", ""), "wechat", "open-1", "union-1");
        // Both password logins are for uid 5, so the second replaces the first and three rows
        // remain.
        LoginHelper.recordPasswordLogin(user(5, "eve", ""), "old");
        LoginHelper.recordPasswordLogin(user(5, "eve", ""), "new");

        List<UserLoginEntity> all = LoginHelper.queryAllLoginsByTime();
        assertEquals(3, all.size());
        // The phone's row now belongs to uid 2, the later login, and the identity's row to uid 4.
        assertEquals(2, LoginHelper.queryLoginsByPhone("13800000001").get(0).getUid());
        assertEquals(4, LoginHelper.queryThirdPartyLogins("open-1", "union-1", "wechat").get(0).getUid());
        UserLoginEntity eve = LoginHelper.findLoginByUid(5);
        // A password login is saved with type 1, and the decoded password is the latest one
        // recorded.
        assertEquals(1, eve.getLoginType());
        assertEquals("new", eve.getDecodeUserPassword());
    }

    @Test
    public void the300thAccountIsRefusedWithTheCapDialog() {
        List<UserLoginEntity> rows = new ArrayList<>();
        // Adds 300 rows with distinct phones, which fills the device cap. They go straight into
        // the database so no dialog is involved.
        for (int i = 0; i < 300; i++) {
            UserLoginEntity row = new UserLoginEntity();
            row.setUid(i + 1);
            row.setPhone("1380000" + i);
            rows.add(row);
        }
        AppDatabase.getSession().insertInTx(rows);

        // "13800007" is the phone of row 7. A phone already saved is not refused and shows no
        // dialog.
        assertFalse(LoginHelper.isNewPhoneAccountRefused(activity, "13800007"));
        assertNull(ShadowDialog.getLatestDialog());
        // A new phone at the cap is refused, and confirming the cap dialog starts no activity.
        assertTrue(LoginHelper.isNewPhoneAccountRefused(activity, "13999999999"));
        assertNull(confirmDialog("每台设备最多可同时绑定300个账号"));
    }

    @Test
    public void switchingToASavedPasswordAccountLogsInAgainstTheServer() {
        UserRoutes.User bob = server.user.addUser("bob", "secret", "13800000002");
        UserLoginEntity saved = savedPasswordLogin(bob, "secret", 10);

        LoginHelper.switchToLogin(activity, saved, listener);
        // settle lets the login request to the test server and its answer run before the checks.
        settle();

        // No "before" appears, so switching to a saved account does not call onBeforeLogin.
        assertEquals(List.of("success"), results);
        assertEquals(bob.uid, AccountManager.getInstance().getUid());
        // The token the app now holds maps to this user in the server's session table, which shows
        // the login took place on the server.
        assertEquals(bob, server.user.users.get(server.user.sessions.get(AccountManager.getInstance().getToken())));
        // The last event posted on the bus is the change to this user.
        assertEquals(bob.uid, ((UserChangedEvent) events.seen.get(events.seen.size() - 1)).getUid());
        // The saved password stays as it was after the switch.
        assertEquals("secret", LoginHelper.findLoginByUid(bob.uid).getDecodeUserPassword());
    }

    @Test
    public void aWrongSavedPasswordSendsTheUserToTheLoginScreen() {
        UserRoutes.User bob = server.user.addUser("bob", "secret", "13800000002");
        UserLoginEntity saved = savedPasswordLogin(bob, "secret", 10);
        // Changing the password on the server makes only the saved copy wrong.
        bob.password = "changed";

        LoginHelper.switchToLogin(activity, saved, listener);
        settle();

        // The failure message is empty. The explanation goes to the dialog, and confirming it
        // opens the login screen for the same username.
        assertEquals(List.of("failed "), results);
        assertFalse(AccountManager.getInstance().isLogin());
        assertOpensLogin(confirmDialog("账号或密码错误，请重新登录"), "bob");
    }

    @Test
    public void anAccountLoggedOutOver90DaysAgoMustLogInAgain() {
        UserRoutes.User bob = server.user.addUser("bob", "secret", "13800000002");
        // 91 days since logout is past the limit.
        UserLoginEntity saved = savedPasswordLogin(bob, "secret", 91);

        LoginHelper.switchToLogin(activity, saved, listener);
        settle();

        assertEquals(List.of("failed "), results);
        // No session was created on the server, so the expired account was turned away without a
        // login there.
        assertTrue(server.user.sessions.isEmpty());
        assertOpensLogin(confirmDialog("账号信息已失效，请重新登录"), "bob");
    }

    @Test
    public void aThirdPartyAccountLogsInAgainInPlaceOfTheCurrentUser() {
        UserRoutes.User ann = server.user.addUser("ann", "pw", "13800000001");
        // A user is logged in locally with a saved row, so the switch has to replace it.
        LoginHelper.recordPasswordLogin(user(ann.uid, "ann", ann.phone), "pw");
        logIn(user(ann.uid, "ann", ann.phone));
        UserRoutes.User bob = server.user.addUser("bob", "", "13800000002");
        // The server knows this third-party identity for the second user, so logging in again with
        // it can succeed.
        server.user.bindThirdParty(bob, "qq", "open-2", "");
        LoginHelper.recordThirdPartyLogin(user(bob.uid, "bob", bob.phone), "qq", "open-2", "");
        LoginHelper.markLogout(bob.uid);

        LoginHelper.switchToLogin(activity, LoginHelper.findLoginByUid(bob.uid), listener);
        settle();

        assertEquals(List.of("success"), results);
        assertEquals(bob.uid, AccountManager.getInstance().getUid());
        // The user who was replaced gets a logout time on its saved row.
        assertTrue(LoginHelper.findLoginByUid(ann.uid).getLogoutTime() > 0);
        assertEquals(bob.uid, ((UserChangedEvent) events.seen.get(events.seen.size() - 1)).getUid());
    }

    @Test
    public void aThirdPartyIdentityTheServerNoLongerKnowsMustLogInAgain() {
        // The identity exists only in the local record. The server has no binding for it, so
        // logging in again fails.
        LoginHelper.recordThirdPartyLogin(user(7, "bob", ""), "qq", "open-2", "");
        LoginHelper.markLogout(7);

        LoginHelper.switchToLogin(activity, LoginHelper.findLoginByUid(7), listener);
        settle();

        assertEquals(List.of("failed "), results);
        assertFalse(AccountManager.getInstance().isLogin());
        assertOpensLogin(confirmDialog("账号信息已失效，请重新登录"), "bob");
    }

    @Test
    public void logoutClearsTheUserOnlyOnceChatHasLoggedOut() {
        LoginHelper.recordPasswordLogin(user(5, "eve", ""), "pw");
        logIn(user(5, "eve", ""));
        // A push alias is set for the user, so the test can check that logout removes it.
        PushAgent push = PushAgent.getInstance(activity);
        push.addAlias("5", "kUMessageAliasTypeUserId", (ok, msg) -> { });
        List<String> steps = new ArrayList<>();
        LoginHelper.LogoutCallback callback = new LoginHelper.LogoutCallback() {
            @Override
            public void onStart() {
                steps.add("start");
            }

            @Override
            public void onSuccess() {
                steps.add("success");
            }

            @Override
            public void onFailed(String msg) {
                steps.add("failed " + msg);
            }
        };
        // Clears events from the login so only those from logout are checked.
        events.seen.clear();

        // The chat client can't reach its server, so its logout fails. The finally block makes it
        // reachable again even if the call throws.
        EMClient.getInstance().serverReachable = false;
        try {
            LoginHelper.logout(callback);
        } finally {
            EMClient.getInstance().serverReachable = true;
        }
        // The failure comes after start with the helper's own message. The user stays logged in,
        // no event is posted and no logout time is written.
        assertEquals(List.of("start", "failed 退出登录失败"), steps);
        assertTrue(AccountManager.getInstance().isLogin());
        assertTrue(events.seen.isEmpty());
        assertEquals(0, LoginHelper.findLoginByUid(5).getLogoutTime());

        steps.clear();
        // With chat reachable the second attempt succeeds. The user is cleared, a logout event is
        // the first one posted, the row gets its logout time and the alias is removed.
        LoginHelper.logout(callback);
        assertEquals(List.of("start", "success"), steps);
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(events.seen.get(0) instanceof LogoutEvent);
        assertTrue(LoginHelper.findLoginByUid(5).getLogoutTime() > 0);
        assertTrue(push.aliases.get("kUMessageAliasTypeUserId").isEmpty());
    }
}
