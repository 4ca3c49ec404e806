package com.galrenix.forum.activity.Pai;

import androidx.appcompat.app.AppCompatActivity;

/** A circle post ("id" extra); its screen is not part of these sources. */
public class PaiDetailActivity extends AppCompatActivity {
}
