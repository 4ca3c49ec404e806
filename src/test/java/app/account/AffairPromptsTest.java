/*
 * Checks that an award the test server holds for the logged-in user appears as a level-up dialog
 * when a screen opens. The dialog must show the level, level name and rank the server sent, and
 * the award must leave the server's pending list. Clicking the dialog's link button must close it
 * and open the link in a new activity.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.galrenix.forum.wedgit.dialog.LevelUpDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class AffairPromptsTest extends AppTestCase {
    @Test
    public void anAffairOnAReplyShowsItsDialogOverTheScreenAndItsButtonOpensTheLink() {
        int uid = logIn("ann").uid;
        String link = server.url() + "level";
        // The 2 passed here is the value the app must record as its affair state, as asserted
        // below.
        server.affairs.award(uid, 2, Map.of("level", 3, "levelname", "秀才", "rank", 12, "link", link));

        ManageShippingAddressActivity activity = Robolectric.buildActivity(ManageShippingAddressActivity.class).setup().get();
        // settle runs the queued work so the server's answer arrives before the dialog is looked
        // up.
        settle();

        LevelUpDialog dialog = (LevelUpDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, MyApplication.getHasaffair());
        assertEquals("Lv.3", ((TextView) dialog.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("秀才", ((TextView) dialog.findViewById(R.id.tv_level_name)).getText().toString());
        assertEquals("12", ((TextView) dialog.findViewById(R.id.tv_rank)).getText().toString());
        // The award must have been taken off the server's pending list for this user.
        assertTrue(server.affairs.pending.get(uid).isEmpty());

        dialog.findViewById(R.id.btn_link).performClick();
        assertFalse(dialog.isShowing());
        // The link travels as the url extra of the next started activity.
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
