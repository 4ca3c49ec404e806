package com.galrenix.forum.activity.Chat;

import androidx.appcompat.app.AppCompatActivity;

/** The radar of nearby users; its screen is not part of these sources. */
public class RadarActivity extends AppCompatActivity {
}
