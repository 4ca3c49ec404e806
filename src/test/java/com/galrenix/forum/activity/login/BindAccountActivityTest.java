/*
 * Checks the screen that links a third-party identity to an existing forum account, driving it
 * through Robolectric against the server that AppTestCase provides. Each test builds the screen
 * from the same identity extras with open() and fills the name and password fields with submit().
 * It then reads back the server's third-party bindings, the AccountManager session and the next
 * activity started. The cases are a successful bind, blank fields refused on the screen with a
 * toast, and a wrong password that leaves everything as it was.
 */
package com.galrenix.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apiserver.UserRoutes;
import app.account.LoginHelper;
import core.data.account.AccountManager;

/** Linking a third-party identity to an existing account. */
public class BindAccountActivityTest extends AppTestCase {
    /**
     * The existing account, created again before each test; a successful bind must attach the
     * identity to its uid and log in as it.
     */
    private UserRoutes.User ann;

    @Before
    public void setUp() {
        ann = server.user.addUser("ann", "secret1", "13800000001");
    }

    /** The extras the bind-phone and name steps hand on (the platform type is ThirdPartyLogin's empty literal). */
    private static Intent identity() {
        // The open id and union id set here are the keys the first test uses to look up the saved
        // login, so they must change together.
        return new Intent().putExtra("third_login_open_id", "oid3").putExtra("third_login_type", "")
                .putExtra("third_login_unionId", "union3").putExtra("third_login_username", "wxuser")
                .putExtra("third_login_nickname", "wxuser").putExtra("third_login_gender", "男");
    }

    private static BindAccountActivity open() {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers exist before the fields are filled.
        BindAccountActivity activity = Robolectric.buildActivity(BindAccountActivity.class, identity()).setup().get();
        settle();
        return activity;
    }

    private static void submit(BindAccountActivity activity, String username, String password) {
        // The button starts disabled while the fields are empty, so both fields are filled before
        // the click; whitespace-only text still enables it and reaches the screen's own check.
        activity.edit_username.setText(username);
        activity.edit_password.setText(password);
        activity.btn_login.performClick();
        settle();
    }

    @Test
    public void nameAndPasswordLinkTheIdentityAndLogIn() {
        // The bind-phone step is opened first so the test can check that a successful bind also
        // finishes that earlier screen.
        ThirdLoginBindPhoneActivity phoneStep = Robolectric.buildActivity(ThirdLoginBindPhoneActivity.class, identity()).setup().get();
        settle();
        BindAccountActivity activity = open();
        submit(activity, "ann", "secret1");

        assertTrue(server.user.thirdParty.containsValue(ann.uid));
        assertEquals(ann.uid, AccountManager.getInstance().getUid());
        // Looks up the saved local login by the same open id, union id and empty type that
        // identity() passes, and expects login type 3.
        assertEquals(3, LoginHelper.queryThirdPartyLogins("oid3", "union3", "").get(0).getLoginType());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(phoneStep.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheirMessages() {
        BindAccountActivity activity = open();
        assertFalse(activity.btn_login.isEnabled());
        // Two spaces enable the button but are refused by the screen as an empty name, so the name
        // message is shown.
        submit(activity, "  ", "secret1");
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        submit(activity, "ann", "  ");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server, so no binding was recorded.
        assertTrue(server.user.thirdParty.isEmpty());
    }

    @Test
    public void aWrongPasswordLeavesTheUserLoggedOut() {
        BindAccountActivity activity = open();
        submit(activity, "ann", "wrong1");

        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(server.user.thirdParty.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The name field is left editable after the failure so the user can correct it.
        assertTrue(activity.edit_username.isEnabled());
    }
}
