package com.galrenix.forum.fragment;

import com.galrenix.forum.base.BaseHomeFragment;

/** The message tab's page (the chat conversations); its screen is not part of these sources. */
public class ChatFragment extends BaseHomeFragment {
    /**
     * Always false here, so exitEditMode has nothing to undo.
     */
    public boolean isEditMode() {
        return false;
    }

    public void exitEditMode() {
    }
}
