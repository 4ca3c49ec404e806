package com.galrenix.forum.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The app's web page screen ("url" extra); its screen is not part of these sources. */
public class WebviewActivity extends AppCompatActivity {
}
