package com.galrenix.forum.activity.My.mypai;

import androidx.appcompat.app.AppCompatActivity;

/** The user's circle messages ("type" int extra); its screen is not part of these sources. */
public class PaiMessageActivity extends AppCompatActivity {
}
