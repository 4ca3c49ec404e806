/*
 * Exercises password recovery: the recovery screen is reached from a login or bind-account
 * screen's forgotten-password link, a code is requested for a phone number and checked, and a new
 * password is set on the following screen. open() follows the link the way a user would, taking
 * the intent that the source screen started rather than building one, so whatever the link puts
 * into that intent is covered too. The main test ends by logging in through the same LoginActivity
 * with the new password, which ties the server-side change to a real sign-in.
 */
package com.galrenix.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.account.SettingsManager;
import core.data.account.AccountManager;

/** Password recovery by a code sent to the phone, and the new password. */
public class FindPasswordByPhoneActivityTest extends AppTestCase {
    /**
     * The account's number; codes are sent to it, and the new-password step receives it as the
     * phone extra.
     */
    private static final String PHONE = "13800000004";

    @Before
    public void setUp() {
        server.user.addUser("ann", "secret1", PHONE);
    }

    /** Opens the screen the way the forgotten-password link of the login or bind-account screen does. */
    private static FindPasswordByPhoneActivity open(Activity from) {
        // R.id.tv_forget must exist in the given screen's layout; both LoginActivity and
        // BindAccountActivity are passed here.
        click(from.findViewById(R.id.tv_forget));
        Intent intent = shadowOf(from).getNextStartedActivity();
        FindPasswordByPhoneActivity activity = Robolectric.buildActivity(FindPasswordByPhoneActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    @Test
    public void fromTheLoginLinkACheckedCodeSetsANewPasswordThatLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FindPasswordByPhoneActivity activity = open(login);
        // A ten-digit number starting with 2 is refused on the screen as incomplete, before any
        // code is requested.
        activity.etPhone.setText("2380000000");
        click(activity.tvGetMessage);
        assertEquals(activity.getString(R.string.mobile_num_no_full), activity.warningView.getText().toString());
        activity.etPhone.setText(PHONE);
        click(activity.tvGetMessage);
        // Once a code is sent, the button shows a countdown that starts at 90 seconds.
        assertEquals("90秒后重获", activity.tvGetMessage.getText().toString());
        String code = server.codes.codeSentTo(PHONE);

        // Chooses a six-digit code that must differ from the real one: 111111 if the sent code is
        // 000000, otherwise 000000.
        activity.etCheckSms.setText(code.equals("000000") ? "111111" : "000000");
        click(activity.btnNextStep);
        // A wrong code starts nothing and keeps the screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.etCheckSms.setText(code);
        click(activity.btnNextStep);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNewPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertTrue(activity.isFinishing());

        SetNewPasswordActivity newPassword = Robolectric.buildActivity(SetNewPasswordActivity.class, next).setup().get();
        newPassword.etPassword.setText("newpass1");
        // Mismatched passwords are caught on the screen and shown in its warning view.
        newPassword.etPasswordAgain.setText("newpass2");
        click(newPassword.btnCommit);
        assertEquals("两次输入的密码不一致", newPassword.warningView.getText().toString());
        newPassword.etPasswordAgain.setText("newpass1");
        click(newPassword.btnCommit);
        assertTrue(newPassword.isFinishing());

        // The login screen built at the start is still alive, so the same instance proves that the
        // new password works.
        login.etUsername.setText("ann");
        login.etPassword.setText("newpass1");
        click(login.btnLogin);
        assertEquals("ann", AccountManager.getInstance().getUsername());
    }

    @Test
    public void aPickedCountrysLongerNumberIsKeptWhole() {
        // Clears stored settings before the server's open_national flag is set, so the screen
        // picks up the flag as on.
        SettingsManager.getInstance().clear();
        server.home.baseSetting.put("open_national", 1);
        FindPasswordByPhoneActivity activity = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        LoginSmsActivityTest.pickAustria(activity, R.id.tv_country_name);
        // Twelve digits, one more than China's eleven; the field must not cut them.
        activity.etPhone.setText("664123456789");
        assertEquals("664123456789", activity.etPhone.getText().toString());
    }

    @Test
    public void anEmptyNumberShowsItsMessage() {
        // Here the link is followed from the bind-account screen, which covers the second way in.
        FindPasswordByPhoneActivity activity = open(Robolectric.buildActivity(BindAccountActivity.class).setup().get());
        click(activity.tvGetMessage);

        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        // No code request reached the server.
        assertTrue(server.codes.sent.isEmpty());
    }
}
