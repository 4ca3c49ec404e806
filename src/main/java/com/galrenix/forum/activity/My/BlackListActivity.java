package com.galrenix.forum.activity.My;

import androidx.appcompat.app.AppCompatActivity;

/** The users this user has blocked; its screen is not part of these sources. */
public class BlackListActivity extends AppCompatActivity {
}
