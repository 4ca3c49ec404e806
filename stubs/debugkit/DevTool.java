/*
 * Stand-in for the debug kit's panel (an outside library that lists a screen's debug entries and runs the one
 * chosen): a plain one, the entries' names as the screen's options menu.
 */
package debugkit;

import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

import app.debug.base.DebugAction;

public class DevTool {
    /** Lists the entries' names in the menu, each item's id its place in the list. */
    public static void addEntries(Menu menu, List<DebugAction> actions) {
        for (int i = 0; i < actions.size(); i++) {
            menu.add(Menu.NONE, i, i, actions.get(i).label);
        }
    }

    /** Runs the entry the item names; false when it names none. */
    public static boolean run(MenuItem item, List<DebugAction> actions) {
        if (item.getItemId() < 0 || item.getItemId() >= actions.size()) {
            return false;
        }
        try {
            actions.get(item.getItemId()).call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
