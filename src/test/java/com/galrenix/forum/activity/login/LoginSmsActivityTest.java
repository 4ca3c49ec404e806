/*
 * Tests the SMS login screen against the test server: requesting a code, logging in with it, the
 * picture-code availability check and its retry, the cap on saved accounts, country selection and
 * the screen's links. Most tests open the screen with open(), request a code with sendCode() and
 * read back the code the server recorded for the number. They then tap login and check
 * AccountManager, the server's session table and the local login rows. pickAustria() is
 * package-visible, so other login tests use it to drive the same country picker from their own
 * screens.
 */
package com.galrenix.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.WebviewActivity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.UserRoutes;
import app.account.LoginHelper;
import app.account.SettingsManager;
import app.config.server.ApiPaths;
import core.data.AppDatabase;
import core.data.account.AccountManager;

public class LoginSmsActivityTest extends AppTestCase {
    private static final String PHONE = "13800000001";
    private UserRoutes.User ann;

    @Before
    public void setUp() {
        // Clears stored settings so that each test starts from what the server currently returns.
        SettingsManager.getInstance().clear();
        ann = server.user.addUser("ann", "secret1", PHONE);
    }

    private LoginSmsActivity open() {
        LoginSmsActivity activity = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Clicks, then lets ButterKnife's click debounce and the requests settle. */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static void sendCode(LoginSmsActivity activity) {
        // A code request needs a number in the field; with an empty field it is refused with a
        // toast, as anEmptyPhoneAsksForTheNumber shows.
        activity.et_phone.setText(PHONE);
        click(activity.tv_get_message);
    }

    @Test
    public void aSentCodeLogsTheUserInAndClosesTheScreen() {
        LoginSmsActivity activity = open();
        sendCode(activity);
        // Once a code is sent, the button shows a 90-second countdown and stops taking clicks.
        assertEquals("90秒后重获", activity.tv_get_message.getText().toString());
        assertFalse(activity.tv_get_message.isClickable());

        activity.et_check_sms.setText(server.codes.codeSentTo(PHONE));
        click(activity.btn_login);
        // Advances the main looper by one second, so work the screen posts with a delay after
        // login runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();

        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals(ann.uid, AccountManager.getInstance().getUid());
        // The token saved locally must map to ann's uid in the server's session table, which shows
        // the session came from this login.
        assertEquals(Integer.valueOf(ann.uid), server.user.sessions.get(AccountManager.getInstance().getToken()));
        List<UserLoginEntity> saved = LoginHelper.queryLoginsByPhone(PHONE);
        assertEquals(1, saved.size());
        // The single row saved for the phone records login type 2.
        assertEquals(2, saved.get(0).getLoginType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeLeavesTheUserLoggedOut() {
        LoginSmsActivity activity = open();
        sendCode(activity);
        String code = server.codes.codeSentTo(PHONE);
        // Chooses a code that must differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        activity.et_check_sms.setText(code.equals("000000") ? "111111" : "000000");
        click(activity.btn_login);

        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(activity.isFinishing());
        // The phone field stays editable so the user can try again.
        assertTrue(activity.et_phone.isEnabled());
        // the right code still holds
        assertEquals(code, server.codes.codeSentTo(PHONE));
    }

    @Test
    public void aFailedPictureCodeCheckOffersARetry() {
        // The first check of whether the picture code is on fails with status 500, so the screen
        // opens showing its failure view.
        server.route(ApiPaths.userAllowOpenImageVerifycode, call -> {
            call.status = 500;
            return "down";
        });
        LoginSmsActivity activity = open();
        // The route is switched to a success before the retry, so the tap that follows gets open =
        // 1 and the picture-code row must appear.
        server.route(ApiPaths.userAllowOpenImageVerifycode, call -> ApiServer.ok(Map.of("open", 1)));
        // the failure view's text is what a tap retries on
        click((View) activity.loadingView.getChildAt(1));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.rl_check.getVisibility());
    }

    @Test
    public void anEmptyPhoneAsksForTheNumber() {
        LoginSmsActivity activity = open();
        click(activity.tv_get_message);

        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        // Null means no code was ever recorded for the number.
        assertNull(server.codes.codeSentTo(PHONE));
    }

    @Test
    public void aNewAccountBeyondThe300SavedOnesShowsTheLimitDialog() {
        // Builds 300 saved accounts with uids 1000 to 1299 and phones starting 1390000; ann's
        // number starts 138, so by phone she is not among them.
        List<UserLoginEntity> rows = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            UserLoginEntity row = new UserLoginEntity();
            row.setUid(1000 + i);
            row.setPhone("1390000" + i);
            rows.add(row);
        }
        // The rows go straight into the local database in one transaction, before the screen
        // opens.
        AppDatabase.getSession().insertInTx(rows);
        LoginSmsActivity activity = open();
        sendCode(activity);
        activity.et_check_sms.setText(server.codes.codeSentTo(PHONE));
        click(activity.btn_login);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号上限提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(AccountManager.getInstance().isLogin());
        // The server holds no session afterwards.
        assertTrue(server.user.sessions.isEmpty());
    }

