package com.galrenix.forum.base;

import androidx.fragment.app.Fragment;

/** The base of the app's pages (fragments). */
public class BaseFragment extends Fragment {
}
