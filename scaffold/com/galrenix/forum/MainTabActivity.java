/*
 * Build scaffold, not app code: the first commit's MainTabActivity (src/main/java) is still in pom.xml's
 * exclude list, but the login screens open it. This bare screen lets them compile; delete it when
 * MainTabActivity's exclude goes.
 */
package com.galrenix.forum;

import androidx.appcompat.app.AppCompatActivity;

public class MainTabActivity extends AppCompatActivity {
}
