package com.galrenix.forum.activity.My.wallet;

import androidx.appcompat.app.AppCompatActivity;

/** The screen that adds or edits a shipping address; not in the first commit, so a bare screen. */
public class AddShippingAddressActivity extends AppCompatActivity {
}
