package com.galrenix.forum.activity.baiduinfoflowmodule;

import androidx.appcompat.app.AppCompatActivity;

/** The Baidu news feed; its screen is not part of these sources. */
public class BaiduInfoFlowActivity extends AppCompatActivity {
}
