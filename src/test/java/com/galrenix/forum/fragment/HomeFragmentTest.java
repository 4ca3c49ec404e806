/*
 * Checks the text-entrance card on the home tab. showCard adds one info_flow_txt_entrance module
 * with the given items to the stub server, starts the main screen, lays out the current fragment's
 * list at a fixed size and returns its first child, the card. Tests then read the card's views,
 * tap an entrance, and check the started intent, the new badge, a stored click count and the
 * reports the server received.
 */
package com.galrenix.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MainTabActivity;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.common.util.PreferenceStore;

/** The home tab as the main screen shows it: the text-entrance cards of the server's home modules. */
public class HomeFragmentTest extends AppTestCase {
    /**
     * Builds one entrance item. desc is the title plus a fixed suffix, so the first entrance's
     * content text can be predicted from its title; need_login and subscript pass through as
     * given.
     */
    private static Map<String, Object> entrance(int id, String title, String direct, int needLogin, int subscript) {
        return Map.of("id", id, "title", title, "desc", title + "说明", "direct", direct, "need_login", needLogin, "subscript", subscript);
    }

    /**
     * The module's header carries a title, a shown description and a more link, and its items are
     * the entrances in the order given.
     */
    private View showCard(Map<String, Object>... items) {
        server.home.modules.add(Map.of("type", "info_flow_txt_entrance", "data", Map.of("title", "便民服务", "show_title", 1,
                "desc_status", 1, "desc_content", "更多", "desc_direct", "https://www.example.com/more", "items", List.of(items))));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle();
        RecyclerView list = (RecyclerView) activity.bottomTabLayout.getCurrentFragment().getView();
        // Measuring and laying out the list at 1080 by 1920 gives its first row a child view
        // before it is returned.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static Intent nextStarted() {
        // Reads the next started activity from the application's shadow, so the activity that
        // showCard built is not needed.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTapOpensTheEntranceClearsItsNewBadgeAndIsReported() {
        View card = showCard(entrance(7, "天气", "https://www.example.com/weather", 0, 1),
                entrance(8, "公交查询", "https://www.example.com/bus", 0, 2), entrance(9, "招聘", "https://www.example.com/jobs", 0, 0));
        assertEquals("公交查询", ((TextView) card.findViewById(R.id.tv_second_site_title)).getText().toString());
        assertEquals("天气说明", ((TextView) card.findViewById(R.id.tv_first_site_content)).getText().toString());
        // subscript 1 shows the new badge on the first entrance and subscript 2 shows the hot
        // badge on the second.
        assertEquals(View.VISIBLE, card.findViewById(R.id.imv_new_first).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.imv_hot_second).getVisibility());

        card.findViewById(R.id.rl_site_first).performClick();
        Intent opened = nextStarted();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.example.com/weather", opened.getStringExtra("url"));
        settle();
        // After the tap settles, the list is laid out again and the badge is read from its current
        // first row rather than from the card captured before the tap.
        RecyclerView list = (RecyclerView) card.getParent();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imv_new_first).getVisibility());
        // The tap stores a click count of 1 under a key ending in entrance id 7. It also sends one
        // report of type 205 for position 0 carrying that id.
        assertEquals(1, PreferenceStore.getInstance().getInt("entrance_clicks_7", 0));
        assertEquals(List.of(Map.of("type", "205", "sub_type", "0", "position", "0", "id", "7")), server.home.reports);
    }

    @Test
    public void anEntranceThatNeedsLoginKeepsItsBadgeUntilItOpens() {
        View card = showCard(entrance(7, "我的订单", "https://www.example.com/orders", 1, 1),
                entrance(8, "公交", "https://www.example.com/bus", 0, 0), entrance(9, "招聘", "https://www.example.com/jobs", 0, 0));
        // With need_login set, the tap opens the login screen instead, leaves the new badge
        // showing, and still ends in one report after settling.
        card.findViewById(R.id.rl_site_first).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.VISIBLE, card.findViewById(R.id.imv_new_first).getVisibility());
        settle();
        assertEquals(1, server.home.reports.size());
    }
}
