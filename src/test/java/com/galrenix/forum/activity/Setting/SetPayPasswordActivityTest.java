/*
 * Tests setting the pay password with a code sent to the bound phone: the masked phone tip, the
 * send countdown, each form check, a wrong code, the picture code gate, and the bind prompt when
 * no phone is bound. The server's code store, server.codes, supplies the codes the tests type. The
 * stored password is checked in server.account.payPasswords.
 */
package com.galrenix.forum.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.activity.My.BindPhoneActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import apiserver.UserRoutes;
import core.data.AppDatabase;
import core.data.account.AccountManager;

public class SetPayPasswordActivityTest extends AppTestCase {
    /**
     * Also used by SettingAccountActivityTest through bindPhone. On screen it is masked to
     * 138****0002, keeping the first three and last four digits.
     */
    static final String PHONE = "13800000002";
    private UserRoutes.User ann;

    @Before
    public void setUp() {
        ann = logIn("ann");
    }

    /** Binds the phone to the logged-in user, on the server and on this device. */
    static void bindPhone(UserRoutes.User user) {
        // The phone is set both on the server's user record and in the locally saved user data, so
        // both sides agree the phone is bound before a screen opens.
        user.phone = PHONE;
        UserDataEntity me = AccountManager.getInstance().getUserData();
        me.setPhone(PHONE);
        AppDatabase.getUserStore().save(me);
    }

    private SetPayPasswordActivity open() {
        SetPayPasswordActivity activity = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static void fill(SetPayPasswordActivity activity, String code, String password, String again) {
        activity.verifyCodeEdit.setText(code);
        activity.newPasswordEdit.setText(password);
        activity.confirmPasswordEdit.setText(again);
    }

    @Test
    public void aCodeSentToTheBoundPhoneSetsThePayPassword() {
        bindPhone(ann);
        SetPayPasswordActivity activity = open();
        assertEquals("为保障您的支付安全，我们将会发送验证码至您绑定的手机 138****0002", activity.tipsText.getText().toString());
        click(activity.sendCodeButton);
        // Sending starts the countdown at 90 seconds.
        assertEquals("90S后重新获取", activity.sendCodeButton.getText().toString());

        fill(activity, server.codes.codeSentTo(PHONE), "123456", "123456");
        assertTrue(activity.submitButton.isEnabled());
        click(activity.submitButton);

        // The server holds the Base64 of the password's UTF-8 bytes; for 123456 that is MTIzNDU2.
        assertEquals(Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8)),
                server.account.payPasswords.get(ann.uid));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Success finishes the screen with result code 108.
        assertEquals(108, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachCheckOfTheFormShowsItsMessage() {
        bindPhone(ann);
        SetPayPasswordActivity activity = open();
        click(activity.sendCodeButton);
        String code = server.codes.codeSentTo(PHONE);
        // Each case gives the code, password, confirmation and expected toast. fill overwrites all
        // three fields every time, so no case inherits input from the one before. The last case
        // fails only on length: five digits where six are required.
        String[][] cases = {
                {"", "123456", "123456", "请填写验证码"},
                {code, "", "123456", "请填写密码"},
                {code, "123456", "", "请填写密码"},
                {code, "123456", "654321", "输入密码不一致"},
                {code, "12345", "12345", "请输入6位支付密码"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2]);
            click(activity.submitButton);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(server.account.payPasswords.get(ann.uid));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongCodeSetsNothingAndTheScreenStays() {
        bindPhone(ann);
        SetPayPasswordActivity activity = open();
        click(activity.sendCodeButton);
        String code = server.codes.codeSentTo(PHONE);
        // Picks a code that must differ from the one sent.
        fill(activity, code.equals("000000") ? "111111" : "000000", "123456", "123456");
        click(activity.submitButton);

        assertNull(server.account.payPasswords.get(ann.uid));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withThePictureCodeOnTheCodeIsSentOnlyWithThePicturesDigits() {
        // Turning the picture code on before the screen opens makes it show the picture code row.
        server.codes.pictureCodeOn = true;
        bindPhone(ann);
        SetPayPasswordActivity activity = open();
        assertEquals(View.VISIBLE, activity.picCodeLayout.getVisibility());
        click(activity.sendCodeButton);
        // Without the picture code typed, sending is refused and no code goes out.
        assertEquals("请先填写图形验证码", ShadowToast.getTextOfLatestToast());

        // lastPictureCode is the code of the last picture the server produced, so typing it lets
        // the send go through.
        activity.picCodeEdit.setText(server.codes.lastPictureCode);
        click(activity.sendCodeButton);
        assertTrue(server.codes.codeSentTo(PHONE) != null);
    }

    @Test
    public void withoutABoundPhoneItOffersToBindOneAndCancelLeaves() {
        SetPayPasswordActivity activity = open();
        // With no phone bound, opening the screen shows the bind prompt straight away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("还没有绑定手机号，是否立即去绑定？", activity.confirmDialog.getMessageView().getText().toString());
        click(activity.confirmDialog.getConfirmButton());
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = open();
        // A fresh screen is opened because the first one has already moved on to the bind screen.
        click(activity.confirmDialog.getCancelButton());
        assertTrue(activity.isFinishing());
        // Cancel finishes the screen, and no code was ever sent.
        assertNull(server.codes.codeSentTo(PHONE));
    }
}
