/*
 * Tests the three-level province, city and area picker. A tap on a row loads the next level from
 * the server into the same RecyclerView, and back steps up one level. A tap on an area finishes
 * with the chosen names. open logs ann in and passes from=add, which the result echoes back.
 */
package com.galrenix.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import app.config.server.ApiPaths;

public class AddressProvinceActivityTest extends AppTestCase {

    /**
     * Settles after setup so the province list has loaded before rows are read.
     */
    private ActivityController<AddressProvinceActivity> open() {
        logIn("ann");
        ActivityController<AddressProvinceActivity> controller =
                Robolectric.buildActivity(AddressProvinceActivity.class, new Intent().putExtra("from", "add")).setup();
        settle();
        return controller;
    }

    private static void tap(AddressProvinceActivity activity, String name) {
        ListRows.tap(activity.findViewById(R.id.recyclerView), name);
    }

    @Test
    public void picksProvinceCityAndAreaAndBackStepsUp() {
        AddressProvinceActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("北京市", "浙江省", "广东省"), ListRows.texts(list));

        // Each tap loads its level by a request, so the test settles before reading rows.
        tap(activity, "广东省");
        settle();
        assertEquals(Arrays.asList("广州市", "深圳市"), ListRows.texts(list));
        tap(activity, "深圳市");
        settle();
        assertEquals(Arrays.asList("福田区", "南山区"), ListRows.texts(list));

        // Back from areas shows the cities again and back from cities the provinces, without
        // finishing.
        activity.onBackPressed();
        assertEquals(Arrays.asList("广州市", "深圳市"), ListRows.texts(list));
        activity.onBackPressed();
        assertEquals(Arrays.asList("北京市", "浙江省", "广东省"), ListRows.texts(list));
        assertFalse(activity.isFinishing());

        tap(activity, "浙江省");
        settle();
        assertEquals(Arrays.asList("杭州市", "宁波市"), ListRows.texts(list));
        tap(activity, "杭州市");
        settle();
        tap(activity, "西湖区");

        assertTrue(activity.isFinishing());
        // Picking an area ends the screen with result code 103 and the three names plus the from
        // extra.
        assertEquals(103, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("浙江省", result.getStringExtra("address_province_name"));
        assertEquals("杭州市", result.getStringExtra("address_city_name"));
        assertEquals("西湖区", result.getStringExtra("address_area_name"));
        assertEquals("add", result.getStringExtra("from"));
    }

    @Test
    public void aLevelWithoutEntriesShowsNoRowsOfTheLevelBefore() {
        AddressProvinceActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        tap(activity, "广东省");
        settle();
        // From here the areas route answers an empty list, and the city rows must be cleared
        // rather than left showing; the cities route is then emptied the same way.
        server.route(ApiPaths.addressAreas, call -> ApiServer.ok(List.of()));
        tap(activity, "深圳市");
        settle();
        assertEquals(List.of(), ListRows.texts(list));

        activity.onBackPressed();
        // Two backs from the empty area level return to the provinces.
        activity.onBackPressed();
        server.route(ApiPaths.addressCities, call -> ApiServer.ok(List.of()));
        tap(activity, "浙江省");
        settle();
        assertEquals(List.of(), ListRows.texts(list));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnProvincesCloses() {
        AddressProvinceActivity activity = open().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapWhileALevelLoadsIsIgnored() {
        AddressProvinceActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The second tap comes before the first level has settled and is dropped, so the list
        // shows the cities of the province tapped first.
        tap(activity, "广东省");
        tap(activity, "北京市");
        settle();
        assertEquals(Arrays.asList("广州市", "深圳市"), ListRows.texts(list));
    }
}
