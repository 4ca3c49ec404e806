/*
 * Drives registration from the login screen's link through the phone step, the SMS code step and
 * the user-info step, then checks the created user, the local session and the saved login. Other
 * tests cover the picture-code check, an already registered number, malformed numbers, each name
 * and password rule, and an expired code. setUp() clears the site settings and fetches them again
 * by briefly registering a listener; a test that changes a server setting calls setUp() again
 * afterwards. Resets collects the ResetEvents posted on the app bus so that the expired-code test
 * can count them.
 */
package com.galrenix.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apiserver.UserRoutes;
import app.account.LoginHelper;
import app.account.SettingsManager;
import app.forum.core.event.ResetEvent;
import common.forum.core.callback.setting.BaseSettingCallback;
import core.data.account.AccountManager;

/** Registration: the phone step and the user-info step. */
public class RegistrationTest extends AppTestCase {
    /**
     * No user owns this number unless a test adds one, as aRegisteredNumberOffersLogin does.
     */
    private static final String PHONE = "13900000002";

    /** Receives the resets posted on the app bus. */
    public static class Resets {
        /**
         * Filled in posting order; the expired-code test expects exactly one entry.
         */
        public final List<ResetEvent> seen = new ArrayList<>();

        public void onEvent(ResetEvent event) {
            seen.add(event);
        }
    }

    @Before
    public void setUp() {
        SettingsManager.getInstance().clear();
        // the site's settings, as the main screen fetches them at the start
        BaseSettingCallback fetched = success -> { };
        SettingsManager.getInstance().registerListener(fetched);
        settle();
        SettingsManager.getInstance().unregisterListener(fetched);
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private RegistIdentifyPhoneActivity openPhoneStep() {
        return open(RegistIdentifyPhoneActivity.class, new Intent());
    }

    private RegistUserInfoActivity openInfoStep() {
        return open(RegistUserInfoActivity.class, new Intent().putExtra("regist_key_phone_number", PHONE));
    }

    @Test
    public void aPickedCountrysLongerNumberIsKeptWhole() {
        server.home.baseSetting.put("open_national", 1);
        // Called again because @Before fetched the settings before open_national was set, and the
        // second fetch picks the flag up.
        setUp();
        RegistIdentifyPhoneActivity activity = openPhoneStep();
        LoginSmsActivityTest.pickAustria(activity, R.id.rl_select_country);
        activity.mPhoneEditText.setText("664123456789");
        assertEquals("664123456789", activity.mPhoneEditText.getText().toString());
    }

    @Test
    public void fromTheLoginLinkPhoneCodeAndInfoRegisterANewUser() {
        // Turns the picture code on at the server, so the phone step shows the picture-code row
        // and expects the value in server.codes.lastPictureCode.
        server.codes.pictureCodeOn = true;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_regist));
        RegistIdentifyPhoneActivity activity = open(RegistIdentifyPhoneActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.rl_check.getVisibility());
        activity.etPhone.setText(PHONE);
        // The server exposes its last picture code, so the test can type it in without reading the
        // image.
        activity.et_check.setText(server.codes.lastPictureCode);
        click(activity.next);

        RegistFillCodeActivity codeStep = open(RegistFillCodeActivity.class, shadowOf(activity).getNextStartedActivity());
        // An empty code is refused on the screen before any request is made.
        click(codeStep.btnNext);
        assertEquals("验证码不能为空！", codeStep.warningView.getText().toString());
        codeStep.etCode.setText(server.codes.codeSentTo(PHONE));
        click(codeStep.btnNext);

        RegistUserInfoActivity infoStep = open(RegistUserInfoActivity.class, shadowOf(codeStep).getNextStartedActivity());
        // The info step asks for the picture code again.
        infoStep.et_check.setText(server.codes.lastPictureCode);
        infoStep.mUsernameEditText.setText("newbie");
        infoStep.mPasswordEditText.setText("abc123");
        // Tapping the male label sets gender 1, which both the created user and the avatar step's
        // extra carry.
        click(infoStep.tv_male_label);
        click(infoStep.btn_next);

