package com.galrenix.forum.activity.Forum;

import androidx.appcompat.app.AppCompatActivity;

/** A forum post ("tid" extra); its screen is not part of these sources. */
public class PostActivity extends AppCompatActivity {
}
