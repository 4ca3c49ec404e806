/*
 * Tests the screen that checks the old phone before a new one is bound. setUp gives ann one number
 * both on the server and in the locally stored user record, and the tests read sent codes back
 * with server.codes.codeSentTo. The server's verifyPhoneType chooses how the old number is
 * checked. A passed check opens BindPhoneActivity and adds ann to verifiedToChange.
 */
package com.galrenix.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.activity.Chat.ChatActivity;
import com.galrenix.forum.activity.Setting.SettingAccountActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.UserRoutes;
import app.account.SettingsManager;
import common.forum.core.callback.setting.BaseSettingCallback;
import core.data.AppDatabase;
import core.data.account.AccountManager;

public class VerifyBindPhoneActivityTest extends AppTestCase {
    private static final String PHONE = "13800000003";
    private UserRoutes.User ann;

    @Before
    public void setUp() {
        // Cleared first so no settings remain from an earlier test.
        SettingsManager.getInstance().clear();
        ann = logIn("ann");
        ann.phone = PHONE;
        // Both copies get the same number: the server's ann and the stored user record read
        // through AccountManager.
        UserDataEntity me = AccountManager.getInstance().getUserData();
        me.setPhone(PHONE);
        AppDatabase.getUserStore().save(me);
    }

    private VerifyBindPhoneActivity open() {
        VerifyBindPhoneActivity activity = Robolectric.buildActivity(VerifyBindPhoneActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    /**
     * Returns the class of the next started activity, or null when none was started; each call
     * consumes one started intent.
     */
    private static String next(VerifyBindPhoneActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theCodeSentToTheOldPhoneOpensTheBindPhoneScreen() {
        VerifyBindPhoneActivity activity = open();
        assertEquals("138****0003", activity.phoneText.getText().toString());
        assertFalse(activity.nextButton.isEnabled());
        click(activity.sendSmsButton);

        activity.smsCodeInput.setText(server.codes.codeSentTo(PHONE));
        assertTrue(activity.nextButton.isEnabled());
        click(activity.nextButton);

        assertEquals(BindPhoneActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        assertTrue(server.account.verifiedToChange.contains(ann.uid));
    }

    @Test
    public void theNewPhoneIsBoundByItsCodeAndShowsInTheOverview() {
        // The account overview is opened first and kept, so after binding it can be paused and
        // resumed to show the new number.
        ActivityController<SettingAccountActivity> overview = Robolectric.buildActivity(SettingAccountActivity.class).setup();
        settle();
        VerifyBindPhoneActivity activity = open();
        click(activity.sendSmsButton);
        activity.smsCodeInput.setText(server.codes.codeSentTo(PHONE));
        click(activity.nextButton);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        bind.etPhone.setText("13900000004");
        click(bind.btnSendCode);
        String code = server.codes.codeSentTo("13900000004");

        // Picks a code sure to differ from the sent one: if the server sent 000000 the guess is
        // 111111, otherwise 000000.
        bind.etCode.setText(code.equals("000000") ? "111111" : "000000");
        click(bind.btnCommit);
        // A wrong code leaves the bind screen open with a toast; only the real code finishes it
        // and sets ann.phone on the server.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        bind.etCode.setText(code);
        click(bind.btnCommit);

        assertTrue(bind.isFinishing());
        assertEquals("13900000004", ann.phone);
        // After pause and resume the overview shows the new number masked as 139****0004.
        overview.pause().resume();
        assertEquals("139****0004", overview.get().mobileText.getText().toString());
    }

    @Test
    public void aWrongCodeStays() {
        VerifyBindPhoneActivity activity = open();
        click(activity.sendSmsButton);
        String code = server.codes.codeSentTo(PHONE);
        activity.smsCodeInput.setText(code.equals("000000") ? "111111" : "000000");
        click(activity.nextButton);

        assertNull(next(activity));
        assertFalse(activity.isFinishing());
        assertFalse(server.account.verifiedToChange.contains(ann.uid));
    }

    @Test
    public void whenTheServerAsksForTheWholeOldNumberItIsTypedInstead() {
        // Type 1 replaces the code step with typing the whole old number; a wrong number starts
        // nothing, the exact one opens the bind screen.
        server.account.verifyPhoneType = 1;
        VerifyBindPhoneActivity activity = open();
        assertEquals(View.GONE, activity.phoneText.getVisibility());
        assertEquals(View.GONE, activity.smsCodeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.phoneInputText.getVisibility());
        assertEquals("更换新号码前，请输入你的原手机号138****0003的完整号码以验证身份", activity.phoneHintText.getText().toString());

        activity.phoneInputText.setText("13800000009");
        click(activity.nextButton);
        assertNull(next(activity));

        activity.phoneInputText.setText(PHONE);
        click(activity.nextButton);
        assertEquals(BindPhoneActivity.class.getName(), next(activity));
        assertTrue(server.account.verifiedToChange.contains(ann.uid));
    }

    @Test
    public void whenTheServerAsksForNoCheckTheBindPhoneScreenOpensAtOnce() {
        // Type 2 skips the check: the bind screen starts and this one finishes already during
        // setup.
        server.account.verifyPhoneType = 2;
        VerifyBindPhoneActivity activity = open();
        assertEquals(BindPhoneActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactingTheAdminOpensTheChatWithTheAdminOfTheSettings() throws Exception {
        // The admin fields go into the server's base settings, and the chat intent carries them as
        // strings, so uid 7 arrives as "7".
        server.home.baseSetting.put("admin_uid", 7);
        server.home.baseSetting.put("admin_username", "管理员");
        server.home.baseSetting.put("admin_icon", "http://localhost/admin.png");
        SettingsManager.getInstance().registerListener(new BaseSettingCallback() {
            @Override
            public void onBaseSettingSucceed(boolean success) {
            }
        });
        settle();
        VerifyBindPhoneActivity activity = open();
        Thread.sleep(600);
        click(activity.managerLayout);

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("7", chat.getStringExtra("uid"));
        assertEquals("管理员", chat.getStringExtra("nickname"));
        assertEquals("http://localhost/admin.png", chat.getStringExtra("headimagename"));
    }
}