        // The server had no users before this test, so the first user is the one just created.
        UserRoutes.User created = server.user.users.values().iterator().next();
        assertEquals("newbie", created.username);
        assertEquals(PHONE, created.phone);
        assertEquals(1, created.gender);
        assertEquals(created.uid, AccountManager.getInstance().getUid());
        // The password saved locally for the new uid decodes back to what was typed.
        assertEquals("abc123", LoginHelper.findLoginByUid(created.uid).getDecodeUserPassword());
        Intent next = shadowOf(infoStep).getNextStartedActivity();
        assertEquals(RegistUploadAvatarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("regist_key_gender", 0));
    }

    @Test
    public void aWrongPictureCodeSendsNothingAndClearsIt() {
        server.codes.pictureCodeOn = true;
        RegistIdentifyPhoneActivity activity = openPhoneStep();
        activity.etPhone.setText(PHONE);
        // Chooses a picture code that must differ from the real one: 1111 if the real one is 0000,
        // otherwise 0000.
        activity.et_check.setText(server.codes.lastPictureCode.equals("0000") ? "1111" : "0000");
        click(activity.next);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(server.codes.codeSentTo(PHONE));
        // The refused picture code is cleared from the field.
        assertEquals("", activity.et_check.getText().toString());
    }

    @Test
    public void aRegisteredNumberOffersLogin() {
        server.user.addUser("taken", "secret1", PHONE);
        RegistIdentifyPhoneActivity activity = openPhoneStep();
        activity.etPhone.setText(PHONE);
        click(activity.next);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机已被注册", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        click(dialog.findViewById(R.id.btn_confirm));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true means the assertion also fails if the check_login extra is missing.
        assertFalse(login.getBooleanExtra("check_login", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedNumberIsWarnedOf() {
        RegistIdentifyPhoneActivity activity = openPhoneStep();
        click(activity.next);
        assertEquals(activity.getString(R.string.input_phone), activity.mWarningView.getText().toString());
        // Ten digits starting with 2 fail the format check.
        activity.etPhone.setText("2390000000");
        click(activity.next);
        assertEquals(activity.getString(R.string.mobile_num_no_full), activity.mWarningView.getText().toString());
        assertTrue(server.codes.sent.isEmpty());
    }

    @Test
    public void eachRuleOfNameAndPasswordShowsItsWarning() {
        // A valid code already exists for the number, so only the name and password checks can
        // refuse a case.
        server.codes.send(PHONE);
        RegistUserInfoActivity activity = openInfoStep();
        // Each row holds the name, the password and the expected warning: empty name,
        // one-character name, empty password, 5 characters, 17 characters, digits only and letters
        // only.
        String[][] cases = {
                {"", "abc123", activity.getString(R.string.input_username_empty)},
                {"a", "abc123", activity.getString(R.string.warn_name)},
                {"newbie", "", activity.getString(R.string.input_password)},
                {"newbie", "abc12", activity.getString(R.string.password_min)},
                {"newbie", "abc12345678901234", activity.getString(R.string.password_max)},
                {"newbie", "123456", activity.getString(R.string.password_style_msg)},
                {"newbie", "abcdef", activity.getString(R.string.password_style_msg)},
        };
        for (String[] c : cases) {
            activity.mUsernameEditText.setText(c[0]);
            activity.mPasswordEditText.setText(c[1]);
            click(activity.btn_next);
            // The name/password pair serves as the failure message, so a failing row is easy to
            // identify.
            assertEquals(c[0] + "/" + c[1], c[2], activity.mWarningView.getText().toString());
        }
        // None of the cases created a user.
        assertTrue(server.user.users.isEmpty());

        // leaving a field checks it too
        activity.mWarningView.setText("");
        activity.mUsernameEditText.setText("a");
        // Calls the focus listener directly with hasFocus false, as happens when the user leaves
        // the name field.
        activity.mUsernameEditText.getOnFocusChangeListener().onFocusChange(activity.mUsernameEditText, false);
        assertEquals(activity.getString(R.string.warn_name), activity.mWarningView.getText().toString());
    }

    @Test
    public void anExpiredCodeShowsItsDialogAndStartsTheFlowOver() {
        server.codes.pictureCodeOn = true;
        RegistIdentifyPhoneActivity phoneStep = openPhoneStep();
        // Types a picture code on the phone step so that the test can later see the reset clear
        // it.
        phoneStep.et_check.setText("1234");
        server.codes.pictureCodeOn = false;
        // With the picture code off and a negative lifetime, the code sent next is already expired
        // when the info step submits it, so that is the only check that fails.
        server.codes.codeLifetimeMillis = -1;
        server.codes.send(PHONE);
        Resets resets = new Resets();
        // Registered before the info step opens, so the reset posted when the dialog is confirmed
        // is caught.
        MyApplication.getBus().register(resets);
        RegistUserInfoActivity activity = openInfoStep();
        activity.mUsernameEditText.setText("newbie");
        activity.mPasswordEditText.setText("abc123");
        click(activity.btn_next);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码已失效，请返回重新获取", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals(1, resets.seen.size());
        assertTrue(activity.isFinishing());
        // The reset reached the phone step, which is still open, and cleared its picture-code
        // field.
        assertEquals("", phoneStep.et_check.getText().toString());
        assertTrue(server.user.users.isEmpty());
        assertFalse(AccountManager.getInstance().isLogin());
    }
}
