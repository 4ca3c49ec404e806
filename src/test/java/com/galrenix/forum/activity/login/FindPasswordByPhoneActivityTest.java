package com.galrenix.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galrenix.forum.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Password recovery by a code sent to the phone. */
public class FindPasswordByPhoneActivityTest extends AppTestCase {
    private static final String PHONE = "13800000004";

    @Before
    public void setUp() {
        server.user.addUser("ann", "secret1", PHONE);
    }

    /** Opens the screen the way the bind-account screen's forgotten-password link does. */
    private static FindPasswordByPhoneActivity open() {
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        click(bind.tv_forget);
        Intent intent = shadowOf(bind).getNextStartedActivity();
        FindPasswordByPhoneActivity activity = Robolectric.buildActivity(FindPasswordByPhoneActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    @Test
    public void aCheckedCodeOpensTheNewPasswordStepWithThePhone() {
        FindPasswordByPhoneActivity activity = open();
        activity.etPhone.setText(PHONE);
        click(activity.tvGetMessage);
        assertEquals("90秒后重获", activity.tvGetMessage.getText().toString());
        String code = server.codes.codeSentTo(PHONE);

        activity.etCheckSms.setText(code.equals("000000") ? "111111" : "000000");
        click(activity.btnNextStep);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.etCheckSms.setText(code);
        click(activity.btnNextStep);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNewPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyNumberShowsItsMessage() {
        FindPasswordByPhoneActivity activity = open();
        click(activity.tvGetMessage);

        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.codes.sent.isEmpty());
    }
}
