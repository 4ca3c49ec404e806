package com.galrenix.forum.activity.Pai;

import androidx.appcompat.app.AppCompatActivity;

/** A circle topic ("tag_id", "tag_name" extras); its screen is not part of these sources. */
public class PaiTagActivity extends AppCompatActivity {
}
