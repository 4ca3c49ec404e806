package com.galrenix.forum.base;

/** A page of the main screen's tabs; its screen is not part of these sources. */
public class BaseHomeFragment extends BaseFragment {
    /** Called when the user taps the tab of the page shown: pages that load data reload it. */
    public void refreshOnReselect() {
    }
}
