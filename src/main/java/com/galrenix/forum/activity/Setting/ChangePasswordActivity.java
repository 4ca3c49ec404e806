package com.galrenix.forum.activity.Setting;

import androidx.appcompat.app.AppCompatActivity;

/** Changes the account's password; its screen is not part of these sources. */
public class ChangePasswordActivity extends AppCompatActivity {
}
