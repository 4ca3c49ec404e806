/*
 * Stand-in for the tab bar library's tab (see com.samluys.tablib.QFBottomTabLayout): title, icons, and whether the tab
 * is a publish button or a link (neither shows a page).
 */
package widget.tab;

import android.graphics.drawable.Drawable;

public interface CustomTabEntity {
    String getTabTitle();

    Drawable getTabSelectedIcon();

    Drawable getTabUnselectedIcon();

    /** The icon a selected tab shows instead, telling that a second tap publishes; null for none. */
    Drawable getTabPublishCover();

    boolean isPublish();

    boolean isDefine();
}