    @Test
    public void theCountryPickedIsShownAndItsPrefixGoesWithTheCodeRequest() {
        // A user stored under the prefixed form +43 664123456789, which is the form the code
        // request uses once Austria is picked.
        server.user.addUser("at", "", "+43 664123456789");
        server.home.baseSetting.put("open_national", 1);
        LoginSmsActivity activity = open();
        // China is shown before any country is picked.
        assertEquals("中国", activity.tv_country.getText().toString());
        // The picker finishes after a pick, handing its choice back to this screen.
        assertTrue(pickAustria(activity, R.id.rl_country).isFinishing());
        assertEquals("奥地利", activity.tv_country.getText().toString());
        assertEquals("+43", activity.tv_phone.getText().toString());
        // a number longer than China's 11 digits is kept whole
        activity.et_phone.setText("664123456789");
        click(activity.tv_get_message);
        assertNotNull(server.codes.codeSentTo("+43 664123456789"));
    }

    @Test
    public void theLinksOpenTheirScreens() {
        server.home.baseSetting.put("open_national", 1);
        LoginSmsActivity activity = open();
        assertEquals(LoginActivity.class.getName(), next(activity, R.id.tv_password_login).getComponent().getClassName());
        activity = open();
        assertEquals(RegistIdentifyPhoneActivity.class.getName(), next(activity, R.id.tv_regist).getComponent().getClassName());
        assertEquals("com.galrenix.forum.activity.login.FindPasswordByPhoneActivity",
                next(activity, R.id.tv_forget).getComponent().getClassName());
        assertEquals(SelectCountryActivity.class.getName(), next(activity, R.id.rl_country).getComponent().getClassName());
        Intent terms = next(activity, R.id.tv_service);
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms and privacy links open the web view on URLs that end with the screen's string
        // resources.
        assertTrue(terms.getStringExtra("url").endsWith(activity.getString(R.string.tiaokuan)));
        assertTrue(next(activity, R.id.tv_privacy).getStringExtra("url").endsWith(activity.getString(R.string.privacy_url)));
    }

    /** Taps the screen's country row and picks 奥地利 (+43), whose numbers can be longer than China's 11 digits. */
    static SelectCountryActivity pickAustria(Activity screen, int rowId) {
        // The picker is built from the intent that the row actually started, so any extras the
        // screen passes reach it.
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, next(screen, rowId)).setup().get();
        settle();
        // Position 6 must stay the row for 奥地利, since the other tests rely on the +43 prefix it
        // produces.
        shadowOf(picker.countryList).performItemClick(6);
        return picker;
    }

    private static Intent next(Activity activity, int id) {
        // Returns the intent the click started, or null if the click started none.
        click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }
}
