package com.galrenix.forum.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The start (splash) screen; its screen is not part of these sources. */
public class StartActivity extends AppCompatActivity {
}
