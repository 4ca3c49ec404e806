/*
 * Tests the wallet recharge screen with a minimum recharge of 10 set in the settings singleton. An
 * amount at the minimum creates a recharge order and opens PayActivity with its id. Empty,
 * malformed and too-small amounts each get their own toast, and no order is created.
 */
package com.galrenix.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apiserver.WalletRoutes;
import app.account.SettingsManager;

public class MyWalletRechargeActivityTest extends AppTestCase {

    @After
    public void forgetSettings() {
        SettingsManager.getInstance().setBaseSetting(null);
    }

    private int uid;

    private MyWalletRechargeActivity open() {
        uid = logIn("ann").uid;
        BaseSettingDataEntity settings = new BaseSettingDataEntity();
        // A minimum of 10 appears in the tip as 10.00元.
        settings.setMin_recharge(10);
        SettingsManager.getInstance().setBaseSetting(settings);
        return Robolectric.buildActivity(MyWalletRechargeActivity.class).setup().get();
    }

    private static void recharge(MyWalletRechargeActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.et_recharge)).setText(amount);
        activity.findViewById(R.id.btn_next).performClick();
        settle();
    }

    @Test
    public void anAmountAtTheMinimumCreatesAnOrderToPay() {
        MyWalletRechargeActivity activity = open();
        assertEquals("提示：单次充值不得低于10.00元", ((TextView) activity.findViewById(R.id.tv_pay_charge_min)).getText().toString());
        // Exactly the minimum is accepted: the boundary is inclusive.
        recharge(activity, "10");

        WalletRoutes.Order order = server.wallet.orders.values().iterator().next();
        assertEquals(uid, order.uid);
        assertEquals("recharge", order.type);
        assertEquals(10.0, order.amount, 0.001);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.id, next.getIntExtra("pay_info", 0));
    }

    @Test
    public void anEmptyMalformedOrTooSmallAmountIsRefused() {
        MyWalletRechargeActivity activity = open();
        // No settle is needed here; the empty-field toast is already showing right after the
        // click.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        recharge(activity, "1.2.3");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // The tests pin the exact toast texts. Zero gives a message ending 0元, while 9.99 against
        // the minimum of 10 gives one ending 10.0元.
        recharge(activity, "0");
        assertEquals("提示：单次充值不得低于0元", ShadowToast.getTextOfLatestToast());
        recharge(activity, "9.99");
        assertEquals("提示：单次充值不得低于10.0元", ShadowToast.getTextOfLatestToast());
        assertTrue(server.wallet.orders.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
