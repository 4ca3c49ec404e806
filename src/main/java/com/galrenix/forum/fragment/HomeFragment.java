package com.galrenix.forum.fragment;

import com.galrenix.forum.base.BaseHomeFragment;

/** The home tab's page; its screen is not part of these sources. */
public class HomeFragment extends BaseHomeFragment {
    /** Whether the page uses the back key itself. */
    public boolean interceptBack() {
        return false;
    }
}
