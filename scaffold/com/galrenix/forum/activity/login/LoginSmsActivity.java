/*
 * Build scaffold, not app code: the first commit's LoginSmsActivity (src/main/java) is still in pom.xml's
 * exclude list, but LoginHelper opens it. This bare screen lets LoginHelper compile until the real one does;
 * delete this file (and the scaffold source root) when its exclude goes.
 */
package com.galrenix.forum.activity.login;

import androidx.appcompat.app.AppCompatActivity;

public class LoginSmsActivity extends AppCompatActivity {
}
