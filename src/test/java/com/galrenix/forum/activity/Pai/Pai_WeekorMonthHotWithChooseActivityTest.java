/*
 * Checks that, after setup, each of the screen's six view fields holds the very view findViewById
 * returns for its id. It runs on the plain Robolectric runner, with no login or test server.
 */
package com.galrenix.forum.activity.Pai;

import static org.junit.Assert.assertSame;

import com.galrenix.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Pai_WeekorMonthHotWithChooseActivityTest {
    @Test
    public void theScreenOpensWithItsSixViewsBound() {
        Pai_WeekorMonthHotWithChooseActivity activity = Robolectric.buildActivity(Pai_WeekorMonthHotWithChooseActivity.class).setup().get();
        // assertSame checks object identity, so a field bound to a different view with the same
        // content would still fail.
        assertSame(activity.findViewById(R.id.toolbar), activity.toolbar);
        assertSame(activity.findViewById(R.id.swiperefreshlayout), activity.swiperefreshlayout);
        assertSame(activity.findViewById(R.id.recyclerView), activity.recyclerView);
        assertSame(activity.findViewById(R.id.rl_finish), activity.rl_finish);
        assertSame(activity.findViewById(R.id.tv_name), activity.tv_name);
        assertSame(activity.findViewById(R.id.rl_pai), activity.rl_pai);
    }
}
