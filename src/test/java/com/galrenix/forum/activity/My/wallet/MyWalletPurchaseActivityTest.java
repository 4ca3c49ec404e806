/*
 * Tests the gold purchase screen: a typed quantity is priced from the buy_gold_cash extra, and
 * next creates an unpaid order on the server and opens PayActivity with its id. Other tests cover
 * refusals of empty, zero or oversized quantities, closing only on a payment result of 9000, and
 * closing when no gold price is given.
 */
package com.galrenix.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.entity.home.BaseSettingDataEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apiserver.WalletRoutes;
import app.account.SettingsManager;
import app.common.core.event.pay.PayResultEvent;

public class MyWalletPurchaseActivityTest extends AppTestCase {

    @After
    public void forgetSettings() {
        SettingsManager.getInstance().setBaseSetting(null);
    }

    private int uid;

    private MyWalletPurchaseActivity open() {
        uid = logIn("ann").uid;
        // buy_gold_str is only shown as text. buy_gold_cash, 0.1 yuan per unit, is the price used,
        // so 50 units cost 5.00.
        Intent intent = new Intent().putExtra("buy_gold_str", "1元=10金币").putExtra("buy_gold_cash", 0.1);
        return Robolectric.buildActivity(MyWalletPurchaseActivity.class, intent).setup().get();
    }

    /** Taps next a while after any earlier tap (quick repeats are dropped). */
    private static void tapNext(MyWalletPurchaseActivity activity) throws InterruptedException {
        // The wait also runs before a test's first tap, so every tap clears the screen's repeat
        // guard.
        Thread.sleep(600);
        activity.findViewById(R.id.btn_next).performClick();
        settle();
    }

    private static void buy(MyWalletPurchaseActivity activity, String quantity) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_num)).setText(quantity);
        tapNext(activity);
    }

    @Test
    public void aQuantityShowsItsPriceAndNextCreatesAnOrderToPay() throws Exception {
        MyWalletPurchaseActivity activity = open();
        assertEquals("1元=10金币", ((TextView) activity.findViewById(R.id.tv_gold)).getText().toString());
        buy(activity, "50");
        // 50 × 0.1 = 5, shown with two decimals as 5.00元.
        assertEquals("5.00元", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());

        // Exactly one order exists at this point, so the first value of the map is it.
        WalletRoutes.Order order = server.wallet.orders.values().iterator().next();
        assertEquals(uid, order.uid);
        assertEquals(50, order.gold);
        assertFalse(order.paid);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // PayActivity gets the order id as an int extra named pay_info.
        assertEquals(order.id, next.getIntExtra("pay_info", 0));
    }

    @Test
    public void anEmptyOrBadQuantityIsRefused() throws Exception {
        MyWalletPurchaseActivity activity = open();
        // With the field empty, the first message asks for a quantity.
        tapNext(activity);
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        buy(activity, "0");
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        // 99999999999 is above the int maximum of 2147483647. It gets the same message as 0.
        buy(activity, "99999999999");
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        assertTrue(server.wallet.orders.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlyASuccessfulPaymentClosesTheScreen() {
        MyWalletPurchaseActivity activity = open();
        // Events go through the application bus. A result of 6001 leaves the screen open, and only
        // 9000 finishes it.
        MyApplication.getBus().post(new PayResultEvent(6001));
        assertFalse(activity.isFinishing());
        MyApplication.getBus().post(new PayResultEvent(9000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAGoldPriceTheScreenCloses() {
        // Only the gold name is set. The intent lacks buy_gold_cash, so the screen has no price.
        BaseSettingDataEntity settings = new BaseSettingDataEntity();
        settings.setGold_name("积分");
        SettingsManager.getInstance().setBaseSetting(settings);
        MyWalletPurchaseActivity activity = Robolectric.buildActivity(MyWalletPurchaseActivity.class,
                new Intent().putExtra("buy_gold_str", "1元=10积分")).setup().get();
        // The title is built from the gold name in the settings.
        assertEquals("购买积分", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("积分兑换比例错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
