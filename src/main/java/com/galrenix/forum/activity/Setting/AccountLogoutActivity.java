package com.galrenix.forum.activity.Setting;

import androidx.appcompat.app.AppCompatActivity;

/** Deletes the account (posts AccountLogoutEvent on the app bus when it is done); its screen is not part of these sources. */
public class AccountLogoutActivity extends AppCompatActivity {
}
