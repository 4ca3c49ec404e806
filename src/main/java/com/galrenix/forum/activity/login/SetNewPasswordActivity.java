package com.galrenix.forum.activity.login;

import androidx.appcompat.app.AppCompatActivity;

/** Password recovery, step 2: a new password for the account of the checked "phone"; its screen is not part of these sources. */
public class SetNewPasswordActivity extends AppCompatActivity {
}
