/*
 * Tests the bill detail screen, opened with an asset_detail_id extra for a bill seeded through
 * server.wallet.addBill. One test checks the field texts and which optional rows are hidden. The
 * others check that another user's bill is refused and that a missing id closes the screen with a
 * toast.
 */
package com.galrenix.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apiserver.WalletRoutes;

public class MyAssetBalanceDetailActivityTest extends AppTestCase {

    private int uid;

    @Before
    public void logInAnn() {
        uid = logIn("ann").uid;
    }

    private MyAssetBalanceDetailActivity open(Intent intent) {
        MyAssetBalanceDetailActivity activity = Robolectric.buildActivity(MyAssetBalanceDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static String text(MyAssetBalanceDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecordAndHidesRowsWithoutAValue() {
        WalletRoutes.Bill bill = new WalletRoutes.Bill();
        bill.type = "充值金额";
        bill.amount = "+50.00";
        bill.type2 = "余额充值";
        bill.date = "2026-12-01 10:00";
        bill.out_trade_no = "T20261201001";
        // pay_type is empty and no balance is set. The test below expects ll_pay_number and
        // ll_balance hidden while the transaction-number row stays visible.
        bill.pay_type = "";
        bill.trade_no = "P998";
        bill.note = "备注";
        int id = server.wallet.addBill(uid, bill);

        MyAssetBalanceDetailActivity activity = open(new Intent().putExtra("asset_detail_id", id));
        // A hidden loading view shows the record loaded and filled the screen.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals("充值金额", text(activity, R.id.tv_amount_title));
        assertEquals("+50.00", text(activity, R.id.tv_amount));
        assertEquals("余额充值", text(activity, R.id.tv_type));
        assertEquals("2026-12-01 10:00", text(activity, R.id.tv_create_time));
        assertEquals("T20261201001", text(activity, R.id.tv_transaction_number));
        assertEquals("备注", text(activity, R.id.tv_notes));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_transaction_number).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay_number).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_balance).getVisibility());
    }

    @Test
    public void anotherUsersRecordIsRefused() {
        // The bill belongs to a second user, not the one logged in.
        int id = server.wallet.addBill(server.user.addUser("bob", "", "").uid, new WalletRoutes.Bill());
        MyAssetBalanceDetailActivity activity = open(new Intent().putExtra("asset_detail_id", id));
        // After the refusal the loading view stays up and the amount field stays blank.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals("", text(activity, R.id.tv_amount));
    }

    @Test
    public void aMissingIdSaysSoAndCloses() {
        // An intent without the id extra gets the 账单id错误 toast and finishes at once.
        MyAssetBalanceDetailActivity activity = open(new Intent());
        assertEquals("账单id错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
