/*
 * Stand-in for the tab bar library (see com.samluys.tablib.QFBottomTabLayout): what a tap on a tab tells.
 */
package widget.tab;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void onPublishClick(int position);

    void onDefineClick(int position);

    void onTabUnselect(int position);

    /** True keeps the tab from being selected. */
    boolean interceptTabSelect(int position);
}
