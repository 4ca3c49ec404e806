package com.galrenix.forum.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A special topic ("sid" int extra); its screen is not part of these sources. */
public class HomeSpecialTopicActivity extends AppCompatActivity {
}
