/*
 * Stand-in for Aliyun push's AndroidPopupActivity (no vendor push here): the activity a tapped system
 * notice opens; once created it hands the intent's extras title, summary and extraMap (a HashMap of strings) to
 * onSysNoticeOpened.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent i = getIntent();
        onSysNoticeOpened(i.getStringExtra("title"), i.getStringExtra("summary"),
                (Map<String, String>) i.getSerializableExtra("extraMap"));
    }

    protected abstract void onSysNoticeOpened(String title, String content, Map<String, String> extraMap);
}
