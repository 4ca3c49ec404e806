package com.galrenix.forum.activity.My;

import androidx.appcompat.app.AppCompatActivity;

/** Binds a new phone (or mail address) to the account; its screen is not part of these sources. */
public class BindPhoneActivity extends AppCompatActivity {
}
