package com.galrenix.forum.activity.Chat;

import androidx.appcompat.app.AppCompatActivity;

/** A chat with one user (extras "uid", "nickname", "headimagename"); its screen is not part of these sources. */
public class ChatActivity extends AppCompatActivity {
}
