package com.galrenix.forum.activity.login;

public class RegistUploadAvatarActivity extends androidx.appcompat.app.AppCompatActivity {
}
