/*
 * Tests the shipping-address list screen against the in-process test server: listing, marking a
 * default, deleting, and adding or editing through the add form and its region picker. Each test
 * logs a user in, seeds addresses in server.address, opens the screen, and waits for the rows with
 * awaitRows before tapping row views found through ListRows. The list and the form are built as
 * separate activities, so save hands the form's result back to the list by hand.
 */
package com.galrenix.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ManageShippingAddressActivityTest extends AppTestCase {
    /**
     * Id of the user logged in before each test; only addresses seeded under this id should appear
     * in the list.
     */
    private int uid;

    private ManageShippingAddressActivity open() {
        ManageShippingAddressActivity activity = Robolectric.buildActivity(ManageShippingAddressActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Waits for the list to show these rows: it is diffed on a background thread before it shows. */
    private static void awaitRows(ManageShippingAddressActivity activity, String... rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> expected = Arrays.asList(rows);
        // The loop makes at most 500 tries of 10 ms, about five seconds, and stops early once the
        // rows match. The assertion after it then fails with the last rows seen.
        for (int i = 0; i < 500 && !expected.equals(ListRows.texts(list)); i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals(expected, ListRows.texts(list));
    }

    @Before
    public void logInAnn() {
        uid = logIn("ann").uid;
    }

    private void addAddresses() {
        // The assertions below rely on these first two addresses getting server keys 1 and 2, in
        // this order.
        server.address.addAddress(uid, "张三", "13800000001", "浙江省", "杭州市", "西湖区", "文三路1号");
        server.address.addAddress(uid, "李四", "13800000002", "广东省", "深圳市", "南山区", "科技园2号");
        // This address belongs to a second user, so the list must show only two rows.
        server.address.addAddress(server.user.addUser("bob", "", "").uid, "王五", "13800000003", "北京市", "北京市", "东城区", "长安街3号");
    }

    @Test
    public void listsDeletesAndSetsDefaultThroughTheServer() throws Exception {
        addAddresses();
        ManageShippingAddressActivity activity = open();
        // Each row reads as name, phone, province, city, district and detail run together, then
        // the labels of the three action views, all joined by single spaces.
        awaitRows(activity, "张三 13800000001 浙江省杭州市西湖区文三路1号 设为默认 编辑 删除",
                "李四 13800000002 广东省深圳市南山区科技园2号 设为默认 编辑 删除");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_address).getVisibility());

        // Marking row 1 as default must reach the server as address 2 and turn that row's label
        // into 默认地址.
        ListRows.view(list, 1, R.id.tv_default).performClick();
        settle();
        assertEquals(1, server.address.addresses.get(2).is_default);
        assertEquals("默认地址", ((TextView) ListRows.view(list, 1, R.id.tv_default)).getText().toString());

        // Deleting row 0 removes address 1 on the server. The remaining row keeps its default
        // label.
        ListRows.view(list, 0, R.id.tv_delete).performClick();
        settle();
        assertFalse(server.address.addresses.containsKey(1));
        assertEquals(Arrays.asList("李四 13800000002 广东省深圳市南山区科技园2号 默认地址 编辑 删除"), ListRows.texts(list));

        // Back after changes must finish with result code 101, so whoever opened the list knows to
        // reload.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void withNoAddressTheEmptyViewOpensTheAddScreen() {
        ManageShippingAddressActivity activity = open();
        // With no addresses the empty view is shown and the bottom add button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty_address).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add_address).getVisibility());

        activity.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddShippingAddressActivity.class.getName(), next.intent.getComponent().getClassName());
        // The add form is started for a result with request code 100.
        assertEquals(100, next.requestCode);

        activity.onBackPressed();
        // With nothing changed, back leaves RESULT_CANCELED rather than the 101 seen in the first
        // test.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** The add screen that the list opened last, on the intent it was given. */
    private static AddShippingAddressActivity form(ManageShippingAddressActivity list) {
        // getNextStartedActivityForResult takes the next started intent off the shadow's queue, so
        // each call sees the form started after the previous one.
        return Robolectric.buildActivity(AddShippingAddressActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void type(AddShippingAddressActivity form, String name, String mobile, String detail) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_detail)).setText(detail);
    }

    /** Saves the form, and hands its result to the list as the app does. */
    private static void save(ManageShippingAddressActivity list, AddShippingAddressActivity form) {
        form.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(form.isFinishing());
        // Passing form.getIntent(), the very intent the list started, lets Robolectric match it to
        // the request code the list used.
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    @Test
    public void addsAndEditsAddressesThroughTheForm() throws Exception {
        ManageShippingAddressActivity activity = open();
        activity.findViewById(R.id.btn_add).performClick();
        AddShippingAddressActivity form = form(activity);
        // An empty name is refused with a toast, and the form stays open.
        type(form, "", "13800000001", "文三路1号");
        form.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // The picker is stepped through three levels. Running settle before each tap lets the next
        // level's rows load before ListRows.tap looks for the text.
        form.findViewById(R.id.tv_region).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        AddressProvinceActivity picker = Robolectric.buildActivity(AddressProvinceActivity.class, pick).setup().get();
        for (String region : new String[] {"浙江省", "杭州市", "西湖区"}) {
            settle();
            ListRows.tap(picker.findViewById(R.id.recyclerView), region);
        }
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // All three fields are typed again because the earlier attempt left the name empty.
        type(form, "张三", "13800000001", "文三路1号");
        save(activity, form);
        awaitRows(activity, "张三 13800000001 浙江省杭州市西湖区文三路1号 设为默认 编辑 删除");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty_address).getVisibility());

        activity.findViewById(R.id.btn_add_address).performClick();
        form = form(activity);
        type(form, "李四", "13800000002", "科技园2号");
        // This address gets no region, so its row shows only the detail, 科技园2号, and the checked
        // box makes it the default.
        form.findViewById(R.id.cb_default).performClick();
        save(activity, form);
        awaitRows(activity, "张三 13800000001 浙江省杭州市西湖区文三路1号 设为默认 编辑 删除",
                "李四 13800000002 科技园2号 默认地址 编辑 删除");

        // Edit opens the same form filled from row 0, with the region shown as one joined string.
        ListRows.view(activity.findViewById(R.id.recyclerView), 0, R.id.tv_edit).performClick();
        form = form(activity);
        assertEquals("浙江省杭州市西湖区", ((TextView) form.findViewById(R.id.tv_region)).getText().toString());
        ((EditText) form.findViewById(R.id.et_detail)).setText("文三路9号");
        save(activity, form);
        awaitRows(activity, "张三 13800000001 浙江省杭州市西湖区文三路9号 设为默认 编辑 删除",
                "李四 13800000002 科技园2号 默认地址 编辑 删除");
    }

    @Test
    public void deletingTheLastAddressShowsTheEmptyView() throws Exception {
        server.address.addAddress(uid, "张三", "13800000001", "浙江省", "杭州市", "西湖区", "文三路1号");
        ManageShippingAddressActivity activity = open();
        awaitRows(activity, "张三 13800000001 浙江省杭州市西湖区文三路1号 设为默认 编辑 删除");
        ListRows.view(activity.findViewById(R.id.recyclerView), 0, R.id.tv_delete).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty_address).getVisibility());
        activity.onBackPressed();
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedDeleteKeepsTheRowAndSaysWhy() throws Exception {
        addAddresses();
        ManageShippingAddressActivity activity = open();
        awaitRows(activity, "张三 13800000001 浙江省杭州市西湖区文三路1号 设为默认 编辑 删除",
                "李四 13800000002 广东省深圳市南山区科技园2号 设为默认 编辑 删除");
        // Removing address 1 behind the screen's back makes the server reject the delete.
        server.address.addresses.remove(1);
        ListRows.view(activity.findViewById(R.id.recyclerView), 0, R.id.tv_delete).performClick();
        settle();
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        // The failed delete must leave both rows on screen.
        assertEquals(2, ListRows.texts(activity.findViewById(R.id.recyclerView)).size());
    }
}
