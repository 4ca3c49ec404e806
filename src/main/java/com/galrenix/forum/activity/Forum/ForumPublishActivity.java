package com.galrenix.forum.activity.Forum;

import androidx.appcompat.app.AppCompatActivity;

/** Publishing a forum post; its screen is not part of these sources. */
public class ForumPublishActivity extends AppCompatActivity {
}
